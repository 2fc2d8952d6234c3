/*
 * Loads music files from the model and hands the result to the view, requesting storage
 * permissions at runtime where the platform needs it. checkPermissionsAndLoad is the entry point
 * and calls loadMusicFiles either directly or after permission is granted. loadMusicFiles scans
 * off the main thread and wraps the scan in loading indicators. onDestroy drops the presenter's
 * references to the error handler and application.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Build

import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract
import cn.com.pelrara.publicinspectlinyi.R

import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.PermissionUtil
import com.jess.arms.utils.RxLifecycleUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler

class FileMusicPickerPresenter constructor(model: FileMusicPickerContract.Model, rootView: FileMusicPickerContract.View, errorHandler: RxErrorHandler?, application: Application?, imageLoader: ImageLoader?, appManager: AppManager?) : BasePresenter<FileMusicPickerContract.Model, FileMusicPickerContract.View>(model, rootView) {
    private var errorHandler: RxErrorHandler? = errorHandler
    internal var application: Application? = application

    fun loadMusicFiles() {
        // The io subscribeOn is nearest the source, so it decides where the scan runs; the later
        // mainThread subscribeOn only moves doOnSubscribe, so showLoading runs on the UI thread.
        mModel.scanMusicFiles()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer<Disposable> { mRootView.showLoading() })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action { mRootView.hideLoading() })
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))//使用 Rxlifecycle,使 Disposable 和 Activity 一起销毁
            .subscribe(Consumer { data ->
                mRootView.hideLoading()
                if (data.isEmpty()) {
                    mRootView.showEmptyMusicList()
                } else {
                    mRootView.showMusicFiles(data)
                }
            }, Consumer { throwable -> mRootView.showMessage(application!!.getString(R.string.load_fail)) })
    }

    fun checkPermissionsAndLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The view must be an Activity here, or this cast throws ClassCastException.
            val rxPermission = RxPermissions(mRootView as Activity)
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    loadMusicFiles()
                }

                // A plain denial and a never-ask-again denial show the same message, and neither
                // loads any files.
                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了外部存储读写请求会导致选择录音失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了外部存储读写请求会导致选择录音失败！")
                }
            }, rxPermission, errorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            // Below Android M, storage permissions are granted at install, so no runtime request
            // is made.
            loadMusicFiles()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        this.errorHandler = null
        this.application = null
    }
}
