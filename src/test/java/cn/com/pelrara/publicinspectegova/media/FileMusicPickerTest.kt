package cn.com.pelrara.publicinspectegova.media

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.FileMusicPickerActivity
import cn.com.pelrara.publicinspectlinyi.R
import com.tbruyelle.rxpermissions2.RxPermissionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileMusicPickerTest {
    private fun open(grant: Boolean = true): FileMusicPickerActivity {
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return Robolectric.buildActivity(FileMusicPickerActivity::class.java).setup().get()
    }

    private fun FileMusicPickerActivity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsRecordedSoundsAndReturnsTheSelected() {
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }
        val older = File(music, "20240101120000.mp3").apply { writeText("a"); setLastModified(1_000_000) }
        val newer = File(music, "20240102120000.mp3").apply { writeText("b") }
        File(music, "notes.txt").writeText("not a sound")
        val activity = open()
        val list = activity.findViewById<ListView>(R.id.listview)!!
        idleUntil { list.adapter.count > 0 }
        assertEquals(listOf(newer, older), (0 until list.adapter.count).map { list.adapter.getItem(it) })

        activity.click(R.id.okayButton)
        assertEquals("请选择至少选择一个声音文件", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        shadowOf(list).populateItems()
        (list.getChildAt(1) as CheckBox).performClick()
        activity.click(R.id.okayButton)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(arrayListOf(older.absolutePath), shadowOf(activity).resultIntent.getStringArrayListExtra("SELECTED_SOUNDS"))
    }

    @Test
    fun noSoundsShowsTheHintAndCancelReturnsNothing() {
        val activity = open()
        idleUntil { activity.findViewById<View>(R.id.file_indetor)!!.visibility == View.VISIBLE }
        activity.click(R.id.cancelButton)
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).resultIntent)
    }

    @Test
    fun permissionAskedThroughTheDialogAndRefused() {
        val activity = open(grant = false)
        clickInDialog(activity.getString(R.string.goto_grant_permission))
        val asker = activity.supportFragmentManager.findFragmentByTag("RxPermissions") as RxPermissionsFragment
        asker.onRequestPermissionsResult(42, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(-1, -1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("您拒绝了外部存储读写请求会导致选择录音失败！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun beforeAndroid6TheDialogLoadsTheList() {
        val activity = open(grant = false)
        val sdk = Build.VERSION.SDK_INT   // the dialog answered on a device older than Android 6.0
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1)
        try {
            clickInDialog(activity.getString(R.string.goto_grant_permission))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        idleUntil { activity.findViewById<View>(R.id.file_indetor)!!.visibility == View.VISIBLE }
    }
}
