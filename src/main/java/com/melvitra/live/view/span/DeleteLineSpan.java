/*
 * Replaces a text range with the same characters drawn by the span's own paint, in a fixed color
 * and sp size, optionally struck through. The width comes from measuring with that paint. Draw
 * picks a baseline according to the mode and logs the positions on each call.
 */
package com.melvitra.live.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.garvinex.mvvmlib.app.MDApplication;
import com.garvinex.mvvmlib.utils.ScreenUtilKt;

public class DeleteLineSpan extends ReplacementSpan {
    private Paint newPaint;
    /**
     * Stays 0 in this class, so getSize and draw add no side padding.
     */
    private int mRadius;
    private int mSize;
    private boolean isDeleteLine;

    public DeleteLineSpan(boolean isDeleteLine, int color, int sp) {
        newPaint = new Paint();
        this.isDeleteLine = isDeleteLine;
        newPaint.setColor(color);
        newPaint.setTextSize(ScreenUtilKt.sp2px(MDApplication.appContext, sp));
        if (isDeleteLine) {

            // 在文本中间画一条线
            newPaint.setFlags(newPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        newPaint.setAntiAlias(false);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        mSize = (int) (newPaint.measureText(text, start, end) + mRadius * 2);
        return mSize;
    }

    @Override
    public void draw(
            Canvas canvas,
            CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint
    ) {

        newPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetric = newPaint.getFontMetrics();
        Log.d("TAG", "start->" + start + "-end->" + end + "  x:" + x
                + "  y:" + y + "  top:" + top + "   bottom:" + bottom
                + "  ascent:" + newPaint.ascent() + " descent:" + newPaint.descent());
        if (isDeleteLine) {
            // Puts the baseline the font's full ascent-to-descent height below top; with ascent
            // -20 and descent 5 it lands at top + 25.
            canvas.drawText(text, start, end, x + mRadius, top + (fontMetric.descent - fontMetric.ascent), newPaint);
        } else {
            // Centers the font's top-to-bottom box in the line: with top 0, bottom 40, font top
            // -22 and font bottom 6, the baseline is 20 + 14 - 6 = 28.
            canvas.drawText(text, start, end, x + mRadius, top + ((bottom - top) / 2 + (fontMetric.bottom - fontMetric.top) / 2f - fontMetric.bottom), newPaint);
        }
    }
}
