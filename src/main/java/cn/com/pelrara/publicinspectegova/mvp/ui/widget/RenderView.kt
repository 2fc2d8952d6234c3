/*
 * Draws frames on a transparent SurfaceView from a background thread, one frame about every 50 ms
 * plus drawing time. Each frame gets the milliseconds since the thread started. A frame goes to
 * the renderer list when there is one, and otherwise to onRender. surfaceCreated starts the
 * thread, and surfaceDestroyed clears its running flag under the same lock the draw loop holds.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * 渲染控件
 */
abstract class RenderView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    companion object {
        // 延时，单位：毫秒
        private var frameDelay = 50L
    }

    private val lock = Object()
    // Set only in surfaceCreated, so surfaceDestroyed relies on being called after it.
    lateinit var renderThread: RenderThread
    private var renderers: List<IRenderer>? = null

    init {
        holder.addCallback(this)
        holder.setFormat(PixelFormat.TRANSPARENT)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        renderers = createRenderers()
        renderers?.let {
            // A null list is allowed and means onRender is used, but an empty list fails before
            // the thread starts.
            if (it.isEmpty()) {
                throw IllegalStateException()
            }
        }
        renderThread = RenderThread(holder)
        renderThread.start()
    }

    override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
    ) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        synchronized(lock) { renderThread.setRunning(false) }
    }

    //渲染
    private fun dispatchRender(canvas: Canvas, time: Long) {
        if (renderers != null) {
            renderers?.forEach {
                it.render(canvas, time)
            }
        } else {
            onRender(canvas, time)
        }
    }

    protected fun createRenderers(): List<IRenderer>? {
        // Returns null here, so dispatchRender falls back to onRender.
        return null
    }

    protected open fun onRender(canvas: Canvas, time: Long) {}

    inner class RenderThread(
            surfaceHolder: SurfaceHolder
    ) : Thread("RenderThread") {

        private val holder: SurfaceHolder
        private var running = true
        fun setRunning(running: Boolean) {
            this.running = running
        }

        fun updateRunning(running: Boolean) {
            this.running = running
        }

        override fun run() {
            var time = 0L
            val startTime = System.currentTimeMillis()

            while (true) {
                // Drawing happens inside the lock, so surfaceDestroyed waits for the current frame
                // to be posted before stopping the loop.
                synchronized(lock) {
                    if (!running) {
                        return
                    }

                    val canvas = holder.lockCanvas()

                    // A null canvas means this frame is skipped and the loop still sleeps.
                    if (canvas != null) {
                        // For example, a start at 1000 and a current time of 1250 give a time of
                        // 250.
                        time = System.currentTimeMillis() - startTime

                        dispatchRender(canvas, time)
                        holder.unlockCanvasAndPost(canvas)
                    }
                }

                try {
                    // The sleep is outside the lock, so surfaceDestroyed can take the lock during
                    // the pause. An interrupt is only logged and does not stop the loop.
                    sleep(frameDelay)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }

        init {
            holder = surfaceHolder
        }
    }

    interface IRenderer {
        fun render(canvas: Canvas, time: Long)
    }
}
