/*
 * A camera screen that previews through a CameraController session, takes still photos, writes
 * each one to a directory and returns the saved paths to the caller. The surface callback opens
 * the camera, and onOpened attaches it to the view and sets up zoom, the flash button and the
 * preview size. The capture button calls takePicture, whose callback records a CameraPhotoBO and a
 * path, switches to review mode and starts a worker thread that writes the bytes and posts a
 * preview message to UnLeakHandler. photoList, photoPaths, mode and rotation are shared by these
 * steps. Submitting only goes ahead once every photo has been marked completed by its worker; the
 * handler then finishes with the path list as the result.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.SurfaceHolder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import cn.com.pelrara.publicinspect.lib.utils.Directory
import cn.com.pelrara.publicinspect.lib.utils.FileUtil
import cn.com.pelrara.publicinspectegova.di.component.DaggerCustomCameraComponent
import cn.com.pelrara.publicinspectegova.di.module.CustomCameraModule
import cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.CustomCameraPresenter
import cn.com.pelrara.publicinspectlinyi.R
import cn.com.pelrara.util.customcamera.CameraController
import cn.com.pelrara.util.customcamera.CameraParamData
import cn.com.pelrara.util.customcamera.CameraPhotoBO
import cn.com.pelrara.util.customcamera.CameraPref
import cn.com.pelrara.util.customcamera.CameraSession
import cn.com.pelrara.util.customcamera.CameraUtil
import cn.com.pelrara.util.customcamera.CameraView
import cn.com.pelrara.util.customcamera.CaptureButton
import cn.com.pelrara.util.customcamera.CaptureListener
import cn.com.pelrara.util.videorecoder.CameraZoomManager

import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlin.math.max
import kotlin.math.min

/**
 * The activity is its own click listener for every control registered in init, and onClick
 * dispatches on the view id.
 */
class CustomCameraActivity : BaseActivity<CustomCameraPresenter>(),CustomCameraContract.View,View.OnClickListener{

    /**
     * The MODE_ values drive the button layout in setCaptureMode, and the MSG_ values are the what
     * codes dispatched in UnLeakHandler.handleMessage.
     */
    companion object {
        /**
         * 取景拍照模式
         */
        private const val MODE_PREVIEW = 0
        /**
         * 预览拍照模式
         */
        private const val MODE_REVIEW = 1
        /**
         * 查看照片
         */
        private const val MODE_PHOTO_VIEW = 2
        /**
         * 继续拍摄
         */
        private const val MODE_TAKE_MORE = 3

        /**
         * 扩展字段
         */
        private const val EXTRA_CAMERA_MODE = "cameraMode"
        /**
         * Used when the caller sends no cameraMode extra; the value goes to
         * CaptureButton.setButtonFeatures.
         */
        private const val DEFAULT_MODE = 0

        /**
         * 前:1 后:0（默认）
         */
        private const val EXTRA_CAMERA_FACING = "cameraFacing"

        /**
         * Log tag; UnLeakHandler is nested, so it also uses this tag.
         */
        private const val TAG = "CustomCameraActivity"

        /**
         * 处理照片完成
         */
        private const val MSG_SAVE_FINISHED = 0
        /**
         * 显示的对话框消息
         */
        private const val MSG_SHOW_PROGRESS = 1
        /**
         * 操作错误
         */
        private const val MSG_ERROR = 5
        /**
         * 显示预览
         */
        private const val MSG_SHOW_PREVIEW = 6
    }

    /**
     * Read from the uniqueID extra and echoed back in the result only when it is non-empty.
     */
    private var uniqueId:String? = null//唯一标示
    /**
     * 当前的相机模式
     */
    private var mode = MODE_PREVIEW
    /**
     * 默认后置
     */
    private var backCamera = true
    /**
     * 初始化模式
     */
    private  var initialMode= DEFAULT_MODE
    /**
     * 存放照片的目录
     */
    private var photoDir:String? = null
    /**
     * 拍照返回路劲集合
     */
    private val photoPaths:ArrayList<String> = arrayListOf()
    /**
     * 是否处理照片，随结果返回
     */
    @Volatile
    private var processPicture = true
    /**
     * 定义照片的全局集合变量
     */
    private val photoList:ArrayList<CameraPhotoBO> = ArrayList()

    /**
     * Int.MAX_VALUE means no orientation reading has arrived yet; setCameraRotation shows a toast
     * instead of rotating. CameraOrientationListener replaces it with a multiple of 90 below 360.
     */
    private var rotation = Int.MAX_VALUE

    /**
     * Created in init and dereferenced with !! by ProcessAction on its worker thread, so init must
     * run before any capture.
     */
    private var handler:Handler? = null

    /**
     * Created lazily on MSG_SHOW_PROGRESS and dismissed on MSG_SAVE_FINISHED.
     */
    private var progressDialog:ProgressDialog? = null

    /**
     * Enabled in onResume and disabled in onPause; constructed in init, which therefore has to run
     * before the first resume.
     */
    private var orientationListener:CameraOrientationListener? = null

