// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: the common part of the classic header and footer, an arrow or spinner beside a line of text on the primary color.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * A centred row: an arrow (or, while running, a small spinner) and a title. Subclasses set what
 * they show for each state through {@link #show}.
 *
 * @param <T> the subclass, returned by the fluent setters
 */
public abstract class InternalClassics<T extends InternalClassics<T>> extends LinearLayout {
    private static final int ACCENT = 0xFF666666;

    protected final TextView mTitleText;
    protected final View mArrowView;
    protected final ProgressBar mProgressView;

    protected InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int iconSize = (int) (20 * density);
        mArrowView = new ArrowView(context);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(ACCENT);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = (int) (10 * density);
        addView(mArrowView, iconParams);
        addView(mProgressView, new LayoutParams(iconParams));
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight((int) (60 * density));
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /** The background of the whole header (footer) area. */
    public T setPrimaryColor(@ColorInt int primaryColor) {
        setBackgroundColor(primaryColor);
        return self();
    }

    /** As {@link #setPrimaryColor(int)}, from a color resource. */
    public T setPrimaryColorId(@ColorRes int colorId) {
        return setPrimaryColor(ContextCompat.getColor(getContext(), colorId));
    }

    /**
     * @param title      the text
     * @param arrowUp    whether the arrow points up (down otherwise); ignored while running
     * @param running    whether the spinner shows instead of the arrow
     * @param showArrow  whether the arrow shows when not running
     */
    protected void show(CharSequence title, boolean arrowUp, boolean running, boolean showArrow) {
        mTitleText.setText(title);
        mProgressView.setVisibility(running ? VISIBLE : GONE);
        mArrowView.setVisibility(!running && showArrow ? VISIBLE : GONE);
        mArrowView.setRotation(arrowUp ? 180f : 0f);
    }

    /** A downward arrow: a shaft and a head. */
    private static final class ArrowView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        ArrowView(Context context) {
            super(context);
            mPaint.setColor(ACCENT);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            float pad = mPaint.getStrokeWidth();
            mPath.reset();
            mPath.moveTo(w / 2f, pad);
            mPath.lineTo(w / 2f, h - pad);
            mPath.moveTo(w / 2f - w / 3f, h - pad - w / 3f);
            mPath.lineTo(w / 2f, h - pad);
            mPath.lineTo(w / 2f + w / 3f, h - pad - w / 3f);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
