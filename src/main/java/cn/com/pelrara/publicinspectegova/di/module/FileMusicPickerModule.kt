/*
 * Dagger module that hands the music picker screen its view and binds the contract's Model to
 * FileMusicPickerModel.
 */
package cn.com.pelrara.publicinspectegova.di.module

import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract
import cn.com.pelrara.publicinspectegova.mvp.model.FileMusicPickerModel

import dagger.Module
import dagger.Provides

/**
 * 音乐选择
 */
@Module
class FileMusicPickerModule(private val view: FileMusicPickerContract.View) {

    @Provides
    fun provideView(): FileMusicPickerContract.View = view

    /**
     * Any request for the contract's Model type receives FileMusicPickerModel.
     */
    @Provides
    fun provideModel(model: FileMusicPickerModel): FileMusicPickerContract.Model = model

}
