/*
 * Stand-in for kotlin-android-extensions' synthetic views of layout activity_audio_rec (the compiler plugin does not run
 * here, see BUILD.md): the views AudioRecActivity reads, each a findViewById.
 */
package kotlinx.android.synthetic.main.activity_audio_rec

import android.app.Activity
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.com.pelrara.publicinspectegova.mvp.ui.widget.WaveView
import cn.com.pelrara.publicinspectlinyi.R

val Activity.recorder_chronometer: Chronometer get() = findViewById(R.id.recorder_chronometer)
val Activity.recorder_tvCountDown: TextView get() = findViewById(R.id.recorder_tvCountDown)
val Activity.progress_bar: ProgressBar get() = findViewById(R.id.progress_bar)
val Activity.reccancel: ImageView get() = findViewById(R.id.reccancel)
val Activity.recsave: ImageView get() = findViewById(R.id.recsave)
val Activity.switch_btn: ImageView get() = findViewById(R.id.switch_btn)
val Activity.switch_text: TextView get() = findViewById(R.id.switch_text)
val Activity.recsaveview: View get() = findViewById(R.id.recsaveview)
val Activity.reccancelview: View get() = findViewById(R.id.reccancelview)
val Activity.lineview: View get() = findViewById(R.id.lineview)
val Activity.waveview: WaveView get() = findViewById(R.id.waveview)
val Activity.save_btn_text: TextView get() = findViewById(R.id.save_btn_text)
