// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: the header that a refresh layout reveals above its content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * A refresh header: the view shown above the content while it is pulled down or refreshing. A
 * child of the layout that is a RefreshHeader becomes its header; the layout tells it each state
 * change.
 */
public interface RefreshHeader extends OnStateChangedListener {

    /** The view the layout places above its content. */
    @NonNull
    View getView();
}
