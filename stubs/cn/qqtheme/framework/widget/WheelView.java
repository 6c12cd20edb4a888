// Stand-in for AndroidPicker's wheel (the library is not served here): a scrollable wheel of text items drawn on a plain View, with fling, snapping and a selection callback.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of a picker. The centred item is the selected one; the listener hears about it once the
 * wheel comes to rest on a new item. Used by the pickers of this package (and by the time selector
 * dialog stand-in).
 */
public class WheelView extends View {

    /** Told the index of the item the wheel settled on. */
    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;

    private OnItemSelectListener listener;
    private VelocityTracker velocityTracker;
    private int selectedIndex;
    private int notifiedIndex = -1;
    /** Pixel offset of the wheel: 0 centres item 0, itemHeight centres item 1, ... */
    private float offsetY;
    private float lastTouchY;
    private float downY;
    private boolean dragging;
    private boolean moved;

    private float textSizeSp = 16;
    private int textColorFocus = 0xFF333333;
    private int textColorNormal = 0xFFBBBBBB;
    private int dividerColor = 0xFFE5E5E5;
    private float dividerRatio = 0f;
    private boolean dividerVisible = true;
    private int offset = 3;
    private float lineSpaceMultiplier = 2.0f;
    private int itemHeight;

    /**
     * Only a Context constructor exists in this stub, unlike the library's WheelView, which also
     * takes an AttributeSet, so this wheel cannot be inflated from layout XML and has to be
     * created in code.
     */
    public WheelView(Context context) {
        super(context);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        applyTextSize();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /** Replaces the items and centres {@code index} (clamped) without telling the listener. */
    public void setItems(List<String> newItems, int index) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        scroller.forceFinished(true);
        selectedIndex = clamp(index);
        notifiedIndex = selectedIndex;
        offsetY = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    /** Centres {@code index} (clamped) without telling the listener. */
    public void setSelectedIndex(int index) {
        setItems(new ArrayList<>(items), index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<String> getItems() {
        return new ArrayList<>(items);
    }

    public void setTextSize(float sp) {
        textSizeSp = sp;
        applyTextSize();
    }

    public void setTextColor(int focus, int normal) {
        textColorFocus = focus;
        textColorNormal = normal;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
        invalidate();
    }

    /** Part of the width left blank at each end of the divider lines (0 draws them full width). */
    public void setDividerRatio(float ratio) {
        dividerRatio = Math.max(0f, Math.min(0.5f, ratio));
        invalidate();
    }

    /** Number of items shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    /** Item height as a multiple of the text height. */
    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = Math.max(1f, multiplier);
        applyTextSize();
    }

    private void applyTextSize() {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        itemHeight = Math.max(1, (int) Math.ceil((fm.descent - fm.ascent) * lineSpaceMultiplier));
        offsetY = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    private int clamp(int index) {
        if (items.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    private float maxOffset() {
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (String s : items) {
            maxText = Math.max(maxText, textPaint.measureText(s));
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        int wantW = (int) Math.ceil(maxText) + 2 * pad + getPaddingLeft() + getPaddingRight();
        int wantH = itemHeight * (2 * offset + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int current = currentIndex();
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - offsetY;
            float distance = Math.abs(y - centerY);
            if (distance > centerY + itemHeight) {
                continue;
            }
            textPaint.setColor(i == current ? textColorFocus : textColorNormal);
            float fade = 1f - Math.min(1f, distance / (centerY + itemHeight)) * 0.7f;
            textPaint.setAlpha((int) (Color.alpha(textPaint.getColor()) * fade));
            canvas.drawText(items.get(i), centerX, y + baselineShift, textPaint);
        }
        if (dividerVisible) {
            dividerPaint.setColor(dividerColor);
            float inset = getWidth() * dividerRatio;
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            canvas.drawLine(inset, top, getWidth() - inset, top, dividerPaint);
            canvas.drawLine(inset, bottom, getWidth() - inset, bottom, dividerPaint);
        }
    }

    private int currentIndex() {
        if (itemHeight <= 0) {
            return selectedIndex;
        }
        return clamp(Math.round(offsetY / itemHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                dragging = true;
                moved = false;
                lastTouchY = downY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                offsetY = Math.max(-itemHeight / 2f, Math.min(maxOffset() + itemHeight / 2f, offsetY - dy));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (!moved) {
                    // a tap on an item above or below the centre brings that item to the centre
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    scrollToIndex(currentIndex() + steps);
                } else {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float vy = velocityTracker.getYVelocity();
                    if (Math.abs(vy) > minFling) {
                        scroller.fling(0, (int) offsetY, 0, (int) -vy, 0, 0, 0, (int) maxOffset());
                        postInvalidateOnAnimation();
                    } else {
                        scrollToIndex(currentIndex());
                    }
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                scrollToIndex(currentIndex());
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void scrollToIndex(int index) {
        int target = clamp(index) * itemHeight;
        scroller.forceFinished(true);
        int dy = (int) (target - offsetY);
        if (dy == 0) {
            offsetY = target;
            settle();
            invalidate();
            return;
        }
        scroller.startScroll(0, (int) offsetY, 0, dy, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished() && !dragging) {
                scrollToIndex(currentIndex());
            } else {
                postInvalidateOnAnimation();
            }
        } else if (!dragging && itemHeight > 0 && offsetY != currentIndex() * itemHeight && scroller.isFinished()) {
            scrollToIndex(currentIndex());
        }
    }

    private void settle() {
        selectedIndex = currentIndex();
        if (selectedIndex != notifiedIndex) {
            notifiedIndex = selectedIndex;
            if (listener != null) {
                listener.onSelected(selectedIndex);
            }
        }
    }
}
