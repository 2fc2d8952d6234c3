/*
 * Dagger component for the self-test activity, held in ActivityScope and combining the app-wide
 * bindings of AppComponent with SelfTestingModule.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.di.module.SelfTestingModule
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SelfTestingActivity

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope

import dagger.Component

/**
 * 自测模块
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [SelfTestingModule::class])
interface SelfTestingComponent {
    /**
     * Fills the activity's injected members, so call it before using them.
     */
    fun inject(activity: SelfTestingActivity)
}
