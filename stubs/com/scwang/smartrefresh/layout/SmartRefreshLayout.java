// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: wraps one content view, pulls it down to refresh and up (or scrolls it to its end) to load more, shows its header or footer meanwhile and fires the listeners.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Layout around a scrollable content view: its first child that is neither a {@link RefreshHeader}
 * nor a {@link RefreshFooter}. A child that is one of those (such as ClassicsHeader or
 * ClassicsFooter in XML) replaces the layout's own plain spinner header or footer. Dragging the
 * content down while it is at its top, or up while it is at its end, moves it with the finger at
 * half speed and reveals the header above it or the footer below it; that works for a drag the
 * layout catches itself and for one the content passes on by nested scrolling once it cannot
 * scroll further. Released past the header's (footer's) height it starts a refresh (load-more),
 * keeps the header (footer) in sight and tells the listener; otherwise it slides back. With no
 * more data the footer can still be pulled out, to show so, but starts nothing. Scrolling the
 * content to its end starts a load-more too while auto load-more is on. A refresh or load-more
 * runs until it is finished, and only one of them runs at a time. The header and footer are told
 * every {@link RefreshState} change. The header area is 100dp high and the footer's 60dp, unless
 * the header (footer) view's layout height is a fixed size.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int HEADER_HEIGHT_DP = 100;
    private static final int FOOTER_HEIGHT_DP = 60;
    private static final int ANIMATION_DURATION = 250;

    private final int mTouchSlop;
    private final int mDefaultHeaderHeight;
    private final int mDefaultFooterHeight;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int mHeaderMaxDrag;
    private int mFooterMaxDrag;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mHeaderView;
    private View mFooterView;
    private RefreshState mState = RefreshState.None;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    /** How far the content is moved: above 0 the header shows, below 0 the footer. */
    private int mSpinner;
    private ValueAnimator mAnimator;

    private float mTouchY;
    private int mDragBase;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, else 0. */
    private int mDragDirection;
    /** Set by closeHeaderOrFooter: the gesture under way moves nothing more. */
    private boolean mGestureClosed;
    /** Content pixels passed on by nested scrolling, before the drag rate: above 0 pulls the header, below 0 the footer. */
    private float mNestedTotal;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishRefresh = () -> {
        if (mRefreshing) {
            mRefreshing = false;
            setState(RefreshState.RefreshFinish);
            animateSpinner(0);
        }
    };
    private final Runnable mFinishLoadMore = () -> {
        if (mLoading) {
            mLoading = false;
            setState(RefreshState.LoadFinish);
            animateSpinner(0);
        }
    };
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::checkAutoLoadMore;
    private final RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            checkAutoLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mDefaultHeaderHeight = (int) (HEADER_HEIGHT_DP * density);
        mDefaultFooterHeight = (int) (FOOTER_HEIGHT_DP * density);
        addView(new DefaultHeader(context), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new DefaultFooter(context), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The first child that is neither the header nor the footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    /** The header's area: its view's fixed layout height, or 100dp. */
    private void updateHeaderHeight() {
        LayoutParams lp = mHeaderView.getLayoutParams();
        mHeaderHeight = lp != null && lp.height > 0 ? lp.height : mDefaultHeaderHeight;
        mHeaderMaxDrag = (int) (mHeaderHeight * MAX_DRAG_RATE);
    }

    /** The footer's area: its view's fixed layout height, or 60dp. */
    private void updateFooterHeight() {
        LayoutParams lp = mFooterView.getLayoutParams();
        mFooterHeight = lp != null && lp.height > 0 ? lp.height : mDefaultFooterHeight;
        mFooterMaxDrag = (int) (mFooterHeight * MAX_DRAG_RATE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || child == mHeaderView || child == mFooterView) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
        int innerWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooterView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    /** The content fills the padded area; the header sits just above it and the footer just below, out of sight until moved in. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || child == mHeaderView || child == mFooterView) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        mHeaderView.layout(left, top - mHeaderHeight, left + mHeaderView.getMeasuredWidth(), top);
        mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterHeight);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * A header or footer child replaces the one in place. A RecyclerView content reports its
     * scrolls itself; other contents are watched through the window's scroll notifications.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader && child != mHeaderView) {
            View old = mHeaderView;
            mHeader = (RefreshHeader) child;
            mHeaderView = child;
            updateHeaderHeight();
            child.setVisibility(mSpinner > 0 ? VISIBLE : INVISIBLE);
            if (old != null) {
                removeView(old);
            }
            mHeader.onStateChanged(this, RefreshState.None, mState);
        } else if (child instanceof RefreshFooter && child != mFooterView) {
            View old = mFooterView;
            mFooter = (RefreshFooter) child;
            mFooterView = child;
            updateFooterHeight();
            child.setVisibility(mSpinner < 0 ? VISIBLE : INVISIBLE);
            if (old != null) {
                removeView(old);
            }
            mFooter.setNoMoreData(mNoMoreData);
            mFooter.onStateChanged(this, RefreshState.None, mState);
        } else if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(mRecyclerScrollListener);
        }
        child.setTranslationY(mSpinner);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).removeOnScrollListener(mRecyclerScrollListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    /** A running animation jumps to its end; a pending finish still comes, from the main thread's queue. */
    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    // ---- touches the layout catches itself ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragDirection = 0;
                mGestureClosed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragDirection = 0;
                mGestureClosed = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                if (mDragDirection != 0) {
                    int offset = mDragBase + (int) ((ev.getY() - mTouchY) * DRAG_RATE);
                    setSpinner(clampDrag(mDragDirection, offset), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = mDragDirection;
                mDragDirection = 0;
                if (direction != 0) {
                    release(direction, ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
        }
        return true;
    }

    /**
     * Starts a drag once the finger has moved past the touch slop towards an edge that the content
     * has reached, and only when that edge's action is enabled and none is running.
     */
    private void startDragIfPulled(MotionEvent ev) {
        View content = getContent();
        if (mDragDirection != 0 || mGestureClosed || content == null || !isEnabled() || mRefreshing || mLoading) {
            return;
        }
        float dy = ev.getY() - mTouchY;
        if (Math.abs(dy) <= mTouchSlop) {
            return;
        }
        if (dy > 0 && mEnableRefresh && mSpinner >= 0 && !content.canScrollVertically(-1)) {
            mDragDirection = 1;
        } else if (dy < 0 && mEnableLoadMore && mSpinner <= 0 && !content.canScrollVertically(1)) {
            mDragDirection = -1;
        }
        if (mDragDirection != 0) {
            mTouchY = ev.getY();
            cancelAnimation();
            mDragBase = mSpinner;
        }
    }

    // ---- drags the content passes on by nested scrolling ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0 && isEnabled() && mDragDirection == 0
                && !mRefreshing && !mLoading && (mEnableRefresh || mEnableLoadMore);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        mGestureClosed = false;
        cancelAnimation();
        mNestedTotal = mSpinner / DRAG_RATE;
    }

    /** While the header (footer) is out, a scroll back towards it first pushes it back in. */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (mGestureClosed || mRefreshing || mLoading) {
            return;
        }
        if (mNestedTotal > 0 && dy > 0) {
            int used = (int) Math.min(dy, Math.ceil(mNestedTotal));
            mNestedTotal = Math.max(0f, mNestedTotal - dy);
            consumed[1] = used;
            moveByNestedScroll();
        } else if (mNestedTotal < 0 && dy < 0) {
            int used = (int) Math.max(dy, Math.floor(mNestedTotal));
            mNestedTotal = Math.min(0f, mNestedTotal - dy);
            consumed[1] = used;
            moveByNestedScroll();
        }
    }

    /** What the content could not scroll pulls the header (at its top) or the footer (at its end). */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (mGestureClosed || mRefreshing || mLoading || dyUnconsumed == 0) {
            return;
        }
        View content = getContent();
        if (dyUnconsumed < 0 && mEnableRefresh && mNestedTotal >= 0 && (content == null || !content.canScrollVertically(-1))) {
            mNestedTotal -= dyUnconsumed;
            moveByNestedScroll();
        } else if (dyUnconsumed > 0 && mEnableLoadMore && mNestedTotal <= 0 && (content == null || !content.canScrollVertically(1))) {
            mNestedTotal -= dyUnconsumed;
            moveByNestedScroll();
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        float total = mNestedTotal;
        mNestedTotal = 0;
        if (!mGestureClosed && !mRefreshing && !mLoading && total != 0) {
            release(total > 0 ? 1 : -1, true);
        }
    }

    private void moveByNestedScroll() {
        int direction = mNestedTotal > 0 ? 1 : -1;
        setSpinner(clampDrag(direction, (int) (mNestedTotal * DRAG_RATE)), true);
    }

    // ---- moving the content, header and footer ----

    private int clampDrag(int direction, int offset) {
        return direction > 0 ? Math.max(0, Math.min(offset, mHeaderMaxDrag)) : Math.min(0, Math.max(offset, -mFooterMaxDrag));
    }

    /** A drag let go: past the trigger distance it starts the action, otherwise it slides back. */
    private void release(int direction, boolean released) {
        if (released && direction > 0 && mSpinner >= mHeaderHeight) {
            startRefresh();
        } else if (released && direction < 0 && -mSpinner >= mFooterHeight && canLoadMore()) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        mHeader.onStateChanged(this, old, state);
        mFooter.onStateChanged(this, old, state);
    }

    private void setSpinner(int spinner, boolean dragging) {
        if (spinner == mSpinner) {
            return;
        }
        int old = mSpinner;
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        mHeaderView.setVisibility(spinner > 0 ? VISIBLE : INVISIBLE);
        mFooterView.setVisibility(spinner < 0 ? VISIBLE : INVISIBLE);
        if (dragging) {
            if (spinner > 0) {
                setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (spinner < 0) {
                setState(-spinner >= mFooterHeight && canLoadMore() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
        if (mMultiPurposeListener != null && spinner >= 0 && (old > 0 || spinner > 0)) {
            mMultiPurposeListener.onHeaderMoving(mHeader, dragging, spinner / (float) mHeaderHeight, spinner,
                    mHeaderHeight, mHeaderMaxDrag);
        }
    }

    /** Slides the content to target; once back at 0 after a finish, the state returns to None. */
    private void animateSpinner(int target) {
        cancelAnimation();
        if (target == mSpinner || !isAttachedToWindow()) {
            setSpinner(target, false);
            onSpinnerSettled();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            if (mAnimator == a) {
                setSpinner((Integer) a.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                    onSpinnerSettled();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void onSpinnerSettled() {
        if (mSpinner == 0 && !mRefreshing && !mLoading && mDragDirection == 0 && mNestedTotal == 0) {
            setState(RefreshState.None);
        }
    }

    private void cancelAnimation() {
        ValueAnimator animator = mAnimator;
        mAnimator = null;
        if (animator != null) {
            animator.cancel();
        }
    }

    // ---- refresh and load-more ----

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData;
    }

    private void checkAutoLoadMore() {
        View content = getContent();
        if (content != null && isEnabled() && mEnableAutoLoadMore && canLoadMore() && !mRefreshing && !mLoading
                && mDragDirection == 0 && mNestedTotal == 0 && mSpinner == 0
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        mHandler.removeCallbacks(mFinishRefresh);
        mRefreshing = true;
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mHandler.removeCallbacks(mFinishLoadMore);
        mLoading = true;
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        if (mRefreshing) {
            setNoMoreData(false);
            mHandler.removeCallbacks(mFinishRefresh);
            if (delayed <= 0) {
                mFinishRefresh.run();
            } else {
                mHandler.postDelayed(mFinishRefresh, delayed);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        if (mLoading) {
            mHandler.removeCallbacks(mFinishLoadMore);
            if (delayed <= 0) {
                mFinishLoadMore.run();
            } else {
                mHandler.postDelayed(mFinishLoadMore, delayed);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mHandler.removeCallbacks(mFinishLoadMore);
        setNoMoreData(true);
        if (mLoading) {
            mLoading = false;
            setState(RefreshState.LoadFinish);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        if (mDragDirection != 0 || mNestedTotal != 0) {
            mGestureClosed = true;
        }
        mDragDirection = 0;
        mNestedTotal = 0;
        mHandler.removeCallbacks(mFinishRefresh);
        mHandler.removeCallbacks(mFinishLoadMore);
        mRefreshing = false;
        mLoading = false;
        setState(mSpinner > 0 ? RefreshState.RefreshFinish : mSpinner < 0 ? RefreshState.LoadFinish : RefreshState.None);
        animateSpinner(0);
        return this;
    }

    /** An indeterminate spinner centred in its box. */
    private static class SpinnerView extends FrameLayout {
        SpinnerView(Context context) {
            super(context);
            addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        @NonNull
        public View getView() {
            return this;
        }

        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        }
    }

    /** The header used while no RefreshHeader child is given: a spinner. */
    private static final class DefaultHeader extends SpinnerView implements RefreshHeader {
        DefaultHeader(Context context) {
            super(context);
        }
    }

    /** The footer used while no RefreshFooter child is given: a spinner, hidden once there is no more data. */
    private static final class DefaultFooter extends SpinnerView implements RefreshFooter {
        DefaultFooter(Context context) {
            super(context);
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            getChildAt(0).setVisibility(noMoreData ? INVISIBLE : VISIBLE);
            return true;
        }
    }
}