    /**
     * Kept so onDestroy can unregister it from the surface holder.
     */
    private var surfaceCallback:SurfaceCallback? = null

    /**
     * Built in init and given the camera in onOpened; shown only in preview mode.
     */
    private var zoomManager:CameraZoomManager? = null

    /**
     * The capture button calls this object, which forwards to takePicture.
     */
    private val captureListener:CaptureListener = object:CaptureListener {
        override fun takePictures() {
            takePicture()
        }
    }

    /**
     * 拍照监听 实现onPictureTaken拍照完成后要做处理
     */
    private inner class TakePictureCallback:Camera.PictureCallback{
        /**
         * The path is photoDir followed by a 14-digit yyyyMMddHHmmss timestamp and .jpg; photoDir
         * is used as given, so it must end with a separator. The bytes stay in memory in the
         * CameraPhotoBO until ProcessAction writes them.
         */
        override fun onPictureTaken(data: ByteArray, camera: Camera) {
            //1. 生成照片名（时间到秒）
            //2. 创建 CameraPhotoBO 对象
            //3. 将 CameraPhotoBO 添加到集合中
            //4. 将拍照的路径保存起来
            //5. ProcessAction 保存照片

            val timestamp = createTimestamp()
            val photoPath = "$photoDir$timestamp.jpg"
            var success = false
            val bo = CameraPhotoBO()
            try {
                bo.photoPath = photoPath
                bo.photoData = data
                bo.setIndex(0)
                photoList.add(bo)
                photoPaths.add(photoPath)
                success = true
            }catch (e:Exception){
                Toast.makeText(this@CustomCameraActivity,"拍照出错",Toast.LENGTH_SHORT).show()
                Log.e(TAG,"拍照出错：${e.message}",e)
            }
            // When recording fails, mode is not yet MODE_REVIEW, so the retake handler deletes
            // nothing and only returns to preview mode, restarting preview and re-enabling the
            // capture button.
            if(!success){
                findViewById<LinearLayout>(R.id.camera_btnAgain).performClick()
                return
            }
            // Mode must be MODE_REVIEW before the worker starts, because the handler ignores
            // MSG_SHOW_PREVIEW in any other mode.
            setCaptureMode(MODE_REVIEW)
            //处理照片
            val thread = Thread(ProcessAction(bo))
            // The file is written off the UI thread; until the worker finishes, the photo stays
            // incomplete and submitPhotos does nothing.
            thread.start()
        }
    }

    /**
     * 处理 拍照照片
     */
    private inner class ProcessAction(val photo:CameraPhotoBO):Runnable{
        /**
         * Writes the JPEG bytes only when the photo is still marked for saving, then clears the
         * bytes and marks the photo completed. Either branch sets isCompleted, which is what
         * allPhotosProcessed waits for.
         */
        override fun run() {
            if(photo.isSaveEnabled && photo.photoData!=null){
                val photoPath = photo.photoPath
                try {
                    FileUtil.saveFile(photo.photoData,photoPath)
                }catch (e:OutOfMemoryError){
                    // An OutOfMemoryError while writing is only logged; the preview message below
                    // is still posted with the same path.
                    Log.e("CustomCameraActivity.ProcessAction",e.message)
                }
                // Only the path travels to the handler; the handler decodes the image from disk on
                // the UI thread.
                handler!!.obtainMessage(MSG_SHOW_PREVIEW,photo.photoPath).sendToTarget()

                // Drops the byte array so the full JPEG does not stay on the heap after it has
                // been written.
                photo.photoData = null
                photo.isCompleted = true
                // isSaveEnabled is checked again because retake or cancel can clear it on the UI
                // thread while the file is being written; in that case the new file is removed
                // here.
                if(!photo.isSaveEnabled){
                    //不保存，直接删除
                    deletePhoto(photo)
                }
            }else{
                photo.photoData = null
                photo.isCompleted = true
            }
        }

    }

    /**
     * Detaches the camera from the preview view; called when the surface is destroyed and in
     * onDestroy.
     */
    public fun releaseCamera(){
        val cameraView:CameraView = findViewById(R.id.camera_SurfaceView)
        cameraView.setCamera(null)
    }


    /**
     * Registers the surface callback, so the camera opens once the surface exists, and sets up the
     * capture button, zoom panel, click listeners, handler and orientation listener. It needs
     * photoDir and initialMode from initData.
     */
    private fun init(){
        val cameraView:CameraView = findViewById(R.id.camera_SurfaceView)
        // A legacy surface type setting that newer platform versions ignore.
        cameraView.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)

