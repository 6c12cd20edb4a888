// Stand-in for Alibaba vlayout, which is not served here: the RecyclerView layout manager that lays out the blocks of a DelegateAdapter one after another.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays the items of all blocks out in one scrolling line, each block's items after the previous
 * block's. The layout helpers this build has (LinearLayoutHelper) stack their items in that line,
 * which is how this manager lays out every item.
 */
public class VirtualLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private List<LayoutHelper> layoutHelpers = Collections.emptyList();

    public VirtualLayoutManager(Context context) {
        this(context, VERTICAL);
    }

    public VirtualLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public VirtualLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** The helpers of the blocks, in list order, each with its range set. */
    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        layoutHelpers = helpers == null ? Collections.<LayoutHelper>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(helpers));
        requestLayout();
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return layoutHelpers;
    }

    /** The helper whose block holds the list position, or null. */
    public LayoutHelper findLayoutHelperByPosition(int position) {
        for (LayoutHelper helper : layoutHelpers) {
            if (!helper.isOutOfRange(position)) {
                return helper;
            }
        }
        return null;
    }
}
