// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: the callback fired when the layout starts a refresh.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a pull-down refresh starts; end it with {@link RefreshLayout#finishRefresh()}.
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
