package com.melvitra.live.view.datepicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings. The centre entry is the selected one, drawn largest and darkest;
 * entries fade and shrink towards the edges. Dragging moves the wheel; on release it settles on
 * the nearest entry and tells the listener. With scroll loop on, the list wraps around.
 */
public class PickerView extends View {

    /**
     * Told the settled entry after the user has dragged the wheel; view is this PickerView.
     */
    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    /** Entries drawn above and below the selected one. */
    private static final int SIDE_ITEMS = 3;
    private static final long SETTLE_DURATION = 200L;
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    private final List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxTextSize;
    private float mMinTextSize;
    private float mItemHeight;
    /** Offset of the wheel from rest, in pixels; positive is dragged down. */
    private float mMoveLength;
    private float mLastDownY;
    private boolean isDragging;
    private final int mTouchSlop;
    private boolean canScrollLoop = true;
    private boolean canShowAnim = true;
    private ValueAnimator mSettleAnimator;
    private OnSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Replaces the entries and selects the first one.
     */
    public void setDataList(List<String> dataList) {
        cancelSettle();
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        mCurrentSelected = 0;
        mMoveLength = 0;
        invalidate();
    }

    /**
     * Selects an entry by index without telling the listener; out-of-range indexes are ignored.
     */
    public void setSelected(int selected) {
        if (selected < 0 || selected >= mDataList.size()) {
            return;
        }
        cancelSettle();
        mCurrentSelected = selected;
        mMoveLength = 0;
        invalidate();
    }

    /**
     * Whether dragging past either end wraps around to the other.
     */
    public void setCanScrollLoop(boolean canLoop) {
        canScrollLoop = canLoop;
    }

    /**
     * Whether the wheel glides to the nearest entry on release instead of jumping there.
     */
    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * Stops any running animation and drops the listener; call when the host goes away.
     */
    public void onDestroy() {
        cancelSettle();
        mSelectListener = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemHeight = h / (SIDE_ITEMS * 2f + 1f);
        mMaxTextSize = mItemHeight * 0.6f;
        mMinTextSize = mMaxTextSize / 1.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty() || mItemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        for (int offset = -SIDE_ITEMS - 1; offset <= SIDE_ITEMS + 1; offset++) {
            int index = indexAt(offset);
            if (index < 0) {
                continue;
            }
            float itemY = centerY + offset * mItemHeight + mMoveLength;
            drawItem(canvas, mDataList.get(index), centerX, itemY, centerY);
        }
    }

    private void drawItem(Canvas canvas, String text, float x, float itemY, float centerY) {
        // 1 at the centre, falling to 0 at the top and bottom edges.
        float distance = Math.abs(itemY - centerY) / centerY;
        float scale = Math.max(0f, 1f - distance * distance);
        mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
        mPaint.setColor(scale > 0.9f ? SELECTED_COLOR : NORMAL_COLOR);
        mPaint.setAlpha((int) (80 + 175 * scale));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = itemY - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, x, baseline, mPaint);
    }

    /**
     * Index drawn at the given offset from the selected entry, or -1 when there is none.
     */
    private int indexAt(int offset) {
        int size = mDataList.size();
        int index = mCurrentSelected + offset;
        if (canScrollLoop) {
            return ((index % size) + size) % size;
        }
        return index >= 0 && index < size ? index : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                mLastDownY = event.getY();
                isDragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastDownY;
                if (!isDragging && Math.abs(dy) < mTouchSlop) {
                    return true;
                }
                isDragging = true;
                mLastDownY = event.getY();
                moveBy(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(float dy) {
        mMoveLength += dy;
        if (mItemHeight <= 0) {
            return;
        }
        // Every whole item dragged past the centre changes the selection by one.
        while (mMoveLength > mItemHeight / 2f) {
            if (!canScrollLoop && mCurrentSelected == 0) {
                mMoveLength = mItemHeight / 2f;
                break;
            }
            mCurrentSelected = indexAt(-1);
            mMoveLength -= mItemHeight;
        }
        while (mMoveLength < -mItemHeight / 2f) {
            if (!canScrollLoop && mCurrentSelected == mDataList.size() - 1) {
                mMoveLength = -mItemHeight / 2f;
                break;
            }
            mCurrentSelected = indexAt(1);
            mMoveLength += mItemHeight;
        }
        invalidate();
    }

    private void settle() {
        if (!canShowAnim || mMoveLength == 0f) {
            mMoveLength = 0f;
            invalidate();
            notifySelected();
            return;
        }
        mSettleAnimator = ValueAnimator.ofFloat(mMoveLength, 0f);
        mSettleAnimator.setDuration(SETTLE_DURATION);
        mSettleAnimator.setInterpolator(new DecelerateInterpolator());
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLength = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                mMoveLength = 0f;
                invalidate();
                notifySelected();
            }
        });
        mSettleAnimator.start();
    }

    private void cancelSettle() {
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
            mSettleAnimator = null;
        }
    }

    private void notifySelected() {
        if (mSelectListener != null && !mDataList.isEmpty()) {
            mSelectListener.onSelect(this, mDataList.get(mCurrentSelected));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSettle();
        super.onDetachedFromWindow();
    }
}
