/*
 * Dagger module that hands the self-test screen its view and binds the contract's Model to
 * SelfTestingModel.
 */
package cn.com.pelrara.publicinspectegova.di.module

import cn.com.pelrara.publicinspectegova.mvp.contract.SelfTestingContract
import cn.com.pelrara.publicinspectegova.mvp.model.SelfTestingModel

import dagger.Module
import dagger.Provides

/**
 * 自测
 */
@Module
class SelfTestingModule(private val view: SelfTestingContract.View) {

    @Provides
    fun provideView(): SelfTestingContract.View = view

    /**
     * Any request for the contract's Model type receives SelfTestingModel.
     */
    @Provides
    fun provideModel(model: SelfTestingModel): SelfTestingContract.Model = model

}
