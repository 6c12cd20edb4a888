package com.melvitra.live.preview_live.util;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text filled with a vertical gradient, startColor at the top of the glyphs and
 * endColor at the bottom. Size and typeface come from the host paint, so size spans on the same
 * text still apply.
 */
public class LinearGradientFontSpan extends ReplacementSpan {
    private final int mStartColor;
    private final int mEndColor;

    public LinearGradientFontSpan(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt hostFm = paint.getFontMetricsInt();
            fm.ascent = hostFm.ascent;
            fm.descent = hostFm.descent;
            fm.top = hostFm.top;
            fm.bottom = hostFm.bottom;
        }
        return (int) Math.ceil(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // A copy, so the shader does not stay on the paint used for the rest of the line.
        TextPaint gradientPaint = new TextPaint(paint);
        Paint.FontMetrics fm = gradientPaint.getFontMetrics();
        gradientPaint.setShader(new LinearGradient(0, y + fm.ascent, 0, y + fm.descent,
                mStartColor, mEndColor, Shader.TileMode.CLAMP));
        canvas.drawText(text, start, end, x, y, gradientPaint);
    }
}
