/*
 * Builds the messages screen: a ViewPager filled by MsgPagerAdapter, with a TabLayout bound to it.
 * Each tab gets the custom view the adapter builds for its index. onCreate calls only initView;
 * initEvent and initData do nothing.
 */
package com.selmeto.app.ui.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selmeto.app.R;
import com.selmeto.app.adapter.MsgPagerAdapter;
import com.selmeto.app.base.BaseActivity;

/**
 * 消息：系统消息、我的消息两个标签页，点击推送通知时打开
 */
public class MessageActivity extends BaseActivity {

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("消息", View.VISIBLE);
        MsgPagerAdapter adapter = new MsgPagerAdapter(getSupportFragmentManager(), this);
        TabLayout layoutTab = (TabLayout) findViewById(R.id.layout_tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the pager's adapter, so the custom views can
        // only be set after it runs.
        layoutTab.setupWithViewPager(viewPager);
        for (int i = 0; i < layoutTab.getTabCount(); i++) {
            layoutTab.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }
}
