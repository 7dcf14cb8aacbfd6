/*
 * Shows a paged, pull-to-refresh list of online courses. By default these are the courses the
 * logged-in user bought; when the launching intent carries isTeacher true, they are the courses
 * the user teaches, and that flag picks both the title and the API call. onCreate reads the flag,
 * then initView builds the refresh layout and list, initEvent wires refresh, load-more and item
 * taps, and initData fetches page 1. Each page of ten is appended to mList and handed to the
 * adapter. page_index is shared by the listeners and the response callbacks, and is stepped back
 * when a page load fails.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.UserHaveBuyMicroLessonBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.microlesson.adapter.UserHaveBuyMicroLessonsAdapter;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.SPUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 用户已购在线微课
 */

public class UserHaveBuyMicroClessonActivity extends BaseActivity {

    /**
     * Holds the last parsed response and is replaced on every page that parses.
     */
    private UserHaveBuyMicroLessonBean userHaveBuyMicroLessonBean;
    private RecyclerView recyclerView_haveBuy_mic_lessons;
    private UserHaveBuyMicroLessonsAdapter userHaveBuyMicroLessonsAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page number to request, counting from 1; load-more increments it, refresh resets it to
     * 1, and rollBackPage lowers it when a page fails.
     */
    private int page_index = 1;
    /**
     * Accumulates the items from every loaded page in order; the adapter is given this list after
     * each successful page, so new pages appear appended rather than replacing earlier ones.
     */
    private List<Object> mList = new ArrayList<>();
    private APIService apiService;
    private boolean mIsTeacher;

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        // mIsTeacher must already be set here, which is why onCreate reads the intent extra before
        // calling initView.
        if (mIsTeacher) {
            setTitle("我主讲的课程", View.VISIBLE);
        } else {
            setTitle("已购在线课程", View.VISIBLE);
        }
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        MaterialHeader header = new MaterialHeader(this);
        header.setShowBezierWave(true);//显示下拉到刷新脸上的圆圈
        refreshLayout.setRefreshHeader(header);
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);

        recyclerView_haveBuy_mic_lessons = (RecyclerView) findViewById(R.id.recyclerView_haveBuy_mic_lessons);
        recyclerView_haveBuy_mic_lessons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        userHaveBuyMicroLessonsAdapter = new UserHaveBuyMicroLessonsAdapter(UserHaveBuyMicroClessonActivity.this);
        recyclerView_haveBuy_mic_lessons.setAdapter(userHaveBuyMicroLessonsAdapter);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Clearing before the request makes the next response rebuild the list from page
                // 1; finishRefresh(2000) closes the header after two seconds whatever the
                // response.
                mList.clear();
                page_index = 1;
                loadInitData(page_index, 10);
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The counter advances first so the request asks for the next page; if that page
                // fails, rollBackPage lowers it again so the next load-more asks for the same
                // page.
                page_index = page_index + 1;
                loadInitData(page_index, 10);
                refreshlayout.finishLoadMore(2000);
            }
        });
        userHaveBuyMicroLessonsAdapter.setOnItemClickListener(new UserHaveBuyMicroLessonsAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                Intent intent = new Intent(UserHaveBuyMicroClessonActivity.this, MicroLessonInfoAndBuyActivity.class);
                // The position indexes straight into the adapter's data, and the cast relies on
                // every item being a DataBean from the parsed response.
                intent.putExtra("course_id", ((UserHaveBuyMicroLessonBean.DataBean) userHaveBuyMicroLessonsAdapter.getmDatas().get(position)).getCourse_id());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int postion) {
            }
        });
    }

    @Override
    public void initData() {
        // The first load uses page_index as initialised, which is 1.
        mList.clear();
        loadInitData(page_index, 10);
    }

    /**
     * The parameter page_index shadows the field, so the callbacks capture the page that was
     * requested rather than the live counter, which lets rollBackPage tell whether a later refresh
     * or load-more already moved it. Without the stored "login" flag no request is sent and the
     * list stays as it is.
     */
    public void loadInitData(final int page_index, int size) {
        apiService = RetrofitUtil.getInstance(this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            // The flag chooses the endpoint; both calls take the page, the size, and the stored
            // u_id and token.
            RetrofitUtil.doHttpRequest(mIsTeacher
                    ? apiService.getHomeTeacherLicence(page_index, size, SPUtils.getInstance(this).getString("u_id"), SPUtils.getInstance(this).getString("token"))
                    : apiService.userHaveBuymicroList(page_index, size, SPUtils.getInstance(this).getString("u_id"), SPUtils.getInstance(this).getString("token")),
                    new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String data) {
                    if (DataUtils.disposeErrorCode(UserHaveBuyMicroClessonActivity.this, data)) {
                        if (data != null) {
                            userHaveBuyMicroLessonBean = GsonUtil.getInstance().parseJson(data,UserHaveBuyMicroLessonBean.class);
                            // An empty or null page leaves mList unchanged and shows a toast, and
                            // the page counter is not rolled back in this case.
                            if (userHaveBuyMicroLessonBean.getData() != null && userHaveBuyMicroLessonBean.getData().size() > 0) {
                                mList.addAll(userHaveBuyMicroLessonBean.getData());
                                userHaveBuyMicroLessonsAdapter.setData(mList);
                            } else {
                                showToast("暂无数据！");
                            }
                        }
                    } else {
                        rollBackPage(page_index);
                    }
                }

                @Override
                public void error(Throwable e) {
                    rollBackPage(page_index);
                }
            }, UserHaveBuyMicroClessonActivity.this));
        }
    }

    /**
     * Steps the counter back one page only when the failed page is above 1 and is still the
     * current page. For example, load-more moves the counter from 2 to 3 and the page-3 request
     * fails, so the counter returns to 2; if a refresh reset it to 1 in the meantime, 3 differs
     * from 1 and nothing changes.
     */
    private void rollBackPage(int failedPage) {
        if (failedPage > 1 && this.page_index == failedPage) {
            this.page_index = failedPage - 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_have_buy_micro_clesson);
        // Defaults to false, which gives the purchased-courses view.
        mIsTeacher = getIntent().getBooleanExtra("isTeacher", false);
        // The order matters: initEvent uses the refresh layout and adapter created by initView,
        // and the responses started by initData feed that adapter.
        initView();
        initEvent();
        initData();
    }

}
