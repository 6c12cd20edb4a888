/*
 * Smooth scroller that aligns the target item with the list's start edge on both axes.
 */
package com.garvinex.mvvmlib.adapter.multiple;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        //滚动到头部对齐
        return SNAP_TO_START;
    }


    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Example: at 480 dpi each pixel takes 30/480 = 0.0625 ms, so a 1000 px scroll runs about
        // 62 ms.
        return 30f/displayMetrics.densityDpi;
    }
}
