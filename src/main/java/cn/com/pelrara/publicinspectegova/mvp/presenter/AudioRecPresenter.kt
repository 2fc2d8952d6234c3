/*
 * Asks the user at runtime for storage-write and audio-recording permissions, and shows a warning
 * through the view when either one is refused. The presenter keeps the error handler it gets in
 * its constructor. On each request it passes that handler and the view's RxPermissions to
 * PermissionUtil. onDestroy drops the handler, so requestAudioPermissions must be called before
 * the presenter is destroyed.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.Manifest
import android.app.Application
import android.os.Build

import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract

import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.PermissionUtil

import me.jessyan.rxerrorhandler.core.RxErrorHandler

class AudioRecPresenter constructor(model: AudioRecContract.Model, rootView: AudioRecContract.View, errorHandler: RxErrorHandler?,
            application: Application?, imageLoader: ImageLoader?, appManager: AppManager?) : BasePresenter<AudioRecContract.Model, AudioRecContract.View>(model, rootView) {
    private var errorHandler: RxErrorHandler? = errorHandler

    fun requestAudioPermissions() {
        // Below API 23 (M) nothing is requested, because older versions grant these permissions at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {

                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了录音请求会导致录音失败！")
                }

                // A permanent denial gets the same warning as a one-time denial, and the user is
                // given no further path.
                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了录音请求会导致录音失败！")
                }
            }, mRootView.getRxPermissions(), errorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        this.errorHandler = null
    }
}
