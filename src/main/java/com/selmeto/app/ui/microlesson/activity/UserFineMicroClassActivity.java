/*
 * Shows a paged list of featured micro lessons for a logged-in user, ten items per page.
 * Pull-to-refresh empties the shared mList and reloads page 1, while pulling up requests the next
 * page. Each successful page is appended to mList, which is then handed to the adapter. page_index
 * is the only paging state, and rollbackPage undoes an increment when that page fails. Tapping a
 * row opens MicroLessonInfoAndBuyActivity with the row's course id.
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
import com.selmeto.app.ui.microlesson.adapter.UserFineMicroLessonsAdapter;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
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
 * 微课精品微课程列表
 */
public class UserFineMicroClassActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView_haveBuy_mic_lessons;
    private UserFineMicroLessonsAdapter userFineMicroLessonsAdapter;
    private UserHaveBuyMicroLessonBean userHaveBuyMicroLessonBean;
    private APIService apiService;
    /**
     * The next page to request, starting at 1. It is changed by refresh, by load more and by
     * rollbackPage.
     */
    private int page_index = 1;

    /**
     * Accumulates every loaded page in order. Only refresh and onCreate clear it.
     */
    private List<Object> mList = new ArrayList<>();

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("精品微课", View.VISIBLE);


        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        MaterialHeader header = new MaterialHeader(this);
        header.setShowBezierWave(true);
        refreshLayout.setRefreshHeader(header);
        //底部使用球形脉冲加载样式
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);

        recyclerView_haveBuy_mic_lessons = (RecyclerView) findViewById(R.id.recyclerView_haveBuy_mic_lessons);
        recyclerView_haveBuy_mic_lessons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//默认线性垂直工具


        userFineMicroLessonsAdapter = new UserFineMicroLessonsAdapter(this);
        recyclerView_haveBuy_mic_lessons.setAdapter(userFineMicroLessonsAdapter);


    }

    @Override
    public void initEvent() {

    }



    @Override
    public void initData() {
        loadInitData(page_index, 10);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // mList is emptied before the request is sent, so a failed refresh leaves it empty
                // until the next successful load.
                mList.clear();
                page_index = 1;
                loadInitData(page_index, 10);
                // finishRefresh(2000) closes the header after a fixed two-second delay, whether or
                // not the response has arrived.
                refreshLayout.finishRefresh(2000);


            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request and is rolled back if that page
                // fails. If it comes back empty, the next pull skips to the page after it.
                page_index = page_index + 1;
                loadInitData(page_index, 10);
                // finishLoadMore(2000) closes the footer after the same fixed delay, independent
                // of the response.
                refreshLayout.finishLoadMore(2000);
            }
        });

        userFineMicroLessonsAdapter.setOnItemClickListener(new UserFineMicroLessonsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(UserFineMicroClassActivity.this, MicroLessonInfoAndBuyActivity.class);
                // Each item is cast to DataBean, the type that loadInitData adds to the list.
                intent.putExtra("course_id", ((UserHaveBuyMicroLessonBean.DataBean) userFineMicroLessonsAdapter.getmDatas().get(position)).getCourse_id());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * The page_index parameter shadows the field. The callbacks below capture the parameter, so
     * rollbackPage receives the page this request asked for, not whatever the field holds when the
     * response arrives.
     */
    public void loadInitData(int page_index, int page_size) {
        apiService = RetrofitUtil.getInstance(UserFineMicroClassActivity.this).getRetrofit();
//刷新、加载更多（仅登录用户请求数据）
        if (SPUtils.getInstance(this).getBoolean("login")) {
            SPUtils spUtils = SPUtils.getInstance(this);
            RetrofitUtil.doHttpRequest(apiService.userFinemicroClassList(page_index, page_size, spUtils.getString("token")),
                    new BaseObserver(new BaseObserver.LoadState<String>(){

                        @Override
                        public void onNext(@NonNull String hashMap) {
                            LogUtils.d("=====精品微课程====" + hashMap);
                            if (DataUtils.disposeErrorCode(UserFineMicroClassActivity.this, hashMap)) {
                                if (hashMap != null) {
                                    userHaveBuyMicroLessonBean = GsonUtil.getInstance().parseJson(hashMap, UserHaveBuyMicroLessonBean.class);
                                    // An empty or missing data list only shows a toast and leaves
                                    // mList unchanged.
                                    if (userHaveBuyMicroLessonBean.getData() != null && userHaveBuyMicroLessonBean.getData().size() > 0) {
                                        mList.addAll(userHaveBuyMicroLessonBean.getData());
                                        // The whole accumulated list is passed each time, not just
                                        // the new page.
                                        userFineMicroLessonsAdapter.setData(mList);
                                    } else {
                                        showToast("暂无数据！");
                                    }
                                }

                            } else {
                                // A rejected response is treated like a network error and rolls
                                // the page back.
                                rollbackPage(page_index);
                            }
                        }

                        @Override
                        public void error(Throwable e) {
                            rollbackPage(page_index);
                        }
                    }, UserFineMicroClassActivity.this));

        }

    }

    /**
     * Undoes a load-more increment only if the field still equals the failed page and that page is
     * above 1. For example, if page 3 fails while page_index is 3, it becomes 2 and the next pull
     * asks for page 3 again. If a refresh has already reset page_index to 1, a late failure of
     * page 3 leaves it at 1. A failed page 1 never drops it to 0.
     */
    private void rollbackPage(int failedPage) {
        if (failedPage > 1 && page_index == failedPage) {
            page_index = failedPage - 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_have_buy_micro_clesson);
        initView();
        mList.clear();
        initEvent();
        initData();
    }
}
