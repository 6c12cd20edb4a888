/*
 * A TextView that thickens its glyphs by drawing text with a fill-and-stroke paint. The stroke
 * width comes from the strokeWidth styleable attribute and defaults to 0.5. The shorter
 * constructors chain to the three-argument one, which reads the attribute, and onDraw applies the
 * width before each draw.
 */
package com.garvinex.mvvmlib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.garvinex.mvvmlib.R

/**
 * 支持设置加粗宽度的 TextView
 */
class MediumBoldTextView: AppCompatTextView {
    
    /**
     * Changing this takes effect only on the next draw, because the setter does not request one.
     */
    var strokeWidth = 0.5f
    
    constructor(context: Context) : this(context, null)
    
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.MediumBoldTextView, defStyleAttr, 0)
            .apply { 
                strokeWidth = getFloat(R.styleable.MediumBoldTextView_strokeWidth, 0.5f)
                recycle()
            }
    }
    
    override fun onDraw(canvas: Canvas) {
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)
    }
    
}
