package cn.com.pelrara.publicinspectegova.media

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.media.CamcorderProfile
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.VideoRecordActivity
import cn.com.pelrara.publicinspectlinyi.R
import cn.com.pelrara.util.videorecoder.VideoPlayView
import cn.com.pelrara.util.videorecoder.VideoProgressView
import cn.com.pelrara.util.videorecoder.VideoRecordSurface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class VideoRecordTest {
    @Before
    fun camera() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_480P, 2, 2, 2_000_000, 30, 640, 480, 3, 96000, 44100, 1))
    }

    private lateinit var surface: VideoRecordSurface

    private fun open(maxSeconds: Int): VideoRecordActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity::class.java).putExtra("videoMaxDuration", maxSeconds)
        val activity = Robolectric.buildActivity(VideoRecordActivity::class.java, intent).setup().get()
        val frame = activity.findViewById<ViewGroup>(R.id.libVideoRecorder_fl)!!
        surface = (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<VideoRecordSurface>().single()
        createSurface(surface)
        return activity
    }

    private fun VideoRecordActivity.view(id: Int) = findViewById<View>(id)!!

    private fun VideoRecordActivity.click(id: Int) {
        view(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun recordsUntilTheLimitThenPlaysBackAndSaves() {
        val activity = open(6)
        activity.click(R.id.libVideoRecorder_btn_start)
        val video = File(surface.recordDir)
        video.writeBytes(ByteArray(16))   // what the recorder writes on a device
        idleUntil { activity.view(R.id.libVideoRecorder_btn_save).visibility == View.VISIBLE }

        val player = activity.findViewById<VideoPlayView>(R.id.libPlayVideo_videoView)!!
        assertEquals(View.VISIBLE, player.visibility)
        assertEquals(video.absolutePath, shadowOf(player).videoPath)
        activity.click(R.id.libVideoRecorder_btn_save)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Uri.fromFile(video), shadowOf(activity).resultIntent.data)
    }

    @Test
    fun aRecorderThatCannotBeSetUpOffersNoVideo() {
        ShadowCamcorderProfile.reset()   // a device without a 480p or high camcorder profile
        val activity = open(6)
        activity.click(R.id.libVideoRecorder_btn_start)
        Thread.sleep(5500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.view(R.id.libVideoRecorder_btn_save).visibility)
    }

    @Test
    fun aFinishedRecordingIsReportedOnce() {
        open(6)
        val finished = AtomicInteger()
        surface.startRecording(object : VideoRecordSurface.OnRecordListener {
            override fun onProgress(second: Int) {}
            override fun onFinished() { finished.incrementAndGet() }
        }, 90)
        idleUntil { finished.get() == 1 }
        destroySurface(surface)   // as when the playback hides the preview, or the screen closes
        assertEquals(1, finished.get())
    }

    @Test
    fun progressStartedBeforeTheLayoutEnds() {
        val progress = VideoProgressView(RuntimeEnvironment.getApplication())   // not measured yet
        progress.startProgress(180)
        idleUntil { progress.visibility == View.INVISIBLE }
    }

    @Test
    fun tooShortIsDiscardedAndBackWhileRecordingAsksFirst() {
        val activity = open(180)
        activity.click(R.id.libVideoRecorder_btn_start)
        val dir = File(surface.recordDir).parentFile!!
        assertTrue(dir.exists())
        activity.click(R.id.libVideoRecorder_btn_stop)
        assertEquals("录制时间太短,至少 5 秒", ShadowToast.getTextOfLatestToast())
        assertFalse(dir.exists())
        assertEquals(View.VISIBLE, activity.view(R.id.libVideoRecorder_btn_start).visibility)

        activity.click(R.id.libVideoRecorder_btn_start)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        clickInDialog(activity.getString(R.string.btn_ok))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
