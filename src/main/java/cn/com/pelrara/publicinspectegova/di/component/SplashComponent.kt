/*
 * Activity-scoped Dagger component that joins AppComponent's shared objects with SplashModule's
 * bindings for the launch screen.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.di.module.SplashModule
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SplashActivity

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope

import dagger.Component

/**
 * 启动页面
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [SplashModule::class])
interface SplashComponent {
    /**
     * Fills the activity's injected fields, so the activity must call this before it uses them.
     */
    fun inject(activity: SplashActivity)
}
