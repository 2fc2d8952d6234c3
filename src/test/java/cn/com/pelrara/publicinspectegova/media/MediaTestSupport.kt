package cn.com.pelrara.publicinspectegova.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The device's MediaStore for audio rows (Robolectric has none): one SQLite table that stores what is inserted. */
class AudioMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT, _size INTEGER," +
                " mime_type TEXT, is_music INTEGER, date_modified INTEGER, duration INTEGER)")
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("audio", null, values))

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            db.query("audio", projection, selection, args, null, null, sort)

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** What the window would do on a device: tells the surface's callbacks that it exists. */
fun createSurface(view: SurfaceView) {
    val holder = shadowOf(view).fakeSurfaceHolder
    holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
}

/** What the window would do when the surface goes (the view hidden, the screen closed). */
fun destroySurface(view: SurfaceView) {
    val holder = shadowOf(view).fakeSurfaceHolder
    holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) }
}

/** Runs the main looper until the condition holds (work on other threads posts back to it). */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Clicks the button with this text in the latest dialog. */
fun clickInDialog(text: String) {
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    val button = find(ShadowDialog.getLatestDialog().window!!.decorView)!!
    generateSequence(button) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
