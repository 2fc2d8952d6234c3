/*
 * Dagger component for the music picker activity, held in ActivityScope and combining the app-wide
 * bindings of AppComponent with FileMusicPickerModule.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.di.module.FileMusicPickerModule
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.FileMusicPickerActivity

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope

import dagger.Component

/**
 * 音乐选择
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [FileMusicPickerModule::class])
interface FileMusicPickerComponent {
    /**
     * Fills the activity's injected members, so call it before using them.
     */
    fun inject(activity: FileMusicPickerActivity)
}
