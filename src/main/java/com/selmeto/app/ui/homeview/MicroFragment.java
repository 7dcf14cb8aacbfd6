/*
 * Shows course categories as scrollable tabs, with each page a MicroLessonsItemFragment for one
 * category. getTabData fetches the categories through a BaseObserver. Its onNext replaces
 * mFragmentTitles, rebuilds mFragments and notifies the adapter that initData installed, while
 * error shows the empty view instead. A retry tap, or an EventBus refresh event of type "1",
 * reruns both getTabData and initData.
 */
package com.selmeto.app.ui.homeview;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseFragment;
import com.selmeto.app.bean.MicroClassifyBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnRefreshMicroEvent;
import com.selmeto.app.ui.microlesson.activity.HotSearchActivity;
import com.selmeto.app.ui.microlesson.activity.SeclectProblemClassifyActivity;
import com.selmeto.app.ui.microlesson.fragment.MicroLessonsItemFragment;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desription:微课Fragment
 */


public class MicroFragment extends BaseFragment implements View.OnClickListener, BaseObserver.LoadState<String> {
    private View view;
    private LinearLayout layout_title;//标题栏布局
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView img_back;
    private ImageView img_right;
    private TextView tv_title;
    private ImageView img_to_search;
    /**
     * Pages in the same order as mFragmentTitles; the field is final, so onNext refills this list
     * in place.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    /**
     * Categories behind the tab titles and page ids. onNext swaps in a new list object, and the
     * adapter sees it because it reads this field on each call.
     */
    private List<MicroClassifyBean.DataBean> mFragmentTitles = new ArrayList<>();
    private LinearLayout mLayoutContent;
    private TextView mTvEmpty;
    private FrameLayout mLayoutEmpty;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_micro, container, false);

        // Registers once with EventBus so onRefreshTabMicroEvent gets refresh events; onDestroy
        // unregisters it, which must stay paired with this call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // onNext calls viewPager.getAdapter(), so initData must have installed the adapter before
        // the tab response is handled.
        initView(view);

        initEvent();
        initData();

        return view;
    }


    private String getUId() {
        SPUtils instance = SPUtils.getInstance(getActivity());
        return instance.getString("u_id");
    }


    @Override
    public void initData() {
        // Scrollable mode lets any number of category tabs fit by scrolling sideways.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // A fresh adapter over mFragments and mFragmentTitles is made on each call; the titles
        // list must hold at least as many entries as mFragments, or getPageTitle and getItemId go
        // out of range. Each page is known by its category's id, not by its position.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mFragmentTitles.get(position).getC_name();
            }

            @Override
            public long getItemId(int position) {
                return mFragmentTitles.get(position).getC_id().hashCode();
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });


        // The tabs are linked again after the new adapter is set, so they follow it and take their
        // text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);


    }


    /**
     * Fetches the categories for the user id stored under u_id; the result arrives in onNext or in
     * error.
     */
    public void getTabData() {
        //获取tab数据
        String id = getUId();

        BaseObserver observer =
                new BaseObserver(this,
                        getActivity()
                );

        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(getActivity())
                .getRetrofit()
                .getUserMicroClassify(id), observer);


    }

    @Override
    public void initEvent() {
        mTvEmpty.setOnClickListener(this);
        img_to_search.setOnClickListener(this);
        img_right.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        layout_title = (LinearLayout) view.findViewById(R.id.layout_title);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_right = (ImageView) view.findViewById(R.id.img_right);
        // The right-hand title-bar icon is shown with the white search drawable, and the back
        // arrow is hidden.
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.search_white));
        layout_title.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.GONE);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("微课");
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        img_to_search = (ImageView) view.findViewById(R.id.img_to_search);


        // The request starts here, before mLayoutContent, mTvEmpty and mLayoutEmpty are looked up
        // below; onNext and error use those three views.
        getTabData();


        img_to_search.setVisibility(View.VISIBLE);


        mLayoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mLayoutEmpty = (FrameLayout) view.findViewById(R.id.layout_empty);
    }

    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId())) {
            return;
        }

        Logger.t("DoubleClick").d("不是双击操作");

        super.onClick(v);
        switch (v.getId()) {

            // Retry refetches tabs and rebuilds the adapter; onNext then gives each category its
            // own page.
            case R.id.tv_empty://空数据
                getTabData();
                initData();

                break;
            // img_right opens hot search, while img_to_search opens the category picker.
            case R.id.img_right://搜索
                startActivity(new Intent(getActivity(), HotSearchActivity.class));
                break;
            case R.id.img_to_search:
                startActivity(new Intent(getActivity(), SeclectProblemClassifyActivity.class));
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 接收到消息后处理
     */
    @Subscribe
    public void onRefreshTabMicroEvent(OnRefreshMicroEvent event) {
        // Only events of type "1" trigger a refresh; any other type is ignored.
        if (event.getType().equals("1")) {
            LogUtils.e("-----刷新---发送eventbus-");
            getTabData();


            initData();
        }
    }


    @Override
    public void error(Throwable e) {
        // Any failure hides the tabs and pager and shows the empty view, where tapping tv_empty
        // retries.
        mLayoutContent.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNext(String response) {

        // The view changes only when disposeErrorCode returns true; otherwise it stays as it was.
        if (DataUtils.disposeErrorCode(getActivity(), response)) {
            mLayoutEmpty.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);

            MicroClassifyBean bean = GsonUtil.getInstance().parseJson(response, MicroClassifyBean.class);

            //设置tab标题
            mFragmentTitles.clear();
            // The old list is cleared and then replaced by the parsed one, so the titles and the
            // pages built below both end up with one entry per category.
            mFragmentTitles = bean.getData();

            img_to_search.setVisibility(View.VISIBLE);

            mFragments.clear();
            // One page per category, in title order, created with that category's id and name; for
            // example, 3 categories give 3 pages and 3 tabs.
            for (int i = 0; i < bean.getData().size(); i++) {
                mFragments.add(MicroLessonsItemFragment.createFragment(bean.getData().get(i).getC_id(), bean.getData().get(i).getC_name()));
            }

            // The adapter knows each page by its category's id and keeps no page at its old
            // position, so a new category gets its own page and a category that stays finds its
            // page again.
            viewPager.getAdapter().notifyDataSetChanged();


        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when the fragment itself is destroyed, not when its view is, so a recreated view
        // keeps the single registration guarded by isRegistered.
        EventBus.getDefault().unregister(this);
    }
}
