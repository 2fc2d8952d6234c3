/*
 * Hosts a video recorder screen that films into a directory, counts down the remaining time, and
 * then lets the user replay, discard or return the clip. initData builds the zoom manager and a
 * VideoRecordSurface and then binds the buttons. The start button begins recording and a
 * one-second Timer that redraws the countdown from elapsedSeconds, which the surface reports
 * through onProgress. The stop button either discards a too-short take or calls finishRecording.
 * onFinished switches to looping playback with cancel and save buttons, and save returns the
 * recording as a file Uri with RESULT_OK.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import cn.com.pelrara.publicinspect.lib.utils.Directory
import cn.com.pelrara.publicinspect.lib.utils.FileUtil
import cn.com.pelrara.publicinspectlinyi.R
import cn.com.pelrara.publicinspectegova.di.component.DaggerVideoRecordComponent
import cn.com.pelrara.publicinspectegova.di.module.VideoRecordModule
import cn.com.pelrara.publicinspectegova.mvp.contract.VideoRecordContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.VideoRecordPresenter
import cn.com.pelrara.util.videorecoder.CameraZoomManager
import cn.com.pelrara.util.videorecoder.OrientationSensorListener
import cn.com.pelrara.util.videorecoder.VideoRecordSurface

import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_video_record.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class VideoRecordActivity : BaseActivity<VideoRecordPresenter>(), VideoRecordContract.View, VideoRecordSurface.OnRecordListener {

    private var recordTimer: Timer? = null
    private var recordSurface: VideoRecordSurface? = null
    private var cameraZoomManager: CameraZoomManager? = null
    private var recordDirectory: String = Directory.videoDir
    /**
     * Default of 180 seconds; initData replaces it with the "videoMaxDuration" extra before the
     * countdown text and the surface use it.
     */
    private var maxDuration = 180                                                                   //录制时长
    private var minDuration = 5                                                                     //最少录制多少秒
    /**
     * Equals 1,300,000 and is passed unchanged to the VideoRecordSurface constructor.
     */
    private var bitRate = 1300 * 1000
    /**
     * Written only by onProgress; both the countdown and the too-short check on stop read it.
     */
    private var elapsedSeconds: Int = 0                                                             //记录当前录制时间,之后用于判断是否少于最低时间

    private var recording: Boolean = false                                                          //标记是否录制中

    private var sensor: Sensor? = null
    private var sensorManager: SensorManager? = null
    private var orientationListener: OrientationSensorListener? = null                              //监听方向变动
    private var playErrorEnabled = true                                                             //回播异常 标记
    /**
     * Formats a millisecond count as if it were a Date in UTC, so no local offset shifts it:
     * 180000 gives "03:00". Because only minutes and seconds are printed, 3600000 or more wraps
     * around to "00:00".
     */
    val timeFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
    private var toastEnabled = true                                                                 //标记是否弹出录制时间太短的 Toast

    private fun deleteParentDir() {
        // Deletes the folder that contains the surface's recordDir path, not only the file itself.
        File(recordSurface?.recordDir).parentFile?.let { FileUtil.deleteDir(it) }
    }

    private fun updateTimerText() {
        // Remaining time in milliseconds, not clamped: with 180 and 15 elapsed it is 165000, shown
        // as "02:45".
        var currentTime = (maxDuration - elapsedSeconds) * 1000
        val timeText = timeFormat.format(currentTime)
        Log.i("time: ", timeText)
        video_recorder_timer.text = timeText
    }

    private fun matchVideoViewSize() {
        // Uses the container's laid-out size, so the playback view fills the same area as the
        // camera preview; before layout both sizes are 0.
        val parent = libPlayVideo_videoView.parent as ViewGroup
        val width = parent.width

        val height = parent.height
        libPlayVideo_videoView.forcedWidth = width
        libPlayVideo_videoView.forcedHeight = height
    }

    private fun bindButtonListeners() {
        this.libVideoRecorder_btn_start.onClick {
            cameraZoomManager?.show()
            libVideoRecorder_btn_start.visibility = View.GONE
            libVideoRecorder_btn_stop.visibility = View.VISIBLE
            libVideoRecorder_tv_tips.text = "停止拍摄"
            // orientationListener is created in initData, so this listener only works after
            // initData has run; the current orientation is handed to the recorder at start.
            recordSurface?.startRecording(this@VideoRecordActivity, orientationListener!!.orientation)
            if (recordSurface != null) {
                libVideoRecorder_progress.startProgress(recordSurface!!.maxSeconds)
            }
            // Every start creates a new Timer that fires at once and then every 1000 ms. TimerTask
            // runs off the main thread, so the view update is posted with runOnUiThread.
            recordTimer = Timer()
            recordTimer?.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        updateTimerText()
                    }
                }
            }, 0, 1000)
            recording = true
        }

        this.libVideoRecorder_btn_stop.onClick {
            libVideoRecorder_progress.stopProgress()
            recordTimer?.cancel()
            if (recordSurface != null) {
                // Uses <=, so a take that lasts exactly minSeconds also counts as too short. For
                // example, 5 elapsed with a minimum of 5 is discarded, its folder is deleted and
                // the preview restarts.
                if (elapsedSeconds <= recordSurface!!.minSeconds) {
                    // toastEnabled is false only after the back-press confirmation, so leaving the
                    // screen does not show this warning.
                    if (toastEnabled) Toast.makeText(this@VideoRecordActivity, "录制时间太短,至少 $minDuration 秒", Toast.LENGTH_SHORT).show()
                    deleteParentDir()
                    recordSurface!!.stopRecording()
                    recordSurface!!.startPreview()

                    libVideoRecorder_btn_stop.visibility = View.GONE
                    libVideoRecorder_btn_start.visibility = View.VISIBLE
                    libVideoRecorder_btn_start.isEnabled = true
                    libVideoRecorder_tv_tips.text = "开始拍摄"
                    video_recorder_timer.text = timeFormat.format(maxDuration*1000)
                } else {
                    // The playback UI is not set up here; it comes from the onFinished callback.
                    recordSurface!!.finishRecording()
                }
            }
            recording = false
            cameraZoomManager?.hide()
        }

        // Returns the screen to its pre-recording state and deletes the take. translationX is
        // reset because showPlayback animates both buttons.
        this.libVideoRecorder_btn_cancle.onClick {
            restorePreview()
            deleteParentDir()
            video_recorder_timer.text = timeFormat.format(maxDuration*1000)
            video_recorder_timer.visibility = View.VISIBLE
            libVideoRecorder_btn_cancle.visibility = View.GONE
            libVideoRecorder_btn_save.visibility = View.GONE
            libVideoRecorder_btn_cancle.translationX = 0F
            libVideoRecorder_btn_save.translationX = 0F
            libVideoRecorder_btn_start.visibility = View.VISIBLE
            libVideoRecorder_tv_tips.text = "开始拍摄"
            libVideoRecorder_btn_start.isEnabled = true
            recordSurface!!.startPreview()
        }

        this.libVideoRecorder_btn_save.onClick {
            restorePreview()
            var intentResult = Intent()

            // The result data points at recordDir, the same path that playback used.
            intentResult.data = Uri.fromFile(File(recordSurface?.recordDir))

            setResult(RESULT_OK, intentResult)
            finish()
        }

        // The toast appears once for the life of the activity. Returning true marks the error as
        // handled, so VideoView shows no error dialog of its own.
        libPlayVideo_videoView.setOnErrorListener { mp, what, extra ->
            if (playErrorEnabled) {
                playErrorEnabled = false
                Toast.makeText(this, "播放该视频异常", Toast.LENGTH_SHORT).show()
            }
            true
        }
    }

    /**
     * Stops playback and makes the camera surface visible again. The cancel and save handlers both
     * call it before they change any other state.
     */
    private fun restorePreview() {
        libPlayVideo_videoView?.stopPlayback()
        libPlayVideo_videoView?.visibility = View.GONE
        recordSurface?.visibility = View.VISIBLE
    }

    /**
     * This OnRecordListener callback stops the progress bar and timer directly. The view switch is
     * posted to the UI thread with the path captured before posting.
     */
    override fun onFinished() {
        libVideoRecorder_progress?.stopProgress()
        recordTimer?.cancel()
        recording = false
        val fileName = recordSurface?.recordDir

        runOnUiThread {
            video_recorder_timer.visibility = View.INVISIBLE
            showPlayback(fileName)
        }
    }

    /**
     * While recording, asks for confirmation. On OK it silences the too-short toast, simulates
     * stop and then cancel so the take is discarded, and closes the activity. When not recording
     * it only simulates cancel before finishing.
     */
    override fun onBackPressed() {
        if (recording) {
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setTitle(getString(R.string.tip))
                    .setMessage(R.string.is_exit_record_tip)
                    .addAction(R.string.btn_cancel, QMUIDialogAction.ActionListener { dialog, _ -> dialog.dismiss() })
                    .addAction(R.string.btn_ok, QMUIDialogAction.ActionListener { dialog, _ ->
                        dialog.dismiss()
                        toastEnabled = false
                        libVideoRecorder_btn_stop.performClick()
                        libVideoRecorder_btn_cancle.performClick()
                        finish()
                    }).show()
        } else {
            libVideoRecorder_btn_cancle.performClick()
            finish()
        }
    }

    /**
     * Ends any recording and stops the progress bar, playback and timer before the views are torn
     * down.
     */
    override fun onDestroy() {
        recordSurface?.finishRecording()
        libVideoRecorder_progress?.stopProgress()
        libPlayVideo_videoView?.stopPlayback()
        recordTimer?.cancel()
        super.onDestroy()
    }

    /**
     * The accelerometer listener is detached while paused and re-attached in onResume, so
     * orientation updates only run while the screen is in front.
     */
    override fun onPause() {
        sensorManager?.unregisterListener(orientationListener)
        super.onPause()
    }

    override fun onResume() {
        sensorManager?.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI)
        super.onResume()
    }

    /**
     * Leaving the screen stops recording and closes the activity, so a session never resumes after
     * onStop.
     */
    override fun onStop() {
        super.onStop()
        recordSurface?.stopRecording()
        finish()
    }

    /**
     * Disables start during playback and slides in the two buttons. Cancel starts half the wrapper
     * width to the right and save starts the same distance to the left, and both move to 0 over
     * 200 ms.
     */
    private fun showPlayback(path: String?) {
        libVideoRecorder_btn_stop.visibility = View.GONE
        libVideoRecorder_btn_start.visibility = View.VISIBLE
        libVideoRecorder_btn_start.isEnabled = false
        libVideoRecorder_tv_tips.text = "开始拍摄"

        libVideoRecorder_btn_cancle.visibility = View.VISIBLE
        libVideoRecorder_btn_save.visibility = View.VISIBLE

        val marginEnd = controller_btn_wrap.width / 2
        var animator1 = ObjectAnimator.ofFloat(libVideoRecorder_btn_cancle, "translationX", marginEnd.toFloat(), 0F)
        animator1.duration = 200
        animator1.repeatCount = 0
        var animator2 = ObjectAnimator.ofFloat(libVideoRecorder_btn_save, "translationX", -marginEnd.toFloat(), 0F)
        animator2.duration = 200
        animator2.repeatCount = 0

        animator1.start()
        animator2.start()

        val file = File(path)
        // If the file is missing, only a log entry is written; the cancel and save buttons stay
        // visible and the surface is still shown.
        if (file.exists()) {
            libPlayVideo_videoView?.setVideoPath(file.absolutePath)
            matchVideoViewSize()
            recordSurface?.visibility = View.GONE
            libPlayVideo_videoView?.visibility = View.VISIBLE
            libPlayVideo_videoView?.start()
            setLoop(file.absolutePath)
        } else {
            Log.e("tag", "not found video $path")
        }
    }

    /**
     * Looping is requested once the player is prepared. The completion listener also reloads and
     * restarts the same path if playback ends anyway.
     */
    private fun setLoop(path: String) {
        libPlayVideo_videoView?.setOnPreparedListener { it.isLooping = true }
        libPlayVideo_videoView?.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            libPlayVideo_videoView?.setVideoPath(path)
            libPlayVideo_videoView?.start()
        })
    }

    /**
     * Injects the presenter and other dependencies through the generated Dagger component, with
     * VideoRecordModule bound to this view.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerVideoRecordComponent.builder().appComponent(appComponent).videoRecordModule(VideoRecordModule(this)).build().inject(this)
    }

    /**
     * maxDuration must be read first, because the countdown text and the surface constructor both
     * use it; without the extra it stays at 180.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (intent != null) {
            maxDuration = intent.getIntExtra("videoMaxDuration", 3 * 60)
        }
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        orientationListener = OrientationSensorListener()
        sensorManager?.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI)
        val directory = File(recordDirectory)
        if (!directory.exists()) {
            // mkdir creates only the last path level, so the parent folders must already exist.
            directory.mkdir()
        }
        video_recorder_timer.text = timeFormat.format(maxDuration*1000)
        cameraZoomManager = CameraZoomManager(this,
                camera_zoompanel,
                camera_zoomname,
                camera_zoomindex,
                libVideoRecorder_camera_zoom)
        recordSurface = VideoRecordSurface(this,
                recordDirectory,
                maxDuration,
                minDuration,
                bitRate,
                cameraZoomManager)
        // The recorder surface is added to the container at runtime rather than declared in the
        // layout.
        libVideoRecorder_fl.addView(recordSurface)

        bindButtonListeners()
    }

    /**
     * Called by the surface during recording; only stores the value, and the Timer task reads it
     * later.
     */
    override fun onProgress(elapsedSeconds: Int) {
        this.elapsedSeconds = elapsedSeconds
    }

    /**
     * Tells the base activity which layout to inflate before initData runs.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_video_record
    }

    /**
     * Shows presenter messages as a short toast.
     */
    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

}
