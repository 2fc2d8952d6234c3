package cn.com.pelrara.publicinspectegova.mvp.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * 城市列表右侧的字母导航栏：按下或滑动到某个字母时回调，并在浮层中显示该字母
 */
class SideLetterBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val letters = arrayOf("当前") + ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var choose = -1
    private var overlay: TextView? = null
    private var listener: OnLetterChangedListener? = null

    interface OnLetterChangedListener {
        fun onLetterChanged(letter: String)
    }

    fun setOverlay(overlay: TextView) {
        this.overlay = overlay
    }

    fun setOnLetterChangedListener(listener: OnLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val itemHeight = height.toFloat() / letters.size
        for ((i, letter) in letters.withIndex()) {
            canvas.drawText(letter, width / 2f, itemHeight * (i + 1) - paint.descent(), paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                overlay?.visibility = GONE
            }
            else -> if (index != choose) {
                choose = index
                listener?.onLetterChanged(letters[index])
                overlay?.text = letters[index]
                overlay?.visibility = VISIBLE
            }
        }
        return true
    }
}
