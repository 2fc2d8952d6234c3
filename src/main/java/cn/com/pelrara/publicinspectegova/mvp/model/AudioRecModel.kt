package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import javax.inject.Inject

/**
 * 语音录音
 */
@ActivityScope
class AudioRecModel @Inject constructor(repositoryManager: IRepositoryManager, private val gson: Gson, private val application: Application)
    : BaseModel(repositoryManager), AudioRecContract.Model
