// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: the footer that a refresh layout reveals below its content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * A load-more footer: the view shown below the content while it is pulled up or loading. A child
 * of the layout that is a RefreshFooter becomes its footer; the layout tells it each state change
 * and whether there is more data.
 */
public interface RefreshFooter extends OnStateChangedListener {

    /** The view the layout places below its content. */
    @NonNull
    View getView();

    /**
     * Told whether all data is loaded, so it can say so.
     *
     * @return whether the footer shows that state
     */
    boolean setNoMoreData(boolean noMoreData);
}
