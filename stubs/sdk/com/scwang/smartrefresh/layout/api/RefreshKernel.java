// Stand-in for SmartRefreshLayout 1.0.5 (not served): handle a footer receives in onInitialized.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
