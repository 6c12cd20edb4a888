// Stand-in for Alibaba vlayout, which is not served here: the base of the layout strategies that a DelegateAdapter.Adapter names for its block of items, holding the block's place in the whole list.
package com.alibaba.android.vlayout;

/**
 * How one block of items is laid out. The DelegateAdapter tells each helper where its block lies
 * in the whole list ({@link #setRange}) and how many items it has ({@link #setItemCount}).
 */
public abstract class LayoutHelper {
    private int itemCount;
    private int rangeStart = -1;
    private int rangeEnd = -1;

    /** Number of items in this helper's block. */
    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /** Places the block at positions start..end (inclusive) of the whole list; end &lt; start for an empty block. */
    public void setRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
    }

    /** Whether the list position lies outside this helper's block. */
    public boolean isOutOfRange(int position) {
        return position < rangeStart || position > rangeEnd;
    }
}
