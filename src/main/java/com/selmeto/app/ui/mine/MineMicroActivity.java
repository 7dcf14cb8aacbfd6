/*
 * Shows three MineMicroFragment pages, for the all, live and best keys, in a ViewPager linked to a
 * TabLayout. Each tab uses a custom title view that the adapter supplies.
 */
package com.selmeto.app.ui.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selmeto.app.R;
import com.selmeto.app.adapter.MineMicroPagerAdapter;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.ui.mine.micro.MineMicroFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的微课
 */
public class MineMicroActivity extends BaseActivity {
    /**
     * Passed to the adapter when it is built, so fragments added to this list later reach the
     * pager after notifyDataSetChanged.
     */
    private List<Fragment> mList = new ArrayList<>();

    private TabLayout mLayoutTab;
    private ViewPager mViewPager;

    /**
     * Replaces each tab's view with the adapter's title view for the same position. It must run
     * after the tabs exist.
     */
    private void refreshTitle() {
        MineMicroPagerAdapter adapter = (MineMicroPagerAdapter) mViewPager.getAdapter();
        int count = mLayoutTab.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mLayoutTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTitleView(i));
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("我的微课", View.VISIBLE);
        MineMicroPagerAdapter mineMicroPagerAdapter = new MineMicroPagerAdapter(getSupportFragmentManager(), mList, this);

        mLayoutTab = (TabLayout) findViewById(R.id.layout_tab);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(mineMicroPagerAdapter);
        mLayoutTab.setupWithViewPager(mViewPager);

        mList.add(MineMicroFragment.newInstance(MineMicroFragment.ALL_KEY, ""));   //全部
        mList.add(MineMicroFragment.newInstance(MineMicroFragment.LIVE_KEY, ""));
        mList.add(MineMicroFragment.newInstance(MineMicroFragment.BEST_KEY, ""));
        // The fragments are added after the pager is linked, so the adapter is notified to rebuild
        // the tabs before refreshTitle swaps in the custom views.
        mineMicroPagerAdapter.notifyDataSetChanged();
        refreshTitle();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_micro);
        initView();
        initData();
    }
}
