package cn.com.pelrara.publicinspectegova.media

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.CustomCameraActivity
import cn.com.pelrara.publicinspectlinyi.R
import cn.com.pelrara.util.customcamera.CameraController
import cn.com.pelrara.util.customcamera.CameraView
import cn.com.pelrara.util.videorecoder.CameraZoom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class CustomCameraTest {
    private val photoDir = Files.createTempDirectory("photos").toString() + "/"

    @Before
    fun cameras() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
    }

    private fun open(): CustomCameraActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CustomCameraActivity::class.java)
                .putExtra("photoDir", photoDir).putExtra("IS_PROCESS_PIC", false).putExtra("uniqueID", "report-7")
        val activity = Robolectric.buildActivity(CustomCameraActivity::class.java, intent).setup().get()
        createSurface(activity.findViewById<CameraView>(R.id.camera_SurfaceView)!!)
        // opened once the flash button shows (the shadow camera has flash modes)
        idleUntil { activity.findViewById<View>(R.id.camera_btnSetFlash)!!.visibility == View.VISIBLE }
        return activity
    }

    private fun CustomCameraActivity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun CustomCameraActivity.takePhoto() {
        click(R.id.camera_btnTakePhoto)
        // saved on its own thread, then shown
        idleUntil { findViewById<View>(R.id.camera_ImageView)!!.visibility == View.VISIBLE }
    }

    @Test
    fun takeReviewAndSavePhotos() {
        val activity = open()
        val session = CameraController.getInstance().currentSession
        assertFalse(session.isFrontFacing)
        assertTrue(shadowOf(session.camera).isPreviewing)

        activity.click(R.id.camera_btnSetFlash)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals("off", session.parameters.flashMode)

        activity.takePhoto()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.camera_llytViewPhoto)!!.visibility)
        activity.click(R.id.camera_btnAgain)
        activity.takePhoto()
        activity.click(R.id.camera_btnSave)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        val photos = result.getStringArrayListExtra("photos")!!
        assertEquals(1, photos.size)
        assertTrue(photos[0].startsWith(photoDir) && File(photos[0]).exists())
        assertEquals(Uri.fromFile(File(photos[0])), result.data)
        assertFalse(result.getBooleanExtra("IS_PROCESS_PIC", true))
        assertEquals("report-7", result.getStringExtra("uniqueID"))
    }

    @Test
    fun aTapOnTheZoomBarZooms() {
        // a back camera that zooms
        Camera.open(0).run { parameters.set("zoom-supported", "true"); parameters.set("max-zoom", 10); release() }
        val activity = open()
        val zoom = activity.findViewById<CameraZoom>(R.id.camera_zoom)!!
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, zoom.height / 4f, 0))
        }
        assertTrue(zoom.progress > 1)
        assertEquals(zoom.progress, CameraController.getInstance().currentSession.parameters.zoom)
    }

    @Test
    fun switchCameraThenCancelReturnsNothing() {
        val activity = open()
        activity.click(R.id.camera_btnSwitchCamera)
        idleUntil { CameraController.getInstance().currentSession?.isFrontFacing == true }

        activity.takePhoto()
        activity.click(R.id.camera_btnGoOn)
        activity.click(R.id.camera_btnCancel)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertNull(shadowOf(activity).resultIntent)
        assertTrue(activity.isFinishing)
        assertEquals(0, File(photoDir).list()!!.size)
    }
}
