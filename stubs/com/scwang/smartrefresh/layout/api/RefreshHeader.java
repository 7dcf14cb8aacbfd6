// Stand-in for SmartRefreshLayout 1.1's api.RefreshHeader: the view shown above the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
