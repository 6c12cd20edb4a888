/*
 * Draws a rounded horizontal bar inside the padding: a grey track, a filled part whose width is
 * the progress percentage of the track, and the percentage text centred on the bar. setProgress
 * clamps the value and redraws, and onMeasure asks for a height of 14dp plus vertical padding.
 */
package com.garvinex.main.widget.progressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.garvinex.mvvmlib.utils.dp2px

/**
 * Rounded horizontal bar for a download: the filled part follows progress (0 to 100) and the
 * percentage is written in the middle.
 */
class ProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EEEEEE") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5A5F") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = dp2px(10f).toFloat()
        textAlign = Paint.Align.CENTER
    }
    private val rect = RectF()

    fun setProgress(progress: Int) {
        // Clamps the value, so 150 shows as 100% and -5 as 0%.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    fun getProgress(): Int = progress

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps 14dp plus padding unless the parent's spec is exact or allows less.
        val height = resolveSize(dp2px(14f) + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        // A radius of half the height makes both ends semicircles.
        val radius = (bottom - top) / 2
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // On a 200px track, a progress of 30 gives a fill 60px wide.
        rect.set(left, top, left + (right - left) * progress / 100, bottom)
        canvas.drawRoundRect(rect, radius, radius, progressPaint)
        // ascent is negative, so this baseline puts the text's vertical middle on the bar's
        // middle.
        val baseline = (top + bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText("$progress%", (left + right) / 2, baseline, textPaint)
    }
}
