/*
 * Dagger module that hands the custom camera screen its view and binds the contract's Model to
 * CustomCameraModel.
 */
package cn.com.pelrara.publicinspectegova.di.module

import cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract
import cn.com.pelrara.publicinspectegova.mvp.model.CustomCameraModel

import dagger.Module
import dagger.Provides

/**
 * 自定义相机
 */
@Module
class CustomCameraModule(private val view: CustomCameraContract.View) {

    @Provides
    fun provideView(): CustomCameraContract.View = view

    /**
     * Any request for the contract's Model type receives CustomCameraModel.
     */
    @Provides
    fun provideModel(model: CustomCameraModel): CustomCameraContract.Model = model

}
