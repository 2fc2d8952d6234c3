/*
 * Dagger module that hands the video recording screen its view and binds the contract's Model to
 * VideoRecordModel.
 */
package cn.com.pelrara.publicinspectegova.di.module

import cn.com.pelrara.publicinspectegova.mvp.contract.VideoRecordContract
import cn.com.pelrara.publicinspectegova.mvp.model.VideoRecordModel

import dagger.Module
import dagger.Provides

/**
 * 视频录制
 */
@Module
class VideoRecordModule(private val view: VideoRecordContract.View) {

    @Provides
    fun provideView(): VideoRecordContract.View = view

    /**
     * Any request for the contract's Model type receives VideoRecordModel.
     */
    @Provides
    fun provideModel(model: VideoRecordModel): VideoRecordContract.Model = model

}
