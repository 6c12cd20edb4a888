// Stand-in for the AlphaTabs library, which is not served here: the callback that AlphaTabsIndicator fires when a tab gets selected.
package com.yinglan.alphatabs;

/**
 * Told the index of the tab that was just selected.
 */
public interface OnTabChangedListner {
    void onTabSelected(int tabNum);
}
