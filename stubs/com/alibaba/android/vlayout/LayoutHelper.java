// Stand-in for Alibaba vlayout, which is not served here: the base of the layout strategies that a DelegateAdapter.Adapter names for its block of items.
package com.alibaba.android.vlayout;

/**
 * How one block of items is laid out.
 */
public abstract class LayoutHelper {
}
