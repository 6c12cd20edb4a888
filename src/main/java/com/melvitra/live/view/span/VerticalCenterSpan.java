/*
 * Draws a text range in a fixed color, optionally italic and at its own pixel size, with the
 * glyphs centered vertically in the line rather than sitting on the baseline. Measuring and
 * drawing both work on a fresh copy of the host paint, so the host paint is left unchanged.
 */
package com.melvitra.live.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class VerticalCenterSpan extends ReplacementSpan {
    private int color;
    private float fontSizePx;
    private boolean isItalics;

    public VerticalCenterSpan(float fontSizePx, int color) {
        this.fontSizePx = fontSizePx;
        this.color = color;
    }

    public boolean isItalics() {
        return isItalics;
    }

    public void setItalics(boolean italics) {
        this.isItalics = italics;
    }

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence sequence = text.subSequence(start, end);
        Paint p = getCustomTextPaint(paint);
        setupItera(p);
        return (int) p.measureText(sequence.toString());
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence sequence = text.subSequence(start, end);
        Paint p = getCustomTextPaint(paint);
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        setupItera(p);
        // Moves the baseline so the glyph midpoint meets the line midpoint: with y 30, ascent -20,
        // descent 6, top 0 and bottom 40, the baseline is 30 - (23 - 20) = 27.
        canvas.drawText(sequence.toString(), x, y - ((fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2), p);
    }

    private void setupItera(Paint p) {
        if (this.isItalics) {
            // The italic face is applied to the copied paint only.
            p.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        }

    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        // A size of -1 keeps the host paint's text size.
        if (this.fontSizePx == -1.0F) {
            paint.setTextSize(srcPaint.getTextSize());
        } else {
            paint.setTextSize(this.fontSizePx);
        }

        paint.setColor(this.color);
        return paint;
    }
}
