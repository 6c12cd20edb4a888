/*
 * Callbacks through which the adapter's TouchCallback asks whether drag, swipe, drop and removal
 * are allowed, and reports the item view's drag, swipe, idle and cleared states.
 */
package com.garvinex.mvvmlib.adapter.multiple;

import android.view.View;

import java.util.List;

public interface OnMultipleViewDragChangeListener {
    boolean isLongPressDragEnabled();

    boolean isItemViewSwipeEnabled();

    boolean canDropOver();

    boolean canRemove(List<Object> allData, int position);

    boolean canMove(List<Object> allData, int fromPosition, int toPosition);

    void onItemDrag(View itemView);

    void clearBg(View itemView);

    void onItemSwipe(View itemView);

    void onItemIdle(View itemView);
}
