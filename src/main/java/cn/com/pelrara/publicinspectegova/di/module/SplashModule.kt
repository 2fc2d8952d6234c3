/*
 * Dagger module that hands the launch screen its view and binds the contract's Model to
 * SplashModel.
 */
package cn.com.pelrara.publicinspectegova.di.module

import cn.com.pelrara.publicinspectegova.mvp.contract.SplashContract
import cn.com.pelrara.publicinspectegova.mvp.model.SplashModel

import dagger.Module
import dagger.Provides

/**
 * 启动页面
 */
@Module
class SplashModule(private val view: SplashContract.View) {

    @Provides
    fun provideView(): SplashContract.View = view

    @Provides
    fun provideModel(model: SplashModel): SplashContract.Model = model

}
