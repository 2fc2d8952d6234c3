package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import cn.com.pelrara.publicinspectegova.mvp.contract.SelfTestingContract
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import javax.inject.Inject

/**
 * 自测
 */
@ActivityScope
class SelfTestingModel @Inject constructor(repositoryManager: IRepositoryManager)
    : BaseModel(repositoryManager), SelfTestingContract.Model {
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var application: Application
}
