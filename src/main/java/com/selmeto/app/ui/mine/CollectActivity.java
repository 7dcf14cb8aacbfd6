/*
 * Shows the user's collections in a ViewPager with linked tabs. Only initView does any work: it
 * builds a one-page list holding a CollectFragment for CLASS_KEY with an empty second argument,
 * wraps the list in CollectPageAdapter, and hands the pager to the TabLayout.
 */
package com.selmeto.app.ui.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selmeto.app.R;
import com.selmeto.app.adapter.CollectPageAdapter;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.ui.mine.collect.CollectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 说 明： 我的收藏 <br/>
 */
public class CollectActivity extends BaseActivity {

    private TabLayout        mTabLayout;
    private ViewPager        mViewPager;
    private List<Fragment>   mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initView();
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("我的收藏", View.VISIBLE);

        mList.add(CollectFragment.newInstance(CollectFragment.CLASS_KEY, ""));


        CollectPageAdapter collectPageAdapter = new CollectPageAdapter(getSupportFragmentManager(), mList, this);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(collectPageAdapter);
        // Runs after setAdapter so the TabLayout builds its tabs from the adapter's pages; with
        // one fragment in mList there is one tab.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

}
