/*
 * Provides a View that draws mText in white, 12sp, anti-aliased type inside a fixed 100dp × 20dp
 * box. The text is horizontally centred with the top of its glyphs at the top edge. setText stores
 * the string and invalidates the view to trigger a redraw.
 */
package com.garvinex.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.sp2px

class CustomVerticalTextView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val mPaint = Paint()
    private val rect = Rect()

    /**
     * Assigning this property directly does not redraw the view; setText does.
     */
    var mText: String = ""

    init {
        mPaint.color = Color.WHITE
        mPaint.style = Paint.Style.FILL
        mPaint.textSize = sp2px(MDApplication.appContext, 12f).toFloat()
        mPaint.flags = Paint.ANTI_ALIAS_FLAG
    }

    fun setText(str: String) {
        mText = str
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Always 100dp × 20dp, whatever the parent's measure specs allow.
        setMeasuredDimension(dp2px(100f), dp2px(20f))
    }

    override fun onDraw(canvas: Canvas?) {
        // An empty text draws nothing.
        if (mText.isEmpty()) {
            return
        }
        mPaint.getTextBounds(mText, 0, mText.length, rect)
        // Centres by subtracting half the text width from half the measured width. Text wider than
        // 100dp gives a negative x and is clipped.
        val x = measuredWidth / 2 - mPaint.measureText(mText) / 2
        LogUtil.d("view height:${height} measureHeight:${measuredHeight} w:${dp2px(14f)}")

        mPaint.getFontMetrics().let {
            LogUtil.d("top:${it.top} bottom:${it.bottom} ascent:${it.ascent} descent:${it.descent} leading${it.leading}")
        }
        // ascent is negative, so a baseline at -ascent puts the glyph tops at y = 0. For example,
        // an ascent of -11 gives a baseline of 11.
        canvas?.drawText(mText, x, -mPaint.ascent(), mPaint)
        canvas?.drawText(mText + "----", x + rect.width(),-mPaint.ascent()-2, mPaint)
    }




}
