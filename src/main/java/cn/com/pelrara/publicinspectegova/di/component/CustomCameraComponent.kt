/*
 * Dagger component for the custom camera activity, held in ActivityScope and combining the
 * app-wide bindings of AppComponent with CustomCameraModule.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.di.module.CustomCameraModule
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.CustomCameraActivity

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope

import dagger.Component

/**
 * 自定义相机
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [CustomCameraModule::class])
interface CustomCameraComponent {
    /**
     * Fills the activity's injected members, so call it before using them.
     */
    fun inject(activity: CustomCameraActivity)
}
