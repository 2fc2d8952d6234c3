package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.app.Application

import cn.com.pelrara.publicinspectegova.mvp.contract.SelfTestingContract

import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter

import me.jessyan.rxerrorhandler.core.RxErrorHandler

class SelfTestingPresenter  constructor(model: SelfTestingContract.Model, rootView: SelfTestingContract.View) : BasePresenter<SelfTestingContract.Model, SelfTestingContract.View>(model, rootView) {



    lateinit var errorHandler: RxErrorHandler
    lateinit var application: Application
    lateinit var imageLoader: ImageLoader
    lateinit var appManager: AppManager


    override fun onDestroy() {
        super.onDestroy()

    }

}
