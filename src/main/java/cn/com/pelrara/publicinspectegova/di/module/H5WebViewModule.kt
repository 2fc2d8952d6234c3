/*
 * Dagger module built around the web page screen's view; it provides that view, the model and an
 * RxPermissions tied to the view's activity.
 */
package cn.com.pelrara.publicinspectegova.di.module

import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract
import cn.com.pelrara.publicinspectegova.mvp.model.H5WebViewModel

import com.tbruyelle.rxpermissions2.RxPermissions

import dagger.Module
import dagger.Provides

/**
 * 网页页面
 */
@Module
class H5WebViewModule(private val view: H5WebViewContract.View) {

    @Provides
    fun provideView(): H5WebViewContract.View = view

    /**
     * This method has no scope, so each injection point gets a new RxPermissions.
     */
    @Provides
    fun provideRxPermissions(): RxPermissions = RxPermissions(view.getActivity())

    @Provides
    fun provideModel(model: H5WebViewModel): H5WebViewContract.Model = model

}
