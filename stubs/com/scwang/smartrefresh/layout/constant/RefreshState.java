// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: the states a refresh layout goes through, as its header and footer are told them.
package com.scwang.smartrefresh.layout.constant;

/**
 * Where a refresh layout is: idle, pulled, running or finishing a refresh (header) or load-more (footer).
 */
public enum RefreshState {
    /** Nothing pulled or running. */
    None,
    /** The header is pulled, not yet far enough to refresh on release. */
    PullDownToRefresh,
    /** The header is pulled far enough: a release starts a refresh. */
    ReleaseToRefresh,
    Refreshing,
    /** The refresh ended; the header slides away. */
    RefreshFinish,
    /** The footer is pulled, not yet far enough to load on release. */
    PullUpToLoad,
    /** The footer is pulled far enough: a release starts a load-more. */
    ReleaseToLoad,
    Loading,
    /** The load-more ended; the footer slides away. */
    LoadFinish
}
