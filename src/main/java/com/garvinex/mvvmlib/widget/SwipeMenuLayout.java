/*
 * The horizontal scroll offset is the menu state: scrollX 0 is closed and scrollX equal to
 * menuWidth is fully open. onMeasure sums the menu widths into menuWidth, and onLayout places the
 * menus past the content's right edge so they start out of view. The touch methods turn horizontal
 * drags into scrollTo calls clamped to that range and end in an animated open or close. The static
 * openedMenu, shared by every instance, records the one open or opening menu; smoothOpen sets it,
 * and smoothClose, quickClose and detaching clear it when it is this view.
 */
package com.garvinex.mvvmlib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 侧滑菜单布局
 * The first child is the content and fills the width; the other children are menu items placed to
 * its right in order. Dragging left reveals them. Only one SwipeMenuLayout is open at a time: touching
 * another one closes the open one, and tapping the content of an open one closes it.
 */
public class SwipeMenuLayout extends ViewGroup {

    private static final long ANIMATION_DURATION = 200L;

    /** 当前打开(或正在打开)的菜单 */
    private static SwipeMenuLayout openedMenu;

    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    /**
     * Sum of the visible menu widths from the last measure, and the largest scrollX allowed.
     */
    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * closeOnTap marks a touch that began on the visible content of an open menu; dragging marks a
     * recognised horizontal drag.
     */
    private boolean closeOnTap;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content is measured with the parent's specs and alone decides this view's width and
        // height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int contentHeight = content.getMeasuredHeight();

        menuWidth = 0;
        // Menus get the content's height, exactly for MATCH_PARENT and as an upper bound
        // otherwise, and an UNSPECIFIED width so they keep their own widths.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = menu.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width);
            int childHeightSpec = lp.height == LayoutParams.MATCH_PARENT
                    ? menuHeightSpec
                    : getChildMeasureSpec(menuHeightSpec, 0, lp.height);
            menu.measure(childWidthSpec, childHeightSpec);
            // Example: menus of 80 and 120 px give menuWidth 200, so scrollX runs from 0 to 200
            // and the open/close threshold below is 100.
            menuWidth += menu.getMeasuredWidth();
        }

        // Menu widths are left out, so the menus lie outside the view's bounds until scrolled into
        // view.
        int width = resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getChildAt(0);
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        int x = left + content.getMeasuredWidth();
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(x, top, x + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
        // If menus shrank or were hidden while open, the offset is pulled back so no blank gap
        // shows.
        if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                // Stopping a running animation lets a new drag start from the current offset.
                cancelAnimation();
                if (openedMenu != null && openedMenu != this) {
                    // Touching any other instance closes the open one, so only one menu stays
                    // open.
                    openedMenu.smoothClose();
                }
                // A touch on the visible part of the content of an open menu only closes it.
                closeOnTap = getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
                // Returning true sends this and the later events to onTouchEvent and none to the
                // children; with width 360 and scrollX 200 the content shows for x below 160, so a
                // touch at 100 is intercepted and one at 250 goes to a menu item.
                return closeOnTap;
            case MotionEvent.ACTION_MOVE:
                // Once a horizontal drag is recognised the gesture is taken from the child, which
                // then receives ACTION_CANCEL.
                if (startDragIfNeeded(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // The tracker gets every event that reaches this method until resetTouch recycles it.
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consumed so that the following moves of a touch on a non-clickable area arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfNeeded(ev);
                }
                if (dragging) {
                    // A finger moving left lowers ev.getX() and raises scrollX, opening further;
                    // the clamp keeps the offset within 0..menuWidth.
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Units of 1000 give pixels per second, capped at the system maximum; a
                    // negative velocity is a leftward fling.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityX = velocityTracker.getXVelocity();
                    if (velocityX < -minFlingVelocity) {
                        smoothOpen();
                    } else if (velocityX > minFlingVelocity) {
                        smoothClose();
                    } else if (getScrollX() > menuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                } else if (closeOnTap) {
                    smoothClose();
                } else {
                    // A plain tap that reaches this view, such as one on a non-clickable content
                    // area, is reported as a click.
                    performClick();
                }
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging || closeOnTap) {
                    // A cancelled tap-to-close still closes; a cancelled drag settles by position
                    // only, ignoring velocity.
                    if (getScrollX() > menuWidth / 2 && !closeOnTap) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                }
                resetTouch();
                break;
            default:
                break;
        }
        return true;
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Requires menus to reveal, movement past the system touch slop, and more horizontal than
        // vertical movement.
        if (menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            closeOnTap = false;
            // lastX restarts here so the slop distance already moved is not applied as a jump.
            lastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops scrolling parents, such as a list, from taking over the gesture once the
                // drag begins.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    private void resetTouch() {
        dragging = false;
        closeOnTap = false;
        if (velocityTracker != null) {
            // Recycled after every gesture and obtained again on the next event.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void smoothOpen() {
        // Recorded as open before the animation ends.
        openedMenu = this;
        animateScrollTo(menuWidth);
    }

    private void smoothClose() {
        // Clears the shared reference only if this view holds it; another open menu stays
        // recorded.
        if (openedMenu == this) {
            openedMenu = null;
        }
        animateScrollTo(0);
    }

    /**
     * 立即关闭菜单, 没有动画
     */
    public void quickClose() {
        if (openedMenu == this) {
            openedMenu = null;
        }
        cancelAnimation();
        scrollTo(0, 0);
    }

    private void animateScrollTo(int targetX) {
        cancelAnimation();
        // Already at the target; the running animation was cancelled just above.
        if (getScrollX() == targetX) {
            return;
        }
        animator = ValueAnimator.ofInt(getScrollX(), targetX);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dropping the finished animator leaves cancelAnimation nothing to cancel.
                animator = null;
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the shared reference so a detached view is not kept as the open menu, and resets
        // the offset so the view starts closed if attached again.
        if (openedMenu == this) {
            quickClose();
        }
        // Also stops an animation on a view that was not the recorded open menu.
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
