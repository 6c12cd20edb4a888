// Stand-in for MagicIndicator, which is not served here: a rounded line under the selected title that slides with the page scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws a line at the bottom, under the title of the current page, moving towards the next title
 * as the page scrolls. {@link #MODE_MATCH_EDGE} (the default) spans the whole title,
 * {@link #MODE_EXACTLY} is lineWidth wide and centred under it. With several colors, page i uses
 * colors[i % n] and the color blends into the next page's while scrolling.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * Mode 1 has no constant in this stub, while the MagicIndicator library also defines
     * MODE_WRAP_CONTENT there, which fits the line to the title's content rather than its whole
     * width.
     */
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<PositionData> mPositions;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions == null || mPositions.isEmpty()) {
            return;
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLine();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        updateLine();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
        updateLine();
    }

    private void updateLine() {
        if (mPositions == null || mPositions.isEmpty()) {
            invalidate();
            return;
        }
        int count = mPositions.size();
        int index = Math.max(0, Math.min(mPosition, count - 1));
        int nextIndex = Math.max(0, Math.min(mPosition + 1, count - 1));
        PositionData current = mPositions.get(index);
        PositionData next = mPositions.get(nextIndex);
        float currentLeft;
        float currentRight;
        float nextLeft;
        float nextRight;
        if (mMode == MODE_EXACTLY) {
            currentLeft = current.horizontalCenter() - mLineWidth / 2f;
            currentRight = current.horizontalCenter() + mLineWidth / 2f;
            nextLeft = next.horizontalCenter() - mLineWidth / 2f;
            nextRight = next.horizontalCenter() + mLineWidth / 2f;
        } else {
            currentLeft = current.mLeft;
            currentRight = current.mRight;
            nextLeft = next.mLeft;
            nextRight = next.mRight;
        }
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * mOffset;
        mLineRect.right = currentRight + (nextRight - currentRight) * mOffset;
        mLineRect.bottom = getHeight();
        mLineRect.top = getHeight() - mLineHeight;
        if (mColors != null && !mColors.isEmpty()) {
            int from = mColors.get(index % mColors.size());
            int to = mColors.get(nextIndex % mColors.size());
            mPaint.setColor((Integer) ARGB.evaluate(mOffset, from, to));
        }
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    /** @throws IllegalArgumentException for a mode other than MODE_MATCH_EDGE and MODE_EXACTLY */
    public void setMode(int mode) {
        // In this stub, mode 1 throws; the library accepts it as MODE_WRAP_CONTENT.
        if (mode != MODE_MATCH_EDGE && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
        updateLine();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        updateLine();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** The line's width in MODE_EXACTLY. */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        updateLine();
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(Integer... colors) {
        mColors = new ArrayList<>(Arrays.asList(colors));
        updateLine();
    }
}
