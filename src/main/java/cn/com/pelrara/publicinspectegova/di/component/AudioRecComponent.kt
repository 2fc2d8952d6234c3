/*
 * Dagger component for the voice recording activity, held in ActivityScope and combining the
 * app-wide bindings of AppComponent with AudioRecModule.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.di.module.AudioRecModule
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.AudioRecActivity

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope

import dagger.Component

/**
 * 语音录音
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [AudioRecModule::class])
interface AudioRecComponent {
    /**
     * Fills the activity's injected members, so call it before using them.
     */
    fun inject(activity: AudioRecActivity)
}
