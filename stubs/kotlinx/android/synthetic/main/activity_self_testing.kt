/*
 * Stand-in for kotlin-android-extensions' synthetic views of layout activity_self_testing (the compiler plugin
 * does not run here): the views SelfTestingActivity reads.
 */
package kotlinx.android.synthetic.main.activity_self_testing

import android.app.Activity
import android.widget.ListView
import android.widget.ProgressBar
import cn.com.pelrara.publicinspectlinyi.R

val Activity.update_progress_bar: ProgressBar get() = findViewById(R.id.update_progress_bar)
val Activity.list_test_result: ListView get() = findViewById(R.id.list_test_result)
