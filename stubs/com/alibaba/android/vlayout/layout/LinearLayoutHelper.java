// Stand-in for Alibaba vlayout, which is not served here: the layout strategy that stacks a block's items in one column.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Items one below the other, as in a vertical list.
 */
public class LinearLayoutHelper extends LayoutHelper {

    public LinearLayoutHelper() {
    }
}
