/*
 * Draws a recording animation. Each render call clears the canvas and fills a background; unless
 * paused, it then draws two mirrored groups of vertical bars that slide outward from the middle,
 * followed by an image clipped to the middle band. Bar offsets come from the frame time modulo
 * 500, and all sizes are fractions of the canvas width and height.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import cn.com.pelrara.publicinspectlinyi.R

/**
 * 声音波形控件
 */
class WaveView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RenderView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The loop runs 0..barCount inclusive, so 8 gives nine bars per side, matching the nine
         * entries of heightScales.
         */
        private var barCount = 8
    }

    private var canvasWidth: Int = 0
    private var canvasHeight: Int = 0

    private var centerY: Int = 0
    private var paused = false
    private var amplitude: Float = 0.toFloat()
    private var barSpacing: Int = 0
    private val paint = Paint()
    // Height factors per bar index, multiplied by amplitude; index 4 is full height.
    private val heightScales =
            floatArrayOf(
                    1.0f / 3,
                    1.0f / 2,
                    2.0f / 3,
                    5.0f / 6,
                    1.0f,
                    5.0f / 6,
                    2.0f / 3,
                    1.0f / 2,
                    1.0f / 3
            )

    private var bitmap: Bitmap? = null

    init {
        this.bitmap = BitmapFactory.decodeResource(this.resources, R.drawable.record_animation)
        paint.isDither = true
        paint.isAntiAlias = true
    }

    override fun onRender(canvas: Canvas, time: Long) {
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)

        paint.style = Paint.Style.FILL
        paint.color = -0xb0b0c
        canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), paint)
        // While paused, the background is still filled but no bars or image are drawn.
        if (paused) {
            return
        }

        this.canvasWidth = canvas.width
        this.canvasHeight = canvas.height

        centerY = canvasHeight shr 1
        amplitude = canvasHeight * 0.31578946f

        val left_bar_left = (canvasWidth * 0.3482143f).toInt()
        val clip_left = (canvasWidth * 0.35119048f).toInt()
        val right_bar_left = (canvasWidth * 0.651785714286f).toInt()
        val all = (canvasWidth * 0.333333333f).toInt()
        // This is integer division; for a canvas 1000 px wide, all is 333 and barSpacing is 41.
        barSpacing = all / barCount

        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND

        paint.color = Color.rgb(238, 172, 91)
        paint.strokeWidth = canvasWidth * 0.011904762f

        val barViewWidth = all.toFloat()

        // 每500ms 动画同步完成一次

        //计算每次时移距离
        var baseDistance = barViewWidth / 500f * (time % 500f)
        // For width 1000 and time 250, baseDistance is 333 / 500 * 250 = 166.5; bar 5 gives 371.5,
        // which wraps to 38.5.
        for (i in 0..barCount) {
            //添加的总距离 + i * 两个bar的距离
            var distance = baseDistance + i * barSpacing
            //大于一个图的长度 -> 从头开始
            if (distance == barViewWidth && distance % barViewWidth == 0f) {
                // A distance exactly equal to barViewWidth stays at the far end instead of
                // wrapping to 0.
                distance = barViewWidth
            } else {
                distance %= barViewWidth
            }

            // Left bars shift left and right bars shift right by the same distance, so the two
            // groups mirror each other.
            val lineLeft = left_bar_left - distance
            canvas.drawLine(
                    lineLeft,
                    (centerY - heightScales[i] * amplitude),
                    lineLeft,
                    (centerY + heightScales[i] * amplitude),
                    paint
            )
            val lineRight = right_bar_left + distance
            canvas.drawLine(
                    lineRight,
                    (centerY - heightScales[i] * amplitude),
                    lineRight,
                    (centerY + heightScales[i] * amplitude),
                    paint
            )
        }

        // The clip shows the full-canvas bitmap only between the two bar groups.
        canvas.clipRect(clip_left, 0, right_bar_left - 1, canvasHeight)

        val bitmapChannel =
                Bitmap.createScaledBitmap(bitmap, canvasWidth, canvasHeight, true)

        canvas.drawBitmap(bitmapChannel, 0f, 0f, paint)
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }
}
