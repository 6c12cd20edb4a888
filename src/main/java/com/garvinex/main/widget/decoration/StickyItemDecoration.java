package com.garvinex.main.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the header of the section being read pinned at the top of the list. The pinned header is a
 * holder of its own, made and bound by the list's adapter; the next header pushes it up as it
 * arrives. Which rows are headers, and their view type, come from the {@link StickyView}; by
 * default a header is a row whose view is tagged {@code true}, of view type 1.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyView mStickyView;
    /** Positions of the headers seen so far, ascending. */
    private final List<Integer> mStickyPositions = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private RecyclerView.ViewHolder mStickyHolder;
    private int mBindPosition = -1;
    /** Where the pinned header was last drawn, empty while none is. */
    private final Rect mStickyBounds = new Rect();
    private OnStickyViewListener mListener;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            reset();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            for (int i = 0; i < mStickyPositions.size(); i++) {
                int position = mStickyPositions.get(i);
                if (position >= positionStart) {
                    mStickyPositions.set(i, position + itemCount);
                }
            }
            if (mBindPosition >= positionStart) {
                mBindPosition += itemCount;
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            reset();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            reset();
        }
    };

    public StickyItemDecoration() {
        this(new StickyView() {
            @Override
            public boolean isStickyView(View view) {
                return Boolean.TRUE.equals(view.getTag());
            }

            @Override
            public int getStickViewType() {
                return 1;
            }
        });
    }

    public StickyItemDecoration(StickyView stickyView) {
        mStickyView = stickyView;
    }

    /**
     * Called each time the pinned header has been bound to a new section, so the adapter can set
     * its state and clicks up again.
     */
    public void setOnStickyViewListener(OnStickyViewListener listener) {
        mListener = listener;
    }

    private void reset() {
        mStickyPositions.clear();
        mBindPosition = -1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        mStickyBounds.setEmpty();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) parent.getAdapter();
        if (adapter != mAdapter) {
            if (mAdapter != null) {
                mAdapter.unregisterAdapterDataObserver(mObserver);
            }
            mAdapter = adapter;
            mStickyHolder = null;
            reset();
            if (adapter != null) {
                adapter.registerAdapterDataObserver(mObserver);
            }
        }
        if (adapter == null || adapter.getItemCount() == 0 || parent.getChildCount() == 0) {
            return;
        }
        View firstView = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(firstView);
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        View nextSticky = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !mStickyView.isStickyView(child)) {
                continue;
            }
            if (!mStickyPositions.contains(position)) {
                mStickyPositions.add(position);
                Collections.sort(mStickyPositions);
            }
            if (position > firstPosition && nextSticky == null) {
                nextSticky = child;
            }
        }
        int stickyPosition = -1;
        for (int position : mStickyPositions) {
            if (position <= firstPosition && position < adapter.getItemCount()) {
                stickyPosition = position;
            }
        }
        // Nothing to pin above the first header, nor while that header itself is fully in view.
        if (stickyPosition < 0 || (stickyPosition == firstPosition && firstView.getTop() >= parent.getPaddingTop())) {
            return;
        }
        if (mStickyHolder == null) {
            mStickyHolder = adapter.createViewHolder(parent, mStickyView.getStickViewType());
        }
        View stickyView = mStickyHolder.itemView;
        if (mBindPosition != stickyPosition) {
            adapter.bindViewHolder(mStickyHolder, stickyPosition);
            mBindPosition = stickyPosition;
            if (mListener != null) {
                mListener.onStickyView();
            }
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = stickyView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        stickyView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        int height = stickyView.getMeasuredHeight();
        stickyView.layout(0, 0, width, height);
        int offset = 0;
        if (nextSticky != null && nextSticky.getTop() - parent.getPaddingTop() < height) {
            offset = nextSticky.getTop() - parent.getPaddingTop() - height;
        }
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop() + offset;
        c.save();
        c.translate(left, top);
        stickyView.draw(c);
        c.restore();
        mStickyBounds.set(left, top, left + width, top + height);
    }

    /**
     * A tap on the pinned header goes to the clickable view under it; taps there never reach the
     * rows beneath. Returns whether the tap was on the pinned header.
     */
    boolean performStickyClick(int x, int y) {
        if (mStickyHolder == null || !mStickyBounds.contains(x, y)) {
            return false;
        }
        View target = findClickable(mStickyHolder.itemView, x - mStickyBounds.left, y - mStickyBounds.top);
        if (target != null) {
            target.performClick();
        }
        return true;
    }

    private static View findClickable(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    View found = findClickable(child, x - child.getLeft(), y - child.getTop());
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    public interface OnStickyViewListener {
        void onStickyView();
    }

    /**
     * Item touch listener that hands taps on the pinned header of a {@link StickyItemDecoration} to
     * that header.
     */
    public static class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {
        private final GestureDetector mTapDetector;

        public StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, final StickyItemDecoration decoration) {
            mTapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return decoration.performStickyClick((int) e.getX(), (int) e.getY());
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            return mTapDetector.onTouchEvent(e);
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
