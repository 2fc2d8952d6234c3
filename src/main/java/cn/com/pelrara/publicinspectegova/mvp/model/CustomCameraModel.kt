package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import javax.inject.Inject

/**
 * 自定义相机
 */
@ActivityScope
class CustomCameraModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), CustomCameraContract.Model {
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var application: Application
}
