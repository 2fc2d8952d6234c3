package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.hardware.Camera

internal object CustomCameraActivityTakePictureClosure : Camera.ShutterCallback {
    override fun onShutter() {
    }
}
