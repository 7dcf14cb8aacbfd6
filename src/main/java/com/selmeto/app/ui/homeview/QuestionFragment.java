/*
 * Shows the question-and-answer tab: a title bar with a search icon, and a scrollable tab strip
 * over a ViewPager with one QuestionAnswerItemFragment per category. initData installs the pager
 * adapter, which reads mFragments and mFragmentTitles by index. initTabData requests the category
 * list for the stored "u_id", and onNext refills both lists and notifies the adapter. A failed
 * request swaps the content for an empty layout whose text retries. The same refresh runs after
 * any activity result and on an OnRefreshMicroEvent of type "2".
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
import com.selmeto.app.bean.ClassifyBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnRefreshMicroEvent;
import com.selmeto.app.ui.microlesson.activity.AnswerHotSearchActivity;
import com.selmeto.app.ui.microlesson.activity.SeclectQuestionClassifyActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionPublishClassActivity;
import com.selmeto.app.ui.questionanswer.fragment.QuestionAnswerItemFragment;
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
 * Description: 问答 fragment
 */
public class QuestionFragment extends BaseFragment implements BaseObserver.LoadState<String>, View.OnClickListener {


    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the pages in tab order. The list is final and refilled in place, while mFragmentTitles
     * is replaced on each reply; the two must keep the same length and order for the adapter.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private List<ClassifyBean.DataBean> mFragmentTitles = new ArrayList<>();
    private ImageView img_add_question;
    private LinearLayout layout_title;
    private ImageView img_back;
    private ImageView img_right;
    private TextView tv_title;
    private ImageView mImgAddNewQuestion;
    private LinearLayout mLayoutContent;
    private TextView mTvEmpty;
    private FrameLayout mLayoutEmpty;

    private void initTabData() {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(getActivity()).getAPPEND_URLRetrofit()
                .getQuestionData(SPUtils.getInstance(getActivity()).getString("u_id")),
                new BaseObserver(this, getActivity()));
    }

    /**
     * A failed request hides the tabs and shows the empty layout, whose tv_empty text runs the
     * request again.
     */
    @Override
    public void error(Throwable e) {
        mLayoutContent.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // A new adapter replaces the earlier one on each call. It reads both lists through the
        // fragment's fields, so it sees a later swap of mFragmentTitles.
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
                return mFragmentTitles.get(position).getFollow_name();
            }

            // FragmentPagerAdapter tags the page fragments it has added with this id and looks
            // them up by it, so a category keeps its existing fragment even when its tab moves.
            @Override
            public long getItemId(int position) {
                // Each page is known by its category's id, not by its position.
                return mFragmentTitles.get(position).getFollow_id().hashCode();
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        tabLayout.setupWithViewPager(viewPager);


    }

    @Override
    public void initEvent() {
        img_add_question.setOnClickListener(this);
        img_right.setOnClickListener(this);

    }

    @Override
    public void initView(View rootView) {
        img_add_question = (ImageView) rootView.findViewById(R.id.img_add_question);
        layout_title = (LinearLayout) rootView.findViewById(R.id.layout_title);
        img_back = (ImageView) rootView.findViewById(R.id.img_back);
        img_right = (ImageView) rootView.findViewById(R.id.img_right);
        // The title bar's right icon becomes the search button, and the back arrow is hidden.
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.search_white));
        layout_title.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.GONE);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText("问答");
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        mImgAddNewQuestion = (ImageView) rootView.findViewById(R.id.img_add_new_question);
        mImgAddNewQuestion.setOnClickListener(this);
        mLayoutContent = (LinearLayout) rootView.findViewById(R.id.layout_content);
        mTvEmpty = (TextView) rootView.findViewById(R.id.tv_empty);
        mTvEmpty.setOnClickListener(this);
        mLayoutEmpty = (FrameLayout) rootView.findViewById(R.id.layout_empty);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result code, including a cancelled return from the
        // classify screen opened with 999.
        initTabData();
        initData();
    }

    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId())) {
            return;
        }
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_add_question:
                startActivityForResult(new Intent(getActivity(), SeclectQuestionClassifyActivity.class), 999);
                break;
            case R.id.img_add_new_question:
                startActivity(new Intent(getActivity(), QuestionPublishClassActivity.class));
                break;
            case R.id.tv_empty:
                initTabData();
                initData();
                break;
            case R.id.img_right:
                startActivity(new Intent(getActivity(), AnswerHotSearchActivity.class));
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(rootView);
        initEvent();
        // initData runs before initTabData, so the adapter exists when onNext calls
        // viewPager.getAdapter().
        initData();
        initTabData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // As on the profile page, unregistering here rather than when the view goes lets the guard
        // in onCreateView skip a second registration.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefreshTabMicroEvent(OnRefreshMicroEvent event) {
        // Only type "2" refreshes the tabs; other types are ignored here.
        if (event.getType().equals("2")) {
            LogUtils.e("-----刷新---发送eventbus-");
            initTabData();
            initData();
        }
    }

    @Override
    public void onNext(String json) {
        if (DataUtils.disposeErrorCode(getActivity(), json)) {
            mLayoutContent.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
            ClassifyBean classifyBean = GsonUtil.getInstance().parseJson(json, ClassifyBean.class);
            // The old title list is cleared before the field points at the new one. mFragments is
            // then rebuilt in the same order, so index i of both lists describes one category.
            mFragmentTitles.clear();
            mFragmentTitles = classifyBean.getData();
            mFragments.clear();
            for (int i = 0; i < classifyBean.getData().size(); i++) {
                // Each category gets a new page built from its follow_id and follow_name.
                mFragments.add(QuestionAnswerItemFragment.createFragment(classifyBean.getData().get(i).getFollow_id(), classifyBean.getData().get(i).getFollow_name()));
            }

            viewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
