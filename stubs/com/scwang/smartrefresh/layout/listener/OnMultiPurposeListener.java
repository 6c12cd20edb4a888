// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: the callback that follows the header as it moves.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Told each time the header moves, by the finger or by an animation.
 */
public interface OnMultiPurposeListener {

    /**
     * @param header        the header that moved
     * @param isDragging    true while the finger moves it, false while it is animated
     * @param percent       offset / headerHeight: 1 or more means a release starts a refresh
     * @param offset        how far the header is pulled out, in pixels
     * @param headerHeight  the header's height in pixels, which is also the refresh trigger distance
     * @param maxDragHeight the furthest the header can be pulled, in pixels
     */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}
