// Stand-in for SmartRefreshLayout 1.0.5 (not served): the layout type handed to the refresh/load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a running refresh after {@code delayed} milliseconds. */
    RefreshLayout finishRefresh(int delayed);
}
