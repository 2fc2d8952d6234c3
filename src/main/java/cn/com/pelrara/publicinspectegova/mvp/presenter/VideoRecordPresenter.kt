/*
 * Passes a VideoRecordContract Model and View up to BasePresenter and holds four late-set helpers;
 * it adds no behaviour of its own beyond that base class.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.app.Application

import cn.com.pelrara.publicinspectegova.mvp.contract.VideoRecordContract

import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter

import me.jessyan.rxerrorhandler.core.RxErrorHandler

class VideoRecordPresenter(model: VideoRecordContract.Model, rootView: VideoRecordContract.View) : BasePresenter<VideoRecordContract.Model, VideoRecordContract.View>(model, rootView) {
    /**
     * Each lateinit field must be assigned before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rxErrorHandler: RxErrorHandler

    lateinit var application: Application

    lateinit var imageLoader: ImageLoader

    lateinit var appManager: AppManager
    override fun onDestroy() {
        super.onDestroy()
    }
}
