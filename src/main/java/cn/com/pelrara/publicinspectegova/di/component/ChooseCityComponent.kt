/*
 * Activity-scoped Dagger component that joins AppComponent's shared objects with
 * ChooseCityModule's bindings for the city chooser screen.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.di.module.ChooseCityModule
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.ChooseCityActivity

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope

import dagger.Component

/**
 * 选择城市
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [ChooseCityModule::class])
interface ChooseCityComponent {
    /**
     * Fills the activity's injected fields, so the activity must call this before it uses them.
     */
    fun inject(activity: ChooseCityActivity)
}
