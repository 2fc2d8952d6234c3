/*
 * Activity-scoped Dagger component that joins AppComponent's shared objects with H5WebViewModule's
 * bindings for the web page screen.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.di.module.H5WebViewModule
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope

import dagger.Component

/**
 * 网页页面
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [H5WebViewModule::class])
interface H5WebViewComponent {
    /**
     * Fills the activity's injected fields, so the activity must call this before it uses them.
     */
    fun inject(activity: H5WebViewActivity)
}
