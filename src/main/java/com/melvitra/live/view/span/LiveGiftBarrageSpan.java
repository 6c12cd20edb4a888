/*
 * Replaces the characters it covers with a two-line block: a bold title over smaller content text.
 * getSize reports the width of the wider string plus a gap on each side, and widens the line's
 * font metrics so the block fits. draw places both baselines so the block is centred between the
 * line's top and bottom. Both methods get the block height from blockHeight, so the height
 * reserved and the height drawn match.
 */
package com.melvitra.live.view.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.garvinex.mvvmlib.utils.ScreenUtilKt;

/**
 * Draws a gift barrage's text block in place of the characters it covers: the sender's name on
 * top and the gift text below, both left aligned and centred together on the line.
 */
public class LiveGiftBarrageSpan extends ReplacementSpan {
    private static final int TITLE_COLOR = Color.parseColor("#FFE37B");
    private static final int CONTENT_COLOR = Color.WHITE;

    private final String mTitle;
    private final String mContent;
    private final TextPaint mTitlePaint;
    private final TextPaint mContentPaint;
    /** Gap between the two lines and space on either side, in pixels. */
    private final int mGap;

    public LiveGiftBarrageSpan(Context context, String title, String content) {
        // A null title or content becomes an empty string, so measureText and drawText always get
        // a string; an empty one measures zero wide.
        mTitle = title == null ? "" : title;
        mContent = content == null ? "" : content;
        mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setTextSize(ScreenUtilKt.sp2px(context, 12f));
        mTitlePaint.setColor(TITLE_COLOR);
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mContentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mContentPaint.setTextSize(ScreenUtilKt.sp2px(context, 11f));
        mContentPaint.setColor(CONTENT_COLOR);
        mGap = ScreenUtilKt.dp2px(2f);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The framework passes a null fm when it only needs the width; then only the width below
        // is computed.
        if (fm != null) {
            // Makes the line tall enough for both lines of text, centred on the baseline's line.
            int blockHeight = blockHeight();
            Paint.FontMetricsInt hostFm = paint.getFontMetricsInt();
            // Ascent is negative and descent positive, so this is the host text's vertical centre
            // relative to the baseline. Example: ascent -30 and descent 10 give a centre of -10.
            int hostCenter = (hostFm.ascent + hostFm.descent) / 2;
            // Only ever widens the host's metrics. Continuing the example with a block 50 high:
            // ascent becomes min(-30, -35) = -35 and descent becomes max(10, 15) = 15.
            int ascent = Math.min(hostFm.ascent, hostCenter - blockHeight / 2);
            int descent = Math.max(hostFm.descent, hostCenter + blockHeight / 2);
            fm.ascent = ascent;
            // top and bottom are pushed at least as far as the new ascent and descent, so top <=
            // ascent and bottom >= descent still hold.
            fm.top = Math.min(hostFm.top, ascent);
            fm.descent = descent;
            fm.bottom = Math.max(hostFm.bottom, descent);
        }
        float width = Math.max(mTitlePaint.measureText(mTitle), mContentPaint.measureText(mContent));
        // The result is rounded up and a gap is added on both sides. Example: widths 80.3 and 60
        // give 81 + 2 * mGap.
        return (int) Math.ceil(width) + mGap * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint.FontMetrics titleFm = mTitlePaint.getFontMetrics();
        Paint.FontMetrics contentFm = mContentPaint.getFontMetrics();
        // Centres the block between the line's top and bottom, which getSize widened to fit it.
        float blockTop = (top + bottom) / 2f - blockHeight() / 2f;
        // The title's ascent is negative, so its baseline sits that far below the block's top.
        float titleBaseline = blockTop - titleFm.ascent;
        // Below the title's descent comes the gap, then the content's ascent height, which gives
        // the content baseline.
        float contentBaseline = titleBaseline + titleFm.descent + mGap - contentFm.ascent;
        // Both lines start one gap in from x, matching the gap counted twice in getSize's width.
        canvas.drawText(mTitle, x + mGap, titleBaseline, mTitlePaint);
        canvas.drawText(mContent, x + mGap, contentBaseline, mContentPaint);
    }

    private int blockHeight() {
        Paint.FontMetrics titleFm = mTitlePaint.getFontMetrics();
        Paint.FontMetrics contentFm = mContentPaint.getFontMetrics();
        // Each line's height is its descent minus its ascent; the total is rounded up so the
        // integer metrics never clip the text.
        float height = (titleFm.descent - titleFm.ascent) + mGap + (contentFm.descent - contentFm.ascent);
        return (int) Math.ceil(height);
    }
}
