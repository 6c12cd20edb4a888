// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: the callback fired when the layout starts loading more.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a load-more starts; end it with {@link RefreshLayout#finishLoadMore(int)} or
 * {@link RefreshLayout#finishLoadMoreWithNoMoreData()}.
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
