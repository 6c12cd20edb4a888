// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: an OnMultiPurposeListener whose callbacks do nothing, to override as needed.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Empty {@link OnMultiPurposeListener}; subclasses override the callbacks they need.
 */
public class SimpleMultiPurposeListener implements OnMultiPurposeListener {

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }
}
