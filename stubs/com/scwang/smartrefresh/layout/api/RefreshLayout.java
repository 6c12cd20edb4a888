// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: the interface of a pull-to-refresh / load-more layout, as its listeners see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh and load-more layout; setters return the layout for chaining.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether scrolling the content to its end starts a load-more by itself; on by default. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** Setting a listener also enables load-more, unless setEnableLoadMore was called. */
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** While set, no load-more starts. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Ends a running refresh, which also clears the no-more-data state. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more after the given delay in milliseconds. */
    RefreshLayout finishLoadMore(int delayed);

    /** Ends a running load-more and sets the no-more-data state. */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
