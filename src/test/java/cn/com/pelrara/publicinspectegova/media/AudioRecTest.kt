package cn.com.pelrara.publicinspectegova.media

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.AudioRecActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.widget.WaveView
import cn.com.pelrara.util.mp3recorder.MP3Recorder
import cn.com.pelrara.publicinspectlinyi.R
import com.tbruyelle.rxpermissions2.RxPermissionsFragment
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
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioRecTest {
    // the music folder as AudioRecActivity keeps it, from the first test of this JVM on (Robolectric gives each test another one)
    private val musicDir = File(AudioRecActivity::class.java.getDeclaredField("savePath").apply { isAccessible = true }.get(null) as String)

    @Before
    fun microphone() {
        // the microphone: a 440 Hz tone, delivered at the pace of a real one
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            var n = 0
            override fun readInShortArray(buffer: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(size * 1000L / 8000)
                for (i in 0 until size) buffer[offset + i] = (8000 * Math.sin(2 * Math.PI * 440 * n++ / 8000)).toInt().toShort()
                return size
            }
        })
        musicDir.deleteRecursively()
        musicDir.mkdirs()
    }

    private fun launch(maxSeconds: Int, grant: Boolean = true): AudioRecActivity {
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(RuntimeEnvironment.getApplication(), AudioRecActivity::class.java).putExtra("voiceMaxDuration", maxSeconds)
        val activity = Robolectric.buildActivity(AudioRecActivity::class.java, intent).setup().get()
        createSurface(activity.findViewById<WaveView>(R.id.waveview)!!)
        return activity
    }

    private fun AudioRecActivity.click(id: Int) {
        findViewById<android.view.View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun AudioRecActivity.record(millis: Long) {
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    private fun AudioRecActivity.switchText() = findViewById<TextView>(R.id.switch_text)!!.text.toString()

    private fun recordedFile(): File = idleUntil { musicDir.listFiles()!!.isNotEmpty() }.let { musicDir.listFiles()!!.single() }

    @Test
    fun recordPauseResumePlayAndSaveIntoMediaStore() {
        Robolectric.setupContentProvider(AudioMediaStore::class.java, MediaStore.AUTHORITY)
        val activity = launch(180)
        activity.click(R.id.switch_btn)
        activity.record(600)
        activity.click(R.id.switch_btn)
        assertEquals("继续录音", activity.switchText())
        activity.record(600)
        activity.click(R.id.switch_btn)
        activity.record(600)
        activity.click(R.id.recsave)
        assertEquals("点击播放", activity.switchText())
        val file = recordedFile()
        // the capture thread sees the resume and the stop: it flushes, closes the file and ends
        idleUntil { Thread.getAllStackTraces().values.none { trace -> trace.any { it.className.startsWith(MP3Recorder::class.java.name) } } }
        val head = file.readBytes()
        assertTrue("an MPEG audio frame", head[0] == 0xFF.toByte() && head[1].toInt() and 0xE0 == 0xE0)

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(1200, 0))
        activity.click(R.id.switch_btn)
        assertEquals("暂停播放", activity.switchText())
        activity.click(R.id.recsave)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val uri = shadowOf(activity).resultIntent.data!!
        RuntimeEnvironment.getApplication().contentResolver.query(uri, null, "_id=?", arrayOf(uri.lastPathSegment), null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(file.absolutePath, it.getString(it.getColumnIndex("_data")))
            assertEquals("audio/mpeg", it.getString(it.getColumnIndex("mime_type")))
            assertTrue(it.getLong(it.getColumnIndex("duration")) >= 1200)
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun stopsAtTheLimitAndCancelDeletesTheFile() {
        val activity = launch(1)
        activity.click(R.id.switch_btn)
        activity.record(1600)
        assertEquals("点击播放", activity.switchText())
        assertEquals("限时1秒", ShadowToast.getTextOfLatestToast())
        val file = recordedFile()

        activity.click(R.id.reccancel)
        clickInDialog(activity.getString(R.string.btn_ok))
        assertFalse(file.exists())
        assertEquals("点击录音", activity.switchText())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun refusedPermissionIsReported() {
        val activity = launch(180, grant = false)
        val asker = activity.supportFragmentManager.findFragmentByTag("RxPermissions") as RxPermissionsFragment
        asker.onRequestPermissionsResult(42, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO), intArrayOf(-1, -1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("您拒绝了录音请求会导致录音失败！", ShadowToast.getTextOfLatestToast())
    }
}
