// Stand-in for the AlphaTabs library, which is not served here: a bottom tab bar whose child views are the tabs; a tap or setTabCurrenItem selects one and tells the listener.
package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Horizontal row of tabs, one per child view. The selected tab is shown through the view's selected
 * state; the first tab starts selected.
 */
public class AlphaTabsIndicator extends LinearLayout {
    private OnTabChangedListner mListner;
    private int mCurrentItem = 0;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> selectTab(indexOfChild(v)));
        child.setSelected(indexOfChild(child) == mCurrentItem);
    }

    public void setOnTabChangedListner(OnTabChangedListner listner) {
        this.mListner = listner;
    }

    /**
     * Selects the tab as a tap on it would, so the listener is told too.
     *
     * @throws IllegalArgumentException when there is no tab at that index
     */
    public void setTabCurrenItem(int tabItem) {
        if (tabItem < 0 || tabItem >= getChildCount()) {
            throw new IllegalArgumentException("IndexOutOfBoundsException");
        }
        getChildAt(tabItem).performClick();
    }

    private void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        mCurrentItem = index;
        if (mListner != null) {
            mListner.onTabSelected(index);
        }
    }
}