        surfaceCallback = SurfaceCallback()
        cameraView.holder.addCallback(surfaceCallback)
        //设置拍照按钮模式
        findViewById<CaptureButton>(R.id.camera_btnTakePhoto).setButtonFeatures(initialMode)
        findViewById<CaptureButton>(R.id.camera_btnTakePhoto).setCaptureLisenter(captureListener)
        zoomManager = CameraZoomManager(this,
            findViewById(R.id.camera_zoompanel),
            findViewById(R.id.camera_zoomname),
            findViewById(R.id.camera_zoomindex),
            findViewById(R.id.camera_zoom))
        zoomManager?.show()
        this.updateShutterSoundIcon()
        findViewById<ImageView>(R.id.camera_btnSetShutterSound).setOnClickListener(this)
        findViewById<ImageView>(R.id.camera_btnSetFlash).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.camera_btnSetSize).setOnClickListener(this)
        findViewById<ImageView>(R.id.camera_btnSwitchCamera).setOnClickListener(this)
        //保存
        findViewById<LinearLayout>(R.id.camera_btnSave).setOnClickListener(this)
        //继续拍照
        findViewById<LinearLayout>(R.id.camera_btnGoOn).setOnClickListener(this)
        //重拍
        findViewById<LinearLayout>(R.id.camera_btnAgain).setOnClickListener(this)
        //取消
        findViewById<ImageView>(R.id.camera_btnCancel).setOnClickListener(this)
        //查看照片
        findViewById<LinearLayout>(R.id.takephoto_numtip_layout).setOnClickListener(this)
        //返回
        findViewById<ImageView>(R.id.camera_back).setOnClickListener(this)

        handler = UnLeakHandler(this)

        orientationListener = CameraOrientationListener(this@CustomCameraActivity)
        // One-shot listener: it removes itself after the first layout, so sizing runs once the
        // view has a real size. Later resizing comes from onOpened and the size dialog.
        findViewById<CameraView>(R.id.camera_SurfaceView).addOnLayoutChangeListener(object:View.OnLayoutChangeListener{
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                updatePreviewSize()
                findViewById<CameraView>(R.id.camera_SurfaceView).removeOnLayoutChangeListener(this)
            }
        })
    }


    /**
     * Does nothing until the view has been measured, a session is open and a picture size is
     * selected (index 0 or above).
     */
    private fun updatePreviewSize(){
        if(findViewById<CameraView>(R.id.camera_SurfaceView).width <= 0 ||
            findViewById<CameraView>(R.id.camera_SurfaceView).height <= 0){
            return
        }

        val paramData = getParamData() ?: return

        if(paramData.pictureSizeIndex >= 0){
            val pictureSize = paramData.pictureSizes[paramData.pictureSizeIndex]
            adjustPreviewSize(pictureSize)
        }
    }

    /**
     * Fits the preview view to the picture's aspect ratio inside camera_panel. Example: a
     * 4000x3000 picture gives k1 = 1.333; a panel 1080 wide and 1920 tall gives k2 = 1.778, so the
     * width stays 1080 and the height becomes 1440. For a panel of 1080x1200, k2 = 1.111 < k1, so
     * the height stays 1200 and the width becomes 900.
     */
    private fun adjustPreviewSize(pictureSize: Camera.Size){
        val cv = findViewById<CameraView>(R.id.camera_SurfaceView)
        if(cv.width <= 0 || cv.height <=0){
            return
        }
        val width1 = max(pictureSize.width, pictureSize.height)
        val height1 = min(pictureSize.width, pictureSize.height)
        val k1 = width1.toFloat() / height1
        val k2 = findViewById<RelativeLayout>(R.id.camera_panel).height.toFloat() / findViewById<RelativeLayout>(R.id.camera_panel).width
        val width2:Int
        val height2:Int

        if(k1 > k2){
            height2 = findViewById<RelativeLayout>(R.id.camera_panel).height
            width2 = (height2 / k1).toInt()

        }else{
            width2 = findViewById<RelativeLayout>(R.id.camera_panel).width
            height2 = (width2 * k1).toInt()
        }

        cv.layoutParams.width = width2
        cv.layoutParams.height = height2
        // Sets the preview size in the background with the short side first (3000, 4000 in the
        // example), then requests layout so the new layout params take effect.
        runAsync(Runnable { setPictureSize(height1,width1) },
        Runnable { findViewById<CameraView>(R.id.camera_SurfaceView).requestLayout() })

    }

    /**
     * Runs on AsyncTask's shared pool executor through BackgroundThenMainRunnable; callers pass
     * view work only in the second runnable.
     */
    private fun runAsync(backgroundRunnable:Runnable, postExecuteRunnable:Runnable){
        AsyncTask.THREAD_POOL_EXECUTOR.execute(BackgroundThenMainRunnable(backgroundRunnable,postExecuteRunnable))
    }

    /**
     * Changes only the session's preview size, chosen by CameraUtil.getOptimalSize for the given
     * dimensions; with one or no preview size nothing changes.
     */
    private fun setPictureSize(width: Int, height: Int) {
        val cameraSession = getCameraSession() ?: return

        val paramData = getParamData() ?: return

        if(paramData.previewSizes.size > 1){
            val previewSize = CameraUtil.getOptimalSize(paramData.previewSizes,width, height)
            cameraSession.setPreviewSize(previewSize.width,previewSize.height)
        }
    }




    private inner class SurfaceCallback:SurfaceHolder.Callback{
        /**
         * Passes the inverted backCamera flag together with the view and cameraCallback, which
         * receives the session when it opens.
         */
        override fun surfaceCreated(holder: SurfaceHolder) {
            CameraController.getInstance().openCamera(!backCamera,findViewById(R.id.camera_SurfaceView),cameraCallback)
        }

        /**
         * Stops the current camera and detaches it from the view when the surface goes away, for
         * example when the activity is backgrounded.
         */
        override fun surfaceDestroyed(holder: SurfaceHolder?) {
            CameraController.getInstance().stopCurrent()
            releaseCamera()
        }

        override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

        }

    }

    private val cameraCallback:CameraController.Callback = object:CameraController.Callback{
        // Runs for the first open and for every camera switch: it attaches the camera, starts
        // preview and rebuilds the zoom scale from the camera's maxZoom.
        override fun onOpened(session: CameraSession, type: Int) {
            val cameraView:CameraView = findViewById(R.id.camera_SurfaceView)
            cameraView.setCamera(session.camera)

            cameraView.startPreview()

            zoomManager!!.setCamera(session.camera)

            val params = session.camera.parameters
            val isZoomSupported = params.isZoomSupported
            zoomManager!!.buildScale(isZoomSupported, params.maxZoom)

            //是否支持闪光灯
            val flashButton:ImageView = findViewById(R.id.camera_btnSetFlash)
            // Hidden when the session reports no flash modes, which is common on front cameras.
            flashButton.visibility = if(session.hasFlashModes()){
                View.VISIBLE
            }else{
                View.GONE
            }
            // Must follow the flash visibility change so the label copies the new state.
            updateButtonTexts()

            updatePreviewSize()
        }

        // Any open failure ends the screen without setting a result.
        override fun onError(errorCode: Int) {
            Toast.makeText(this@CustomCameraActivity,"加载相机出错.",Toast.LENGTH_SHORT).show()
            finish()
        }

    }

    /**
     * Null whenever no session is open; every caller returns early in that case.
     */
    private fun getParamData():CameraParamData?{
        return if(this.getCameraSession() == null){
            null
        }else{
            this.getCameraSession()!!.paramData
        }
    }

    /**
     * The session lives in the CameraController singleton, not in this activity.
     */
    private fun getCameraSession(): CameraSession? {
        return CameraController.getInstance().currentSession
    }

    /**
     * Disables the capture button so it cannot fire again before setCaptureMode(MODE_PREVIEW)
     * re-enables it, and hides the zoom panel.
     */
    private fun takePicture(){
        val session = getCameraSession() ?: return
        findViewById<CaptureButton>(R.id.camera_btnTakePhoto).isEnabled = false
        session.cancelAutoFocus()
        zoomManager!!.hide()

        // shutterCallback stays null when the shutter sound preference is off; otherwise it is an
        // empty callback.
        var shutterCallback:Camera.ShutterCallback? = null
        if(CameraPref.isShutterSoundEnabled()){
            //快门声音开启时才传入快门回调
            shutterCallback = Camera.ShutterCallback { }
        }
        // Applies the latest orientation so the JPEG matches how the device is held; with the
        // Int.MAX_VALUE sentinel only a toast is shown and the capture still goes ahead.
        setCameraRotation(rotation)

        // No raw callback is passed; only the JPEG callback receives the bytes.
        session.takePicture(shutterCallback,null, TakePictureCallback())
    }

    /**
     * Values other than 0, 90, 180 and 270 are ignored without a message.
     */
    private fun setCameraRotation(rotation: Int){
        val session = getCameraSession() ?: return
        if(rotation == Int.MAX_VALUE){
            Toast.makeText(this,"请正确调整相机拍摄角度",Toast.LENGTH_SHORT).show()
            return
        }
        if(rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270){
            session.setRotation(rotation)
        }
    }

    /**
     * Local time to the second, giving 14 digits.
     */
    private fun createTimestamp():String{
        val df = SimpleDateFormat("yyyyMMddHHmmss")
        return df.format(Date())
    }

    /**
     * Stores the mode and sets which controls are visible for it, then syncs the text labels with
     * their buttons.
     */
    private fun setCaptureMode(newMode:Int){
        mode = newMode
        when(mode){
            MODE_PREVIEW ->{
                // android.hardware.Camera stops the preview after a picture is taken, so returning
                // to preview has to start it again.
                getCameraSession()?.startPreview()
                findViewById<ImageView>(R.id.camera_btnSetFlash).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.camera_btnSwitchCamera).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.camera_btnSetShutterSound).visibility = View.VISIBLE
                zoomManager!!.show()
                findViewById<LinearLayout>(R.id.camera_llytTakePhoto).visibility = View.VISIBLE
                findViewById<CaptureButton>(R.id.camera_btnTakePhoto).isEnabled = true

                findViewById<CaptureButton>(R.id.camera_btnTakePhoto).resetState()

                findViewById<LinearLayout>(R.id.camera_llytViewPhoto).visibility = View.GONE
                findViewById<LinearLayout>(R.id.camera_btnSetSize).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.takephoto_numtip_layout).visibility = View.GONE
                findViewById<ImageView>(R.id.camera_ImageView).visibility = View.GONE
            }
            // Review shows the save, retake and continue panel and the photo count; the size
            // button is INVISIBLE rather than GONE, so it keeps its layout space.
            MODE_REVIEW ->{
                findViewById<ImageView>(R.id.camera_btnSetFlash).visibility = View.GONE
                findViewById<ImageView>(R.id.camera_btnSwitchCamera).visibility = View.GONE
                findViewById<ImageView>(R.id.camera_btnSetShutterSound).visibility = View.GONE
                zoomManager!!.hide()
                findViewById<LinearLayout>(R.id.camera_llytTakePhoto).visibility = View.GONE
                findViewById<LinearLayout>(R.id.camera_llytViewPhoto).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.camera_btnSetSize).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.takephoto_numtip_layout).visibility = View.VISIBLE
                updatePhotoCountTip()
            }
            MODE_TAKE_MORE ->{
                findViewById<ImageView>(R.id.camera_btnSetFlash).visibility = View.GONE
                findViewById<ImageView>(R.id.camera_btnSwitchCamera).visibility = View.GONE
                findViewById<ImageView>(R.id.camera_btnSetShutterSound).visibility = View.GONE
                zoomManager!!.hide()
                findViewById<LinearLayout>(R.id.camera_llytTakePhoto).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.camera_llytViewPhoto).visibility = View.GONE
                findViewById<LinearLayout>(R.id.camera_btnSetSize).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.takephoto_numtip_layout).visibility = View.GONE
                findViewById<ImageView>(R.id.camera_ImageView).visibility = View.GONE
            }
            MODE_PHOTO_VIEW ->{
                findViewById<ImageView>(R.id.camera_btnSetFlash).visibility = View.GONE
                findViewById<ImageView>(R.id.camera_btnSwitchCamera).visibility = View.GONE
                findViewById<ImageView>(R.id.camera_btnSetShutterSound).visibility = View.GONE
                zoomManager!!.hide()
                findViewById<LinearLayout>(R.id.camera_llytTakePhoto).visibility = View.GONE
                findViewById<LinearLayout>(R.id.camera_llytViewPhoto).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.camera_btnSetSize).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.takephoto_numtip_layout).visibility = View.VISIBLE
                updatePhotoCountTip()
                findViewById<ImageView>(R.id.camera_ImageView).visibility = View.GONE
            }
        }
        updateButtonTexts()
    }

    /**
     * 按钮文字随按钮显示或隐藏
     */
    private fun updateButtonTexts(){
        // Each label takes the visibility of its button, so a hidden button also hides its
        // caption.
        findViewById<TextView>(R.id.camera_flash_text).visibility = findViewById<ImageView>(R.id.camera_btnSetFlash).visibility
        findViewById<TextView>(R.id.camera_sound_text).visibility = findViewById<ImageView>(R.id.camera_btnSetShutterSound).visibility
        findViewById<TextView>(R.id.camera_switch_text).visibility = findViewById<ImageView>(R.id.camera_btnSwitchCamera).visibility
    }

    /**
     * The count comes from photoPaths; for example, three kept photos show "3", and none hides the
     * icon and number.
     */
    private fun updatePhotoCountTip(){
        if(photoPaths.size > 0){
            findViewById<TextView>(R.id.takephoto_num).text = photoPaths.size.toString()
            findViewById<ImageView>(R.id.picture_tip_icon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.takephoto_num).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.picture_tip_icon).visibility = View.GONE
            findViewById<TextView>(R.id.takephoto_num).visibility = View.GONE
        }
    }

    /**
     * 丢弃保存的照片信息
     */
    private fun discardPhotos(){
        // Clears the save flag before deleting, so a worker that is still writing also deletes its
        // file when it finishes.
        for(bo in photoList){
            bo.isSaveEnabled = false
            deletePhoto(bo)
        }
    }

    /**
     * 提交照片
     */
    private fun submitPhotos(){
        //所有照片处理完成后才提交
        if(allPhotosProcessed()){
            // When any photo is still being written, nothing happens and the user has to tap
            // again. After posting, the save button is disabled so the finish message cannot be
            // queued twice.
            handler!!.obtainMessage(MSG_SAVE_FINISHED).sendToTarget()
            findViewById<LinearLayout>(R.id.camera_btnSave).isEnabled = false
        }
    }

    /**
     * Returns true for an empty list, so submitting with no photos finishes at once with an empty
     * path list.
     */
    private fun allPhotosProcessed():Boolean{
        for(i in photoList.size - 1 downTo 0){
            val photo = photoList[i]
            if(!photo.isCompleted){
                return false
            }
        }
        return true
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it alive. The
     * no-argument Handler constructor binds to the looper of the thread that creates it, which is
     * the UI thread in init.
     */
    @SuppressLint("HandlerLeak")
    private class UnLeakHandler constructor(activity:CustomCameraActivity):Handler(){

        private val activityRef = WeakReference<CustomCameraActivity>(activity)

        override fun handleMessage(msg: Message) {
            val previewBitmap: Bitmap?
            val activity = activityRef.get()
            when {
                activity == null -> {
                    return
                }
                activity.isFinishing -> {
                    return
                }
                // Clears photoList but keeps photoPaths, because finishWithResult reads the paths.
                msg.what == MSG_SAVE_FINISHED -> {
                    if (activity.progressDialog != null) {
                        activity.progressDialog!!.dismiss()
                    }
                    activity.photoList.clear()
                    activity.finishWithResult(true)
                }
                msg.what == MSG_SHOW_PROGRESS -> {
                    if (activity.progressDialog == null) {
                        activity.progressDialog = ProgressDialog.show(
                            activity, "请稍后",
                            "照片正在处理，请稍后...", true
                        )
                    }
                }
                msg.what == MSG_ERROR -> {

                }
                // Ignored unless still in review, because the user may already have tapped
                // continue or retake. The previous preview bitmap is recycled before the new one
                // is decoded.
                msg.what == MSG_SHOW_PREVIEW -> {
                    if (activity.mode != MODE_REVIEW) {
                        return
                    }
                    activity.releasePreviewBitmap()

                    activity.findViewById<ImageView>(R.id.camera_ImageView).visibility = View.VISIBLE
                    val photoPath = msg.obj as String
                    try {
                        // The image is decoded at full size and turned by the degree
                        // FileUtil.readPictureDegree reads from the file; a decode failure hides
                        // the ImageView.
                        previewBitmap = BitmapFactory.decodeFile(photoPath)
                        val orientation = FileUtil.readPictureDegree(photoPath)
                        val rotatedBitmap = if(orientation > 0){
                            FileUtil.rotateBitmap(previewBitmap,orientation)
                        }else{
                            previewBitmap
                        }
                        activity.findViewById<ImageView>(R.id.camera_ImageView).setImageBitmap(rotatedBitmap)
                    }catch (e:Exception){
                        Log.e(TAG,"读取照片失败:$photoPath",e)
                        activity.findViewById<ImageView>(R.id.camera_ImageView).visibility = View.GONE
                    }
                }
            }
        }
    }
    /**
     * Recycles the preview bitmap's pixels and clears the ImageView so it does not draw a recycled
     * bitmap. An exception from the cast, for example when no image is set, is caught and logged.
     */
    private fun releasePreviewBitmap(){
        try {
            val bitmapDrawable = findViewById<ImageView>(R.id.camera_ImageView).drawable as BitmapDrawable
            val bitmap:Bitmap? = bitmapDrawable.bitmap
            if(bitmap!=null && !bitmap.isRecycled){
                bitmap.recycle()
            }
            findViewById<ImageView>(R.id.camera_ImageView).setImageBitmap(null)
        }catch (e:Exception){
            Log.e(TAG,"releaseBitmap异常",e)
        }

    }

    /**
     * 手机方向监听
     */
    private inner class CameraOrientationListener constructor(ctx:Context):OrientationEventListener(ctx){
        /**
         * -1 is OrientationEventListener.ORIENTATION_UNKNOWN. The angle is rounded to the nearest
         * 90: 44 gives 0, 50 gives 90 and 350 gives 360. For a back camera with orientation 90 and
         * a rounded value of 360, (90+360)%360 = 90. For a front camera with orientation 270 and a
         * rounded value of 90, (270-90+360)%360 = 180.
         */
        override fun onOrientationChanged(orientation: Int) {
            if(-1 == orientation){
                return
            }
            val cameraSess = getCameraSession()
            if(cameraSess == null){
                return
            }
            val cameraInfo = cameraSess.cameraInfo
            if(cameraInfo == null){
                return
            }
            val tmpRotation = (orientation + 45) / 90 * 90
            val newRotation = if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                (cameraInfo.orientation - tmpRotation + 360) % 360
            }else{
                (cameraInfo.orientation + tmpRotation) % 360
            }
            // The camera is only updated when the value changes, but the field is always stored so
            // takePicture uses the latest reading.
            if(rotation != newRotation){
                setCameraRotation(newRotation)
            }
            rotation = newRotation
        }
    }

    /**
     * Builds the Dagger component with this view and injects the presenter.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerCustomCameraComponent
            .builder()
            .appComponent(appComponent)
            .customCameraModule(CustomCameraModule(this))
            .build().inject(this)
    }

    /**
     * Returns the layout resource for this screen.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_custom_camera
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.camera_back ->{//返回
                handleBackRequest()
            }
            R.id.camera_btnSave -> {//拍照保存
                submitPhotos()
            }
            R.id.camera_btnSwitchCamera -> {
                // Reuses cameraCallback, so onOpened reconfigures zoom, flash and preview size for
                // the new camera.
                CameraController.getInstance().switchCamera(findViewById(R.id.camera_SurfaceView),cameraCallback)
                //切换摄像头
            }
            R.id.camera_btnCancel -> {//取消拍照
                //删除拍照的文件
                discardPhotos()
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finishWithResult(false)
            }
            R.id.camera_btnAgain -> {//重拍
                //删除照片文件
                if(mode ==  MODE_REVIEW){
                    // Retake in review mode drops only the newest photo: it stops the save,
                    // deletes its file and removes the last path. The entry stays in photoList
                    // with isSaveEnabled false, so allPhotosProcessed still waits for it.
                    releasePreviewBitmap()
                    if(photoList.size > 0){
                        val photo:CameraPhotoBO = photoList[photoList.size - 1]
                        photo.isSaveEnabled = false
                        deletePhoto(photo)
                        if(photoPaths.size > 0){
                            photoPaths.removeAt(photoPaths.size - 1)
                        }
                    }
                }
                setCaptureMode(MODE_PREVIEW)
            }
            R.id.camera_btnSetFlash ->{
                //相机闪光灯
                val paramData:CameraParamData = getParamData() ?: return
                // The chosen index is stored in CameraPref and mapped to a mode through
                // paramData.flashModes, whose order matches flashModeLabels.
                showSingleChoiceDialog(R.drawable.media_image_normal,"设置闪光灯模式",paramData.flashModeLabels
                                        ,paramData.flashModeIndex,
                    findViewById(R.id.camera_btnSetFlash),
                    DialogInterface.OnClickListener{dialog,which ->
                        CameraPref.setFlashMode(which)
                        if(getCameraSession()!=null){
                            val cameraSession:CameraSession = getCameraSession()!!
                            cameraSession.setFlashMode(paramData.flashModes[which])
                        }
                    })
            }
            R.id.camera_btnSetShutterSound -> {
                // Only the preference and the icon change; takePicture reads the preference on
                // each capture.
                CameraPref.setShutterSoundEnabled(!CameraPref.isShutterSoundEnabled())
                updateShutterSoundIcon()
            }
            R.id.camera_btnSetSize -> {
                val paramData = getParamData() ?: return

                showSingleChoiceDialog(R.drawable.media_image_normal,
                    "设置图像分辨率",paramData.pictureSizeLabels,paramData.pictureSizeIndex,findViewById(R.id.camera_btnSetSize),
                    DialogInterface.OnClickListener{dialog,which ->
                        val cameraSession = getCameraSession()

                        if(cameraSession != null){
                            // The size index is stored separately for front and back cameras. The
                            // picture size is set off the UI thread, and then the preview is sized
                            // again for the new aspect ratio.
                            CameraPref.setPhotoSizeIndex(cameraSession.isFrontFacing(),which)

                            val bgRunner = Runnable{ cameraSession.setPictureSize(paramData.pictureSizes[which])}
                            val postExcRunner = Runnable{updatePreviewSize()}
                            runAsync(bgRunner, postExcRunner)
                        }
                    }) }

            R.id.camera_btnGoOn -> {//继续拍照
                //当前模式为预览照片时
                if(mode == MODE_REVIEW){
                    // Continue keeps every photo taken so far and only frees the preview bitmap
                    // before returning to capture.
                    releasePreviewBitmap()
                }
                setCaptureMode(MODE_PREVIEW)
            }
            else -> {

            }
        }
    }

    /**
     * 更新快门声音图标
     */
    private fun updateShutterSoundIcon(){
        // Picks the icon from the current preference, so it must be called again after each
        // toggle.
        if(CameraPref.isShutterSoundEnabled()){
            findViewById<ImageView>(R.id.camera_btnSetShutterSound).setImageResource(R.drawable.mobile_sound_open)
        }else{
            findViewById<ImageView>(R.id.camera_btnSetShutterSound).setImageResource(R.drawable.mobile_sound_closed)
        }
    }

    /**
     * 单选弹窗
     */
    private fun showSingleChoiceDialog(icon:Int,title:String,items:Array<String>,checkedIndex:Int,v:View?,
                                       listener:DialogInterface.OnClickListener?){
        // Highlights the anchor view while the dialog is open and clears the highlight when an
        // item is chosen or the dialog is cancelled. The listener runs before the dialog is
        // dismissed.
        if(v != null){
            v.setBackgroundColor(ContextCompat.getColor(this,R.color.g_black_alpha_4B))
        }

        val builder = AlertDialog.Builder(this)
        builder.setIcon(icon)
            .setTitle(title)
            .setSingleChoiceItems(items,checkedIndex, DialogInterface.OnClickListener{ dialog,which ->
                run {
                    listener?.onClick(dialog,which)
                    if(v != null){
                        v.setBackgroundColor(ContextCompat.getColor(this@CustomCameraActivity,R.color.transparent))
                        v.invalidate()
                    }
                    dialog.dismiss()
                }
            })
            .setOnCancelListener(DialogInterface.OnCancelListener{
                run{
                    if(v!=null){
                        v.setBackgroundColor(ContextCompat.getColor(this@CustomCameraActivity,R.color.transparent))
                        v.invalidate()
                    }
                }
            })
            .create()
            .show()
    }
    /**
     * 删除拍照的照片
     */
    private fun deletePhoto(bo:CameraPhotoBO){
        // The bytes are always cleared; the file is deleted only when the photo is no longer
        // marked for saving, and a photo still marked for saving keeps its file.
        bo.photoData = null//置空
        if(!bo.isSaveEnabled){
            try {
                val file = File(bo.photoPath)
                file.delete()
            }catch (e:Exception){
                Log.e("CustomCameraActivity",e.message)
            }

        }
    }

    /**
     * A facing extra of 0 or 1 is used as given and any other value counts as 0. For example, 1
     * makes backCamera false, while 7 becomes 0 and keeps the back camera.
     */
    override fun initData(savedInstanceState: Bundle?) {
        //默认后置
        val cameraFacing = intent.getIntExtra(EXTRA_CAMERA_FACING,0)
        backCamera = if(cameraFacing == 0 || cameraFacing == 1){
            cameraFacing
        }else{
            0
        } == 0

        //拍照按钮的模式
        initialMode = intent.getIntExtra(EXTRA_CAMERA_MODE, DEFAULT_MODE)

        //拍照后的保存路劲
        photoDir = intent.getStringExtra("photoDir")
        // Not used here; it is only returned with the result.
        processPicture = intent.getBooleanExtra("IS_PROCESS_PIC",true)
        if(intent.hasExtra("uniqueID")){
           uniqueId = intent.getStringExtra("uniqueID")
        }

        //存放照片的目录
        if(TextUtils.isEmpty(photoDir)){
            // The default directory ends with a slash because photo names are appended to it
            // directly.
            photoDir = Directory.baseDir + File.separator +"Camera/"
        }
        val dir = File(photoDir)
        if(!dir.exists()){
            dir.mkdirs()
        }
        CameraController.DisplaySize.updateFromActivity(this)

        // init runs last because it depends on initialMode and photoDir being set.
        init()
    }

    override fun onDestroy() {
        // Releases the controller's camera before unregistering the surface callback, then
        // detaches the view and frees the preview bitmap.
        CameraController.getInstance().releaseAll()
        if(findViewById<CameraView>(R.id.camera_SurfaceView).holder != null && surfaceCallback != null){
            findViewById<CameraView>(R.id.camera_SurfaceView).holder.removeCallback(surfaceCallback)
            surfaceCallback = null
        }
        releaseCamera()
        releasePreviewBitmap()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent):Boolean {
        // Acts only on the first event of a key press, so holding a key does not fire repeatedly.
        // The camera and centre keys click the capture button.
        if(event.repeatCount == 0){
            //返回
            if(keyCode == KeyEvent.KEYCODE_BACK){
                return handleBackRequest()
            }
            //拍照
            if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_CAMERA){
                findViewById<CaptureButton>(R.id.camera_btnTakePhoto).performClick()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun handleBackRequest():Boolean{
        // With photos taken, confirming tries to submit, which only goes ahead once all photos are
        // processed; with none, the screen closes without a result. It always returns true, so the
        // back key is consumed.
        if(photoPaths.size > 0){
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setTitle(getString(R.string.tip))
            builder.setMessage("确定关闭相机？系统将自动保存已拍摄的照片.")
            builder.addAction("取消", QMUIDialogAction.ActionListener{dialog, index ->
                    dialog.dismiss()
                })
            builder.addAction("确定", QMUIDialogAction.ActionListener{dialog, index ->
                    dialog.dismiss()
                    submitPhotos()
                })
            builder.show()
        }else{
            finish()
        }
        return true
    }

    override fun onPause() {
        // Orientation updates are only received while the activity is in the foreground.
        orientationListener!!.disable()
        super.onPause()
    }

    override fun onResume() {
        orientationListener!!.enable()
        super.onResume()
    }

    private fun finishWithResult(success:Boolean){
        // On success the result carries the path list, the process flag, the first photo as data
        // URI and the uniqueID when non-empty. Without success no result is set before finishing.
        if(success){
            val intent = Intent()
            intent.putStringArrayListExtra("photos", photoPaths)
            intent.putExtra("IS_PROCESS_PIC",processPicture)
            if(photoPaths.size > 0){
                intent.data = Uri.fromFile(File(photoPaths[0]))
            }
            //有唯一标识时才传
            if(uniqueId != null && "" != uniqueId){
                intent.putExtra("uniqueID",uniqueId)
            }

            setResult(Activity.RESULT_OK,intent)
        }
        finish()
    }

    /**
     * Shows presenter messages as a short toast.
     */
    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

}
