/*
 * Dagger module built around the recording screen's view, which it provides along with the
 * screen's model and an RxPermissions tied to that view's activity.
 */
package cn.com.pelrara.publicinspectegova.di.module

import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract
import cn.com.pelrara.publicinspectegova.mvp.model.AudioRecModel

import com.tbruyelle.rxpermissions2.RxPermissions

import dagger.Module
import dagger.Provides

/**
 * 语音录音
 */
@Module
class AudioRecModule(private val view: AudioRecContract.View) {

    @Provides
    fun provideView(): AudioRecContract.View = view

    /**
     * This method has no scope, so each injection point gets a new RxPermissions.
     */
    @Provides
    fun provideRxPermissions(): RxPermissions = RxPermissions(view.getActivity())

    @Provides
    fun provideModel(model: AudioRecModel): AudioRecContract.Model = model

}
