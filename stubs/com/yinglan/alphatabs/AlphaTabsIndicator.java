// Stand-in for the AlphaTabs library, which is not served here: a bottom tab bar whose child views are the tabs; a tap or setTabCurrenItem selects one and tells the listener, and a bound ViewPager and the tabs follow each other.
package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Horizontal row of tabs, one per child view. The selected tab is shown through the view's selected
 * state; the first tab starts selected. With a ViewPager bound, tapping a tab shows its page
 * (without scrolling through the pages between), and a page the user swipes to selects its tab.
 */
public class AlphaTabsIndicator extends LinearLayout {
    private OnTabChangedListner mListner;
    private int mCurrentItem = 0;
    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position != mCurrentItem && position >= 0 && position < getChildCount()) {
                selectTab(position);
            }
        }
    };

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
     * Binds the pager: from now on the tabs and the pager's pages select each other. The tab of the
     * pager's current page is selected at once, without telling the listener.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mPageListener);
        int current = viewPager.getCurrentItem();
        if (current >= 0 && current < getChildCount()) {
            mCurrentItem = current;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == current);
            }
        }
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
        if (mViewPager != null && mViewPager.getAdapter() != null
                && index < mViewPager.getAdapter().getCount() && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, false);
        }
        if (mListner != null) {
            mListner.onTabSelected(index);
        }
    }
}
