package com.selmeto.app.ui.components;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The chat's pull indicator: a line of text that says whether older messages are left. It sits
 * above the list (id meRefreshHeader), so it serves as the refresh header too.
 */
public class MeRefreshFooter extends AppCompatTextView implements RefreshFooter, RefreshHeader {

    public MeRefreshFooter(Context context) {
        this(context, null);
    }

    public MeRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // This is the same text that setNoMoreData(false) shows.
        setText("下拉查看更多消息");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        setText(noMoreData ? "没有更多消息了" : "下拉查看更多消息");
        // Returning true tells the refresh layout that this view shows the no-more-data state
        // itself.
        return true;
    }
}
