/*
 * Draws a text range on a filled rounded rectangle, with both the background and text colors fixed
 * at construction and the host paint's color ignored. The width is the text measured with the
 * span's own sp-sized paint plus the radius on each side, stored in mSize for draw to use.
 */
package com.melvitra.live.view.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.garvinex.mvvmlib.utils.ScreenUtilKt;

public class RadiusFillBackgroundSpan extends ReplacementSpan {
    private Paint newPaint;
    private int mRadius;
    private int mSize;
    private int mTextColor;
    private int bgColor;

    public RadiusFillBackgroundSpan(Context context, int bgColor, int textColor, int radius, int sp) {
        mTextColor = textColor;
        mRadius = radius;
        this.bgColor = bgColor;
        newPaint = new Paint();
        newPaint.setAntiAlias(false);
        newPaint.setTextSize(ScreenUtilKt.sp2px(context, sp));

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Draw reads the mSize set here as the right edge of the rectangle.
        mSize = (int) (newPaint.measureText(text, start, end) + mRadius * 2);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        newPaint.setColor(bgColor);
        newPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetric = newPaint.getFontMetrics();
        // The line height is halved with integer division: for a line from 0 to 41 and a font 28
        // tall, rectY is 20 - 14 = 6 and the box spans 6 to 35, one pixel taller than the font.
        float rectY = (bottom - top) / 2 - (fontMetric.bottom - fontMetric.top) / 2f;
        RectF oval = new RectF(x, top + rectY, mSize + x, bottom - rectY);
        canvas.drawRoundRect(oval, mRadius, mRadius, newPaint);
        newPaint.setColor(mTextColor);
        Log.d("TAG", "start->" + start + "-end->" + end + "  x:" + x + "  y:" + y + "  top:" + top + "   bottom:" + bottom + "  ascent:" + newPaint.ascent() + " descent:" + newPaint.descent());
        canvas.drawText(text, start, end, x + mRadius, (top + (bottom - top) / 2 + (fontMetric.bottom - fontMetric.top) / 2f - fontMetric.bottom), newPaint);
    }
}
