/*
 * Draws a horizontal line across the vertical middle of a text view, a strike-through that spans
 * the full view width rather than just the text.
 */
package com.melvitra.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.garvinex.mvvmlib.utils.dp2px

class CustomTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attributeSet, defStyle) {

    // 绘制横线
    var paint = Paint()
    private val lineHeight = dp2px(0.5f)

    init {

        paint = Paint().apply {
            color = Color.parseColor("#86d56a72")
            style = Paint.Style.FILL
            isStrikeThruText = true
            strokeWidth = lineHeight.toFloat()
            flags = Paint.ANTI_ALIAS_FLAG
        }

    }

    override fun onDraw(canvas: Canvas?) {
        val h = height.toFloat()
        val w = width.toFloat()
        // Drawn before super.onDraw, so the text is painted over the line; its stroke width is
        // half a dp in pixels.
        canvas?.drawLine(0f, h / 2, w, h / 2, paint)
        super.onDraw(canvas)
    }

}
