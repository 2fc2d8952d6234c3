/*
 * Holds a self-testing model and view through BasePresenter. Dagger builds it through the injected
 * constructor with the model and view, then field-injects four framework collaborators after
 * construction.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.app.Application

import cn.com.pelrara.publicinspectegova.mvp.contract.SelfTestingContract

import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

class SelfTestingPresenter @Inject constructor(model: SelfTestingContract.Model, rootView: SelfTestingContract.View) : BasePresenter<SelfTestingContract.Model, SelfTestingContract.View>(model, rootView) {



    /**
     * These fields are lateinit, so reading any of them before injection finishes throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var errorHandler: RxErrorHandler
    @Inject
    lateinit var application: Application
    @Inject
    lateinit var imageLoader: ImageLoader
    @Inject
    lateinit var appManager: AppManager


    override fun onDestroy() {
        super.onDestroy()

    }

}
