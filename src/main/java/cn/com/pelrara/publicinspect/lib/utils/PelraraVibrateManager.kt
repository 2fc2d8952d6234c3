/*
 * A lazily created process-wide singleton drives the system vibrator with a fixed pattern, played
 * either once or repeated for a duration. A timed request sets the vibrating flag and posts a
 * main-thread runnable that cancels at the end time. Later timed requests restart the pattern only
 * when they would end after the current end time, so overlapping calls extend vibration rather
 * than shorten it. While a timed vibration runs, one-shot requests are dropped.
 */
package cn.com.pelrara.publicinspect.lib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import cn.com.pelrara.publicinspect.lib.PublicApp

class PelraraVibrateManager private constructor() {

    private val vibrator: Vibrator? = PublicApp.application?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private var vibrating = false
    private var disabled = false
    private var ignoredKeys: HashSet<String>? = null
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var startTime = -1L
    private var endTime = -1L
    private var durationScale = 1.0f

    private val stopRunnable = Runnable {
        cancel()
        startTime = -1
        endTime = -1
    }

    companion object {
        /**
         * Alternating off and on times in milliseconds, starting with a 100 ms wait; repeat index
         * 0 loops the whole array.
         */
        private val vibratePattern = longArrayOf(100L, 400L, 100L, 400L)

        val instance: PelraraVibrateManager
            get() = InstanceHolder.manager
    }

    private object InstanceHolder {
        val manager = PelraraVibrateManager()
    }

    /**
     * The default duration is durationScale seconds, so a scale of 1.0 gives 1000 ms.
     */
    fun vibrateFor(duration: Long = (durationScale * 1000).toLong()) {
        vibrate(vibratePattern, duration)
    }

    fun vibrateDefault() {
        vibrateFor()
    }

    /**
     * A duration of -1 plays the pattern once; any other duration repeats it until that time has passed.
     */
    @SuppressLint("MissingPermission")
    fun vibrate(pattern: LongArray?, duration: Long = -1L, key: String? = null) {
        if (vibrator == null) {
            return
        }
        if (pattern == null) {
            return
        }
        if (pattern.isEmpty() || isAllZero(pattern)) {
            return
        }
        if (vibrating && duration == -1L) {
            return
        }
        if (disabled) {
            return
        }
        key?.run {
            if (isValidString(this) && ignoredKeys?.contains(key) == true) {
                return
            }
        }
        if (!vibrating) {
            if (duration == -1L) {
                vibrator.vibrate(pattern, -1)
            } else {
                vibrator.vibrate(pattern, 0)
                startTime = System.currentTimeMillis()
                endTime = startTime + duration
                handler.postDelayed(stopRunnable, duration)
                vibrating = true
            }
            return
        }
        val now = System.currentTimeMillis()
        // Example: with endTime 5000 and now 4000, a duration of 500 ends at 4500 and nothing
        // changes, while 2000 ends at 6000 and restarts.
        if (endTime < now + duration) {
            vibrator.cancel()
            vibrator.vibrate(pattern, 0)
            startTime = now
            endTime = startTime + duration
            // Removing the pending stop keeps the old deadline from cutting the extended vibration
            // short.
            handler.removeCallbacks(stopRunnable)
            handler.postDelayed(stopRunnable, duration)
            vibrating = true
        }
    }

    @SuppressLint("MissingPermission")
    fun cancel() {
        vibrator?.cancel()
        vibrating = false
    }

    private fun isAllZero(array: LongArray): Boolean {
        for (i in array) {
            if (i != 0L) {
                return false
            }
        }
        return true
    }

}
