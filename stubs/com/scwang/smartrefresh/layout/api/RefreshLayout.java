// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: the interface of a pull-to-refresh / load-more layout, as its listeners see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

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

    /** Sets both listeners at once; like setOnLoadMoreListener it enables load-more unless setEnableLoadMore was called. */
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Told where the header is while it is dragged or animated. */
    RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener);

    /** While set, no load-more starts. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Ends a running refresh at once, which also clears the no-more-data state. */
    RefreshLayout finishRefresh();

    /** Ends a running refresh after the given delay in milliseconds; the no-more-data state is cleared at once. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends a running load-more at once. */
    RefreshLayout finishLoadMore();

    /** Ends a running load-more after the given delay in milliseconds. */
    RefreshLayout finishLoadMore(int delayed);

    /** Ends a running load-more and sets the no-more-data state. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Ends a running refresh or load-more, or the drag under way, and moves the header or footer out of sight. */
    RefreshLayout closeHeaderOrFooter();
}
