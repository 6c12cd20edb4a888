/*
 * Draws a text range on a filled rounded rectangle in a fixed color, then draws the text over it
 * in the host paint's color, centered vertically. The width is the text measured with the span's
 * own sp-sized paint plus the radius on both sides.
 */
package com.melvitra.live.view.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.garvinex.mvvmlib.utils.ScreenUtilKt;

public class RadiusBackgroundSpan extends ReplacementSpan {
    private Paint newPaint;
    private int mColor;
    private int mRadius;
    private int mSize;

    public RadiusBackgroundSpan(Context context, int color, int radius, int sp) {

        mColor = color;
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
        // The text takes the host paint's color, while the background uses mColor.
        int color = paint.getColor();
        newPaint.setColor(mColor);
        newPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetric = newPaint.getFontMetrics();
        // The inset makes the rectangle match the font's top-to-bottom height and centers it
        // between top and bottom.
        float rectY = (bottom - top) / 2 - (fontMetric.bottom - fontMetric.top) / 2f;
        RectF oval = new RectF(x, top + rectY, mSize + x, bottom - rectY);
        canvas.drawRoundRect(oval, mRadius, mRadius, newPaint);
        newPaint.setColor(color);
        Log.d("TAG", "start->" + start + "-end->" + end + "  x:" + x + "  y:" + y + "  top:" + top + "   bottom:" + bottom + "  ascent:" + newPaint.ascent() + " descent:" + newPaint.descent());
        // Places the baseline so the font box is centered in the line, with the text indented by
        // the radius.
        canvas.drawText(text, start, end, x + mRadius, (top + (bottom - top) / 2 + (fontMetric.bottom - fontMetric.top) / 2f - fontMetric.bottom), newPaint);
    }
}
