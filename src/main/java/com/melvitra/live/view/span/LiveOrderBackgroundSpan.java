/*
 * Draws a text range as an outlined rounded pill. It paints an outer rounded rectangle in the
 * stroke color, then a smaller one inset by half the stroke width in the fill color, then the text
 * centered vertically. The width is the text measured with the span's own sp-sized paint plus the
 * radius on each side; getSize stores it in mSize for draw to read.
 */
package com.melvitra.live.view.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.garvinex.mvvmlib.utils.ScreenUtilKt;

public class LiveOrderBackgroundSpan extends ReplacementSpan {
    private Paint newPaint;
    private int mColor;
    private int mRadius;
    private int mSize;
    private int mTextColor;
    private int mStrokeColor;
    private int mStrokeWidth;


    /**
     * A text color of 0 makes draw fall back to the host paint's color.
     */
    public LiveOrderBackgroundSpan(Context context, int color, int strokeColor, int strokeWidth, int radius, int sp) {
        this(context, color, strokeColor, 0, strokeWidth, radius, sp);
    }

    public LiveOrderBackgroundSpan(Context context, int color, int strokeColor, int textColor, int strokeWidth, int radius, int sp) {
        mColor = color;
        mTextColor = textColor;
        mStrokeColor = strokeColor;
        // Halved with integer division, so a stroke width of 3 insets the fill by 1 pixel.
        mStrokeWidth = strokeWidth / 2;
        mRadius = radius;
        newPaint = new Paint();
        newPaint.setAntiAlias(false);
        newPaint.setTextSize(ScreenUtilKt.sp2px(context, sp));
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        mSize = (int) (newPaint.measureText(text, start, end) + mRadius * 2);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int textColor = paint.getColor();
        if (mTextColor != 0) {
            textColor = mTextColor;
        }
        newPaint.setColor(mColor);
        newPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetric = newPaint.getFontMetrics();
        // Vertical inset that makes the pill as tall as the font's top-to-bottom extent: with top
        // 0, bottom 40, font top -22 and font bottom 6, it is 20 - 14 = 6, so the pill spans 6 to
        // 34.
        float rectY = (bottom - top) / 2 - (fontMetric.bottom - fontMetric.top) / 2f;
        RectF strokeOval = new RectF(x, top + rectY, mSize + x, bottom - rectY);
        newPaint.setColor(mStrokeColor);
        canvas.drawRoundRect(strokeOval, mRadius, mRadius, newPaint);
        RectF oval = new RectF(x + mStrokeWidth, top + rectY + mStrokeWidth, mSize + x - mStrokeWidth, bottom - rectY - mStrokeWidth);
        newPaint.setColor(mColor);
        canvas.drawRoundRect(oval, mRadius, mRadius, newPaint);
        newPaint.setColor(textColor);
        Log.d("TAG", "start->" + start + "-end->" + end + "  x:" + x + "  y:" + y + "  top:" + top + "   bottom:" + bottom + "  ascent:" + newPaint.ascent() + " descent:" + newPaint.descent());
        canvas.drawText(text, start, end, x + mRadius, (top + (bottom - top) / 2 + (fontMetric.bottom - fontMetric.top) / 2f - fontMetric.bottom), newPaint);
    }
}
