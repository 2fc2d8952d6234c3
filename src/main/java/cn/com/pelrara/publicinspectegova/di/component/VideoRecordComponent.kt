/*
 * Dagger component for the video recording activity, held in ActivityScope and combining the
 * app-wide bindings of AppComponent with VideoRecordModule.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.di.module.VideoRecordModule
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.VideoRecordActivity

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope

import dagger.Component

/**
 * 视频录制
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [VideoRecordModule::class])
interface VideoRecordComponent {
    /**
     * Fills the activity's injected members, so call it before using them.
     */
    fun inject(activity: VideoRecordActivity)
}
