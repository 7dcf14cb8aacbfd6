/*
 * Shows the signed-in user's point records as a paged list with pull-to-refresh and pull-up
 * loading. onCreate builds the views and asks for page 1. onRefresh resets pageIndex to 1 and
 * onLoadMore raises it; both call getData, which sends the request for the current page and hands
 * this activity to BaseObserver as its LoadState. The reply comes back in onNext or error.
 * pageIndex is the state these methods share: it decides whether a reply replaces or extends
 * mBeanList and which refresh animation to stop.
 */
package com.selmeto.app.ui.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.adapter.PointAdapter;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.PointBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.SwanAdapterDataObserver;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

public class PointDetailActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, BaseObserver.LoadState<String> {
    private SmartRefreshLayout mLayoutRefresh;
    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    private PointAdapter mPointAdapter;
    /**
     * The adapter is built with this same list object, so onNext must change it in place with
     * clear and addAll and then notify the adapter; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<PointBean.DataBean> mBeanList = new ArrayList<>();
    /**
     * 1 means the next reply replaces the list; any higher value means it is appended.
     */
    private int pageIndex = 1;

    /**
     * A failed request only stops the animation that pageIndex implies: the header for page 1, the
     * footer for later pages. The page counter is rolled back.
     */
    @Override
    public void error(Throwable throwable) {
        if (pageIndex == 1) {
            mLayoutRefresh.finishRefresh();
        } else if (pageIndex > 1) {
            mLayoutRefresh.finishLoadMore();
            pageIndex--;
        }
    }

    public void getData() {
        // The user id is read from shared preferences on every request, so a changed login is
        // picked up on the next refresh or load.
        String uid = getSpUtils().getString("u_id");
        // The page number is read when the call is made, so callers must set pageIndex before
        // calling getData.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getUserPointList(uid, pageIndex), new BaseObserver(this, this));
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("积分明细", View.VISIBLE);
        mPointAdapter = new PointAdapter(mBeanList, this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mLayoutRefresh = findViewById(R.id.layout_refresh);
        mTvEmpty = findViewById(R.id.tv_empty);
        mTvEmpty.setText("暂时没有积分明细");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration
                .VERTICAL));
        mRecyclerView.setAdapter(mPointAdapter);
        mPointAdapter.registerAdapterDataObserver(new SwanAdapterDataObserver(mTvEmpty, mRecyclerView));
        mLayoutRefresh.setOnLoadMoreListener(this);//设置加载监听
        mLayoutRefresh.setOnRefreshListener(this);//设置刷新监听
        mLayoutRefresh.setEnableLoadMore(true);//设置是否启用上拉加载功能
        mLayoutRefresh.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(true));
        mLayoutRefresh.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.activity_point_detail);
        initView();
        // Views and listeners exist before the first request, so onNext can use mLayoutRefresh and
        // the adapter as soon as the reply arrives.
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The page is advanced before the request is sent. A failure rolls it back, so the next
        // pull-up asks for the same page again.
        pageIndex++;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Resetting to 1 makes onNext replace the list rather than append to it.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onNext(String s) {
        // The body is parsed only when DataUtils.disposeErrorCode returns true. Otherwise the else
        // branch just stops the active animation and leaves pageIndex unchanged.
        if (DataUtils.disposeErrorCode(this, s)) {
            PointBean pointBean = GsonUtil.getInstance().parseJson(s, PointBean.class);
            // Page 1 replaces the whole list, stops the refresh header and re-enables loading more
            // with setNoMoreData(false), which a previous empty page may have turned off.
            if (pageIndex == 1) {
                int size = mBeanList.size();
                mPointAdapter.notifyItemRangeRemoved(0, size - 1);
                // Clearing and refilling the list, then calling notifyDataSetChanged, redraws
                // every row from the new first page.
                mBeanList.clear();
                mBeanList.addAll(pointBean.getData());
                mPointAdapter.notifyDataSetChanged();
                mLayoutRefresh.finishRefresh();
                try {
                    mLayoutRefresh.setNoMoreData(false);
                } catch (Exception e) {
                }
            } else if (pageIndex > 1) {
                // The old size marks where the new rows start. For example, with 20 rows and a
                // page of 15 new items, rows 20 to 34 are reported as inserted and changed. An
                // empty page reports a count of 0.
                int size = mBeanList.size();
                if (pointBean.getData() != null) {
                    mBeanList.addAll(pointBean.getData());
                }
                mPointAdapter.notifyItemRangeInserted(size, mBeanList.size() - size);
                mPointAdapter.notifyItemRangeChanged(size, mBeanList.size() - size);
                mLayoutRefresh.finishLoadMore();
                // An empty later page is treated as the end of the data, and setNoMoreData(true) stops further
                // pull-up loading.
                if (pointBean.getData() == null || pointBean.getData().size() == 0) {
                    try {
                        mLayoutRefresh.setNoMoreData(true);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // The reply was rejected, so only the animation for the current page kind is stopped.
            if (pageIndex == 1) {
                mLayoutRefresh.finishRefresh();
            } else if (pageIndex > 1) {
                mLayoutRefresh.finishLoadMore();
            }
        }
    }
}
