/*
 * Runs task on the calling thread, then posts mainThreadTask to the main looper. A null task is
 * skipped.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.os.Handler
import android.os.Looper

internal class BackgroundThenMainRunnable(private val task: Runnable?, private val mainThreadTask: Runnable?) : Runnable {
    override fun run() {
        task?.run()
        if (mainThreadTask != null) {
            Handler(Looper.getMainLooper()).post(mainThreadTask)
        }
    }
}
