/*
 * Builds the home screen: a banner carousel, two grids of courses and a list of hot questions,
 * each filled by its own network request. initData fires the four requests, each with a
 * HomeObserver tagged by one of the REQUEST_*_ID codes. The shared onNext and error callbacks
 * route each response by that code into the banner or into the lists wrapped by the adapters from
 * initEvent. Pull-to-refresh and the empty-view retry both rerun initData, and taps on the banner,
 * grids and list open detail screens with the tapped item's id. The user type stored through
 * SPUtils picks the online-course endpoint, its section title and the isTeacher extra.
 */
package com.selmeto.app.ui.homeview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.adapter.HomeAdapter2;
import com.selmeto.app.adapter.HomeQuestionAdapter;
import com.selmeto.app.base.BaseFragment;
import com.selmeto.app.bean.HomeBean;
import com.selmeto.app.bean.QuestionBean;
import com.selmeto.app.custom.MyGridView;
import com.selmeto.app.custom.MyListView;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.HomeObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.ui.microlesson.activity.UserFineMicroClassActivity;
import com.selmeto.app.ui.microlesson.activity.UserHaveBuyMicroClessonActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.HomeBannerImageLoader;
import com.selmeto.app.util.SPUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment
        implements HomeObserver.HomeLoadState<String>, OnBannerListener, ViewPager.OnPageChangeListener,
        OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, AdapterView.OnItemClickListener {
    private View view;
    private Banner mBanner;
    private RadioGroup mIndicatorGroup;
    private TextView mTvTypeTitle;


    private MyGridView mGvOnlineClass;

    private TextView mTvMore;
    private TextView mTvBestMore;
    private MyGridView mGvBestClass;

    private TextView mTvQuestionMore;
    private MyListView mLvQuestions;

    private SmartRefreshLayout mLayoutRefresh;

    private RelativeLayout mLayoutOnlineClass;
    private RelativeLayout mLayoutBestClass;
    private RelativeLayout mLayoutHotQuestion;
    private ScrollView mLayoutContent;
    private FrameLayout mLayoutEmpty;
    private TextView mTvEmpty;


    private HomeQuestionAdapter mHomeQuestionAdapter;


    /**
     * Request codes tag each HomeObserver so that onNext and error can tell which of the four
     * separate responses has arrived.
     */
    public static final int REQUEST_BANNER_ID = 10001;
    private static final int REQUEST_ONLINE_ID = 10002;//在线课
    public static final int REQUEST_BEST_ID = 10003;//精品课
    public static final int REQUEST_QUESTION_ID = 10004;//提问列表
    /**
     * Page sent with every request. Only onRefresh writes 1 here, error only decrements it above
     * 1, and nothing increments it, so with load-more disabled it stays 1.
     */
    private int pageIndex = 1;
    /**
     * Page size for the banner only; the online and best course requests pass their own sizes of 2
     * and 4.
     */
    private int pageNum = 3;

    private List<HomeBean.HotQuestionBean> mList = new ArrayList<>();
    /**
     * Backing lists for the two course grids. onNext refills these same instances with clear and
     * addAll, then notifies the adapters built over them in initEvent.
     */
    private List<Object> mList_1 = new ArrayList<>();
    private List<Object> mList_2 = new ArrayList<>();
    /**
     * Last parsed banner response; OnBannerClick reads course ids from it by carousel position.
     */
    private HomeBean.BannerBean mBannerBean;//轮播图
    /**
     * Backing list of the question adapter, refilled in place by onNext.
     */
    private List<QuestionBean.DataBean> questionList = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // initView must run first because initEvent and initData use the views it looks up;
        // initEvent then installs the adapters that onNext later notifies.
        initView(view);


        initEvent();

        initData();

        return view;
    }


    /**
     * 获取token值
     */
    private String getToken() {
        SPUtils instance = SPUtils.getInstance(getActivity());
        return instance.getString("token");
    }


    /**
     * 获取用户id
     */
    private String getUserId() {
        SPUtils instance = SPUtils.getInstance(getActivity());
        return instance.getString("u_id");

    }

    /**
     * 获取用户类型type
     */
    private String getUserType() {

        SPUtils instance = SPUtils.getInstance(getActivity());

        // initData and onClick compare this value with "1" and "2"; any other value takes neither
        // branch.
        return instance.getString("user_type");
    }


    @Override
    public void initData() {

        String userid = getUserId();
        String token = getToken();
        String userType = getUserType();
        // Type 1 gets the purchased-courses title and type 2 the courses-I-teach title; for any
        // other type the layout's text stays.
        if (userType.equals("1")) {
            mTvTypeTitle.setText("已购在线课程");
        } else if (userType.equals("2")) {
            mTvTypeTitle.setText("我主讲的课程");
        }

        APIService retrofit = RetrofitUtil.getInstance(getActivity()).getRetrofit();


        //轮播图
        HomeObserver observer = new HomeObserver(this, getActivity(), REQUEST_BANNER_ID, true);

        // The banner request uses pageIndex and pageNum, so a refresh asks for page 1 with 3
        // items.
        RetrofitUtil.doHttpRequest(retrofit.getHomeBanner(pageIndex, pageNum, userid, token), observer);

        //在线课
        if (userType.equals("1")) {
            //用户有购买
            HomeObserver observer2 = new HomeObserver(this, getActivity(), REQUEST_ONLINE_ID, false);

            // Both user types use REQUEST_ONLINE_ID, so onNext handles buyer and teacher responses
            // the same way; 2 items fill the grid.
            RetrofitUtil.doHttpRequest(retrofit.getHomeUserLicence(pageIndex, 2, userid, token), observer2);

        } else if (userType.equals("2")) {

            HomeObserver observer2 = new HomeObserver(this, getActivity(), REQUEST_ONLINE_ID, false);

            RetrofitUtil.doHttpRequest(retrofit.getHomeTeacherLicence(pageIndex, 2, userid, token), observer2);


        }


        //精品课
        HomeObserver observer2 = new HomeObserver(this, getActivity(), REQUEST_BEST_ID, false);
        // The best-course request takes no user id and asks for 4 items per page.
        RetrofitUtil.doHttpRequest(retrofit.getHomeBestClass(pageIndex, 4, token), observer2);


        //最热提问
        requestQuestion();


    }

    /**
     * Reads the user id on its own and reports back through onNext under REQUEST_QUESTION_ID;
     * pageIndex is sent as text, so page 1 goes as "1", with "hot" as the third argument.
     */
    private void requestQuestion() {
        //最热提问
        String userid = getUserId();
        APIService retrofit = RetrofitUtil.getInstance(getActivity()).getRetrofit();
        HomeObserver observer3 = new HomeObserver(this, getActivity(), REQUEST_QUESTION_ID, false);
        RetrofitUtil.doHttpRequest(retrofit.getAnswerList(pageIndex + "", "", "hot", "", userid), observer3);
    }

    @Override
    public void initEvent() {
        // Clicks on these four views go to onClick, which drops repeated taps and then switches on
        // the view id.
        mTvEmpty.setOnClickListener(this);

        mTvBestMore.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        mTvQuestionMore.setOnClickListener(this);


        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        mBanner.setBannerStyle(0);
        mBanner.setOnBannerListener(HomeFragment.this);
        //事件触发的时候改变mIndicatorGroup即可
        mBanner.setOnPageChangeListener(this);

        //在线课
        mGvOnlineClass.setAdapter(new HomeAdapter2(mList_1, getActivity()));

        // 精品课
        mGvBestClass.setAdapter(new HomeAdapter2(mList_2, getActivity()));

        // All three item-click sources share onItemClick, which tells them apart by the parent's
        // id.
        mGvBestClass.setOnItemClickListener(this);
        mGvOnlineClass.setOnItemClickListener(this);


        //起初无数据
        mHomeQuestionAdapter = new HomeQuestionAdapter(questionList, getActivity());
        mLvQuestions.setAdapter(mHomeQuestionAdapter);
        mLvQuestions.setOnItemClickListener(this);

        //禁用加载更多
        mLayoutRefresh.setEnableLoadMore(false);

        // The header shows while a refresh is pending, until onNext or error finishes it.
        MaterialHeader materialHeader = new MaterialHeader(getActivity());
        materialHeader.setShowBezierWave(true);
        mLayoutRefresh.setRefreshHeader(materialHeader);
        BallPulseFooter classicsFooter = new BallPulseFooter(getActivity());
        classicsFooter.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        mLayoutRefresh.setRefreshFooter(classicsFooter);
        // A pull calls onRefresh, which resets pageIndex and reruns all four requests.
        mLayoutRefresh.setOnRefreshListener(this);
    }


    @Override
    public void OnBannerClick(int position) {
        // Taps are dropped while checkDobuleClickOhter returns true.
        if (checkDobuleClickOhter()) {
            return;
        }
        Intent intent = new Intent(getActivity(), MicroLessonInfoAndBuyActivity.class);
        // position indexes the data list handed to setImages in onNext, so it has a course id only
        // after a banner response has been parsed.
        intent.putExtra("course_id", mBannerBean.getData().get(position).getCourse_id());
        startActivity(intent);
    }

    @Override
    public void initView(View view) {
        mBanner = (Banner) view.findViewById(R.id.banner);
        mIndicatorGroup = (RadioGroup) view.findViewById(R.id.indicator_group);
        mTvTypeTitle = (TextView) view.findViewById(R.id.tv_type_title);
        mTvMore = (TextView) view.findViewById(R.id.tv_more);
        mGvOnlineClass = (MyGridView) view.findViewById(R.id.gv_online_class);
        mTvBestMore = (TextView) view.findViewById(R.id.tv_best_more);
        mGvBestClass = (MyGridView) view.findViewById(R.id.gv_best_class);
        mTvQuestionMore = (TextView) view.findViewById(R.id.tv_question_more);
        mLvQuestions = (MyListView) view.findViewById(R.id.lv_questions);


        mLayoutRefresh = (SmartRefreshLayout) view.findViewById(R.id.layout_refresh);
        mLayoutOnlineClass = (RelativeLayout) view.findViewById(R.id.layout_online_class);
        mLayoutBestClass = (RelativeLayout) view.findViewById(R.id.layout_best_class);
        mLayoutHotQuestion = (RelativeLayout) view.findViewById(R.id.layout_hot_question);


        mLayoutContent = (ScrollView) view.findViewById(R.id.layout_content);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mLayoutEmpty = (FrameLayout) view.findViewById(R.id.layout_empty);
    }


    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        //结束轮播
        mBanner.stopAutoPlay();
        // Autoplay stops before super.onStop, mirroring onStart, where it begins after
        // super.onStart.
        super.onStop();
    }

    @Override
    public void error(Throwable e, int request_id) {
        // A failure in any of the four requests hides the whole content and shows the empty view,
        // even if other sections loaded; tapping tv_empty retries them all.
        mLayoutRefresh.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.VISIBLE);
        // At page 1 the pending refresh ends as failed. Above 1 the page is rolled back, for
        // example from 3 to 2, so a retry asks for the same page.
        if (pageIndex == 1) {
            mLayoutRefresh.finishRefresh(false);
        } else if (pageIndex > 1) {
            pageIndex--;
            mLayoutRefresh.finishLoadMore(false);
        }
    }

    @Override
    public void onNext(String response, int requestCode) {

        // Every successful response, whatever its request code, shows the content again and
        // finishes the refresh, so finishRefresh is called once per response.
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutRefresh.setVisibility(View.VISIBLE);
        if (pageIndex == 1) {
            mLayoutRefresh.finishRefresh(true);
        } else {
            mLayoutRefresh.finishLoadMore(true);
        }


        if (requestCode == REQUEST_BANNER_ID) {  //轮播图
            // The body is parsed only when disposeErrorCode returns true.
            if (DataUtils.disposeErrorCode(getActivity(), response)) {

                mBannerBean = GsonUtil.getInstance().parseJson(response, HomeBean.BannerBean.class);
                // The loader is set before setImages and start, and start applies the new image
                // list to the carousel.
                mBanner.setImageLoader(new HomeBannerImageLoader());


                mBanner.setImages(mBannerBean.getData());
                mBanner.start();

            }
        } else if (requestCode == REQUEST_ONLINE_ID) { //在线课
            if (DataUtils.disposeErrorCode(getActivity(), response)) {


                // Online courses parse into OnLineBean. Their items then sit in the List<Object>
                // mList_1, and onItemClick casts them back.
                HomeBean.OnLineBean onLineBean = GsonUtil.getInstance().parseJson(response, HomeBean.OnLineBean.class);
                List<HomeBean.OnLineBean.DataBean> data = onLineBean.getData();
                // An empty list hides the section; a later non-empty response shows it again.
                if (data.size() <= 0) {
                    mLayoutOnlineClass.setVisibility(View.GONE);
                } else {
                    mLayoutOnlineClass.setVisibility(View.VISIBLE);
                }
                mList_1.clear();
                mList_1.addAll(data);


            } else {
                // 加载失败 动作

                mTvTypeTitle.setVisibility(View.GONE);

            }

            // The grid is notified on both branches; on the failing branch mList_1 keeps its
            // earlier items.
            HomeAdapter2 adapter = (HomeAdapter2) mGvOnlineClass.getAdapter();
            adapter.notifyDataSetChanged();

        } else if (requestCode == REQUEST_BEST_ID) {  //精品课

            if (DataUtils.disposeErrorCode(getActivity(), response)) {


                // Best courses reuse the OnLineBean shape.
                HomeBean.OnLineBean onLineBean = GsonUtil.getInstance().parseJson(response, HomeBean.OnLineBean.class);
                List<HomeBean.OnLineBean.DataBean> data = onLineBean.getData();
                // An empty list hides the section; a non-empty one leaves its visibility as it
                // was.
                if (data.size() <= 0) {
                    mLayoutBestClass.setVisibility(View.GONE);
                }
                mList_2.clear();
                mList_2.addAll(data);
            }
            HomeAdapter2 adapter = (HomeAdapter2) mGvBestClass.getAdapter();
            adapter.notifyDataSetChanged();


        } else if (requestCode == REQUEST_QUESTION_ID) {  //最热提问
            if (DataUtils.disposeErrorCode(getActivity(), response)) {

                // Only this response is trimmed before parsing.
                QuestionBean questionBean = GsonUtil.getInstance().parseJson(response.trim(), QuestionBean.class);

                if (questionBean.getData().size() <= 0) {
                    mLayoutHotQuestion.setVisibility(View.GONE);
                }

                questionList.clear();
                questionList.addAll(questionBean.getData());

                // Unlike the grids, the question list is notified only when the body was usable.
                mHomeQuestionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // A true result from checkDobuleClick for this view's id skips the tap.
        if (checkDobuleClick(v.getId())) {
            return;
        }

        Logger.t("DoubleClick").d("不是双击操作");

        // super.onClick runs before the switch for every tap that passes the check.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.tv_empty://空数据

                // Retry reruns all four requests with the current pageIndex.
                initData();

                break;
            case R.id.tv_more://在线课程更多
                Intent intent = new Intent(getActivity(), UserHaveBuyMicroClessonActivity.class);
                String userType = getUserType();
                // isTeacher is false for type 1 and true for type 2; any other type starts the
                // activity without the extra.
                if (userType.equals("1")) {
                    intent.putExtra("isTeacher", false);
                } else if (userType.equals("2")) {
                    intent.putExtra("isTeacher", true);
                }
                startActivity(intent);


                break;
            case R.id.tv_best_more://精品课程更多
                startActivity(new Intent(getActivity(), UserFineMicroClassActivity.class));
                break;

            // Requires the host activity to be a HomeActivity; otherwise the cast throws
            // ClassCastException.
            case R.id.tv_question_more://问答更多
                ((HomeActivity) getActivity()).changeShowFragment();
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Banner pages past the last indicator button are ignored: with 3 buttons, page index 3
        // leaves the checked button where it was.
        if (i < mIndicatorGroup.getChildCount()) {
            RadioButton radioButton = (RadioButton) mIndicatorGroup.getChildAt(i);
            radioButton.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Resetting to 1 makes onNext and error treat the outcome as a refresh rather than a
        // load-more.
        pageIndex = 1;
        initData();

    }

    /**
     * Load-more is disabled in initEvent, and no load-more listener is registered there.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Repeated taps are checked by the parent's id, so taps on different items of the same
        // grid count toward the same check.
        if (checkDobuleClick(parent.getId())) {
            return;
        }

        Logger.t("DoubleClick").d("不是双击操作");

        switch (parent.getId()) {
            case R.id.gv_online_class: //在线课程


                Intent intent = new Intent(getActivity(), MicroLessonInfoAndBuyActivity.class);
                // position indexes mList_1, which onNext fills with OnLineBean.DataBean items, so
                // the cast holds; the best-course branch below relies on mList_2 the same way.
                intent.putExtra("course_id", ((HomeBean.OnLineBean.DataBean) mList_1.get(position)).getCourse_id());


                startActivity(intent);


                break;
            case R.id.gv_best_class:  //精品课程

                Intent intent2 = new Intent(getActivity(), MicroLessonInfoAndBuyActivity.class);
                intent2.putExtra("course_id", ((HomeBean.OnLineBean.DataBean) mList_2.get(position)).getCourse_id());

                startActivity(intent2);


                break;
            case R.id.lv_questions: //最热问答

                // position indexes questionList, the list the question adapter was built over.
                QuestionBean.DataBean it = questionList.get(position);

                Intent intent1 = new Intent(getActivity(), QuestionAnswerDetailActivity.class);
                intent1.putExtra("qa_id", it.getQa_id());
                startActivity(intent1);
                break;
        }
    }
}
