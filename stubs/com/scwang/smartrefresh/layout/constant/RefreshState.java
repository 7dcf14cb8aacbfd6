// Stand-in for SmartRefreshLayout 1.1's constant.RefreshState (the states this stand-in has).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
