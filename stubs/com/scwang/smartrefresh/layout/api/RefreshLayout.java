// Stand-in for SmartRefreshLayout 1.1's api.RefreshLayout (the layout as its listeners see it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
