package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import cn.com.pelrara.publicinspectegova.mvp.contract.VideoRecordContract
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import javax.inject.Inject

/**
 * 视频录制
 */
@ActivityScope
class VideoRecordModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), VideoRecordContract.Model {
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var application: Application
}
