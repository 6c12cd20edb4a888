// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: one callback object for both a refresh and a load-more.
package com.scwang.smartrefresh.layout.listener;

/**
 * Both {@link OnRefreshListener} and {@link OnLoadMoreListener}, to be set with one call.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
