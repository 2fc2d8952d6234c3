/*
 * MVP pair for audio recording, in which the view exposes its activity and may expose an
 * RxPermissions.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import android.app.Activity

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 *  语音录音
 */
interface AudioRecContract {
    interface View : IView {
        /**
         * The return type is nullable, so callers must handle a missing RxPermissions.
         */
        fun getRxPermissions(): RxPermissions?
        fun getActivity(): Activity
    }
    interface Model : IModel {

    }
}
