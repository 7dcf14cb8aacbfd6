/*
 * Shows the signed-in user's messages as a paged list, with pull-to-refresh, load-more, and delete
 * on long press. `initView` asks for page 1, and then `initData` sets up the refresh header and
 * footer, the adapter and the listeners. Each page that comes back is added to `mList`, and the
 * whole list is then given to the adapter. A refresh empties `mList` and sets `page_index` back to
 * 1 before asking again. A delete takes the item off the adapter's list at once and then sends the
 * request. Both requests are skipped when the "login" preference is false.
 */
package com.selmeto.app.ui.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.MyMsgInfoListBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.microlesson.adapter.MyMsgInfoAdapter;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DialogUtil;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.SPUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

public class MyMgsListActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number for the next request. Load-more raises it, refresh sets it back to 1, and a
     * failed request for a page above 1 lowers it again.
     */
    private int page_index = 1;
    /**
     * Holds the items from every page loaded since the last refresh, in the order they arrived.
     * The adapter gets this whole list through `setData`.
     */
    private List<Object> mList = new ArrayList<>();
    private RecyclerView recyclerView_mic_lessons;
    private MyMsgInfoAdapter microLessonsAdapter;
    private APIService apiService;

    /**
     * Sends a delete for message id `str` with the stored `u_id`. The reply is only passed to
     * `disposeErrorCode`, and errors are ignored. The caller has already removed the item from the
     * screen.
     */
    public void delMsgData(String str) {
        // The service is fetched again from `RetrofitUtil` on every call rather than reused.
        apiService = RetrofitUtil.getInstance(this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(apiService.getDelUserMsgList(str, SPUtils.getInstance(this).getString("u_id")),
                    new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {

                }

                @Override
                public void onNext(String response) {
                    DataUtils.disposeErrorCode(MyMgsListActivity.this, response);
                }
            }, MyMgsListActivity.this));
        }

    }

    @Override
    public void initData() {
        MaterialHeader header = new MaterialHeader(this);
        header.setShowBezierWave(true);
        refreshLayout.setRefreshHeader(header);
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        // A vertical list that is not reversed, so index 0 is at the top.
        recyclerView_mic_lessons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        microLessonsAdapter = new MyMsgInfoAdapter(this);
        recyclerView_mic_lessons.setAdapter(microLessonsAdapter);
        microLessonsAdapter.setOnItemClickListener(new MyMsgInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                DialogUtil.initDiolog(MyMgsListActivity.this, "确定删除消息吗？", new DialogUtil.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The item is read before it is removed so that its id is still there for
                        // the delete request. The cast holds because the list only gets items from
                        // `MyMsgInfoListBean.getData()`.
                        MyMsgInfoListBean.DataBean itemBean = (MyMsgInfoListBean.DataBean) microLessonsAdapter.getmDatas().get(position);
                        microLessonsAdapter.getmDatas().remove(position);
                        // Redraws the whole list after the removal.
                        microLessonsAdapter.notifyDataSetChanged();
                        delMsgData(itemBean.getId());
                    }

                    @Override
                    public void doCancel() {

                    }
                });

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // `mList` is emptied before page 1 is fetched again, so old items are not repeated
                // in front of the new ones.
                mList.clear();
                page_index = 1;
                loadInitData(page_index, 10);
                // The spinner stops after 2 seconds, whether or not the request has answered.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request and is lowered only if the request
                // fails, not when it comes back empty.
                page_index = page_index + 1;
                loadInitData(page_index, 10);
                // Like refresh, the footer closes after a fixed 2 seconds and does not wait for
                // the reply.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("消息通知", View.VISIBLE);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView_mic_lessons = findViewById(R.id.recyclerView_mic_lessons);
        // The first page is asked for here, before `initData` has created the adapter.
        loadInitData(page_index, 10);
    }

    public void loadInitData(int index, int size) {
        apiService = RetrofitUtil.getInstance(this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(apiService.getUserMsgList(index, SPUtils.getInstance(this).getString("u_id")),
                    new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    // Only pages above 1 are rolled back. For example, if page 3 fails,
                    // `page_index` goes back to 2, and the next load-more asks for page 3 again.
                    if (index > 1) {
                        page_index--;
                    }
                }

                @Override
                public void onNext(String response) {
                    // Nothing is added unless `disposeErrorCode` accepts the reply.
                    if (DataUtils.disposeErrorCode(MyMgsListActivity.this, response)) {
                        if (response != null) {
                            MyMsgInfoListBean microLessonListBean = GsonUtil.getInstance().parseJson(response, MyMsgInfoListBean.class);
                            // A missing or empty page leaves both `mList` and `page_index` as they
                            // were. For example, if page 4 is empty, the next load-more asks for
                            // page 5.
                            if (microLessonListBean.getData() != null && microLessonListBean.getData().size() > 0) {
                                mList.addAll(microLessonListBean.getData());
                                // This guards the case where a reply comes before `initData` has
                                // built the adapter. The items stay in `mList` and show up with
                                // the next page that is set.
                                if (microLessonsAdapter != null)
                                    microLessonsAdapter.setData(mList);
                            }
                        }
                    }
                }
            }, MyMgsListActivity.this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before `initView`, because its `findViewById` calls look inside
        // it.
        setContentView(R.layout.activity_my_mgs_list);
        // `initView` must run before `initData`, because `initData` uses `refreshLayout` and the
        // RecyclerView that `initView` looks up.
        initView();
        initData();
        initEvent();
    }

    /**
     * Left empty, because every listener here is set in `initData`.
     */
    @Override
    public void initEvent() {

    }
}
