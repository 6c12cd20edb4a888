/*
 * Renders a text range as an outlined rounded badge. It paints a rounded rectangle in the stroke
 * color, then a second one inset by half the stroke width in the fill color over it, so only a rim
 * of stroke color remains. Last comes the text, vertically centered and indented by the radius.
 */
package com.melvitra.live.view.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.garvinex.mvvmlib.utils.ScreenUtilKt;

public class RadiusStrokeBackgroundSpan extends ReplacementSpan {
    private Paint newPaint;
    private int mColor;
    private int mRadius;
    private int mSize;
    private int mTextColor;
    private int mStrokeColor;
    private int mStrokeWidth;


    public RadiusStrokeBackgroundSpan(Context context, int color, int strokeColor, int strokeWidth, int radius, int sp) {

        // Passes 0 as the text color, which draw treats as a signal to use the host paint's color.
        this(context, color, strokeColor, 0, strokeWidth, radius, sp);
    }

    public RadiusStrokeBackgroundSpan(Context context, int color, int strokeColor, int textColor, int strokeWidth, int radius, int sp) {

        mColor = color;
        mTextColor = textColor;
        mStrokeColor = strokeColor;
        // Only half the width is kept, by integer division: 4 becomes 2, and 1 becomes 0, which
        // leaves no visible rim.
        mStrokeWidth = strokeWidth / 2;
        mRadius = radius;
        newPaint = new Paint();
        newPaint.setAntiAlias(false);
        newPaint.setTextSize(ScreenUtilKt.sp2px(context, sp));
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Badge width is the text measured with the span's own paint plus the radius on both
        // sides; draw uses it for both rectangles.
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
        float rectY = (bottom - top) / 2 - (fontMetric.bottom - fontMetric.top) / 2f;
        RectF strokeOval = new RectF(x, top + rectY, mSize + x, bottom - rectY);
        newPaint.setColor(mStrokeColor);
        canvas.drawRoundRect(strokeOval, mRadius, mRadius, newPaint);
        // Inset on all four sides by the halved width, so a stroke width of 4 leaves a 2-pixel
        // outline.
        RectF oval = new RectF(x + mStrokeWidth, top + rectY + mStrokeWidth, mSize + x - mStrokeWidth, bottom - rectY - mStrokeWidth);
        newPaint.setColor(mColor);
        canvas.drawRoundRect(oval, mRadius, mRadius, newPaint);
        newPaint.setColor(textColor);
        Log.d("TAG", "start->" + start + "-end->" + end + "  x:" + x + "  y:" + y + "  top:" + top + "   bottom:" + bottom + "  ascent:" + newPaint.ascent() + " descent:" + newPaint.descent());
        canvas.drawText(text, start, end, x + mRadius, (top + (bottom - top) / 2 + (fontMetric.bottom - fontMetric.top) / 2f - fontMetric.bottom), newPaint);
    }
}
