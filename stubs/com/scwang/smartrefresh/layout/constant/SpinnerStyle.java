// Stand-in for SmartRefreshLayout 1.1's constant.SpinnerStyle (the style the app picks).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
