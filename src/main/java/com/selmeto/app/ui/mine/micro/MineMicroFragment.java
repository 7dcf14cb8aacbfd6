/*
 * Shows micro lessons in a paged list with pull-to-refresh and load-more. The base class triggers
 * lazyLoad, which reads the list kind from the arguments, builds the views, attaches listeners and
 * requests page 1. initData picks one of three server calls by mParam1 and sends the stored u_id
 * and token with each. BaseObserver reports back to onNext or error on this fragment. Refresh
 * clears the list and restarts at page 1, while load-more advances page and onNext appends each
 * page.
 */
package com.selmeto.app.ui.mine.micro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.selmeto.app.R;
import com.selmeto.app.adapter.MineMicroAdapter;
import com.selmeto.app.base.LazyLoadFragment;
import com.selmeto.app.bean.MicroLessonsListBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.SwanAdapterDataObserver;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MineMicroFragment extends LazyLoadFragment implements BaseObserver.LoadState<String>, MineMicroAdapter.OnItemClickListener {
    public static final int ALL_KEY = 0; // 全部
    public static final int LIVE_KEY = 1; // 直播
    public static final int BEST_KEY = 2; // 精品

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int mParam1 = 0;
    private String mParam2;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mLayoutRefresh;
    private View view;
    private TextView mTvEmpty;
    private MineMicroAdapter mAdapter;
    private List<Object> mList = new ArrayList<>();
    /**
     * page is 1-based and number is the page size sent with every request.
     */
    private int page = 1;
    private int number = 20;

    /**
     * u_id and token are read from SPUtils on every call, so updated stored values are used by the
     * next request.
     */
    private Observable<String> getStringObservable(int page, int number) {
        String u_id = SPUtils.getInstance(getActivity()).getString("u_id");
        String token = SPUtils.getInstance(getActivity()).getString("token");
        return RetrofitUtil.getInstance(getActivity()).getRetrofit().getMineMicroList(page, number, u_id, token);
    }


    /**
     * 我的微课列表
     */
    public static MineMicroFragment newInstance(int param1, String param2) {
        MineMicroFragment fragment = new MineMicroFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void initData() {
        // ALL_KEY goes through getStringObservable, while BEST_KEY and LIVE_KEY build their calls
        // inline with the same u_id and token; any other mParam1 value sends no request.
        if (mParam1 == ALL_KEY) {
            RetrofitUtil.doHttpRequest(getStringObservable(page, number), new BaseObserver(this, getActivity()));
        } else if (mParam1 == BEST_KEY) {
            String u_id = SPUtils.getInstance(getActivity()).getString("u_id");
            String token = SPUtils.getInstance(getActivity()).getString("token");
            RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(getActivity()).getRetrofit().getMineBestMicro(page, number, u_id, token), new BaseObserver(this, getActivity()));
        } else if (mParam1 == LIVE_KEY) {
            String u_id = SPUtils.getInstance(getActivity()).getString("u_id");
            String token = SPUtils.getInstance(getActivity()).getString("token");
            RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(getActivity()).getRetrofit().getMineLiveMicro(page, number, u_id, token), new BaseObserver(this, getActivity()));
        }
    }

    public void initEvent() {
        // Refresh empties mList and pushes the empty list to the adapter before requesting page 1,
        // so the new first page replaces the old rows instead of following them.
        mLayoutRefresh.setOnRefreshListener((refreshLayout) -> {
            mList.clear();
            mAdapter.setObjects(mList);
            page = 1;
            initData();
        });
        // Load-more leaves mList intact; onNext appends the next page. The page is rolled back in
        // error if the request fails.
        mLayoutRefresh.setOnLoadMoreListener((refreshLayout) -> {
            page++;
            initData();
        });
        mAdapter.setOnItemClickListener(this);
    }

    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLayoutRefresh = view.findViewById(R.id.layout_refresh);
        mLayoutRefresh.setEnableLoadMore(true);
        mLayoutRefresh.setEnableRefresh(true);
        MaterialHeader materialHeader = new MaterialHeader(getActivity());
        materialHeader.setShowBezierWave(true);
        mLayoutRefresh.setRefreshHeader(materialHeader);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(getActivity());
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale);
        mLayoutRefresh.setRefreshFooter(ballPulseFooter);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        mTvEmpty.setText("暂无微课!");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MineMicroAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdapter.registerAdapterDataObserver(new SwanAdapterDataObserver(mTvEmpty, mRecyclerView));
    }

    @Override
    public void itemClickListener(int position, View v) {
        // The cast holds because onNext, the only code here that adds to mList, adds only DataBean
        // items, and position indexes mList in the order the adapter received it.
        MicroLessonsListBean.DataBean dataBean = (MicroLessonsListBean.DataBean) mList.get(position);
        Intent intent = new Intent(getActivity(), MicroLessonInfoAndBuyActivity.class);
        intent.putExtra("course_id",dataBean.getCourse_id());
        startActivity(intent);
    }

    @Override
    public void onNext(String info) {
        // Both indicators are stopped first, whichever gesture started the request, so they stop
        // even when the response is rejected or cannot be parsed.
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        // Only a response that disposeErrorCode accepts is parsed; otherwise mList and page stay
        // as they were.
        if (DataUtils.disposeErrorCode(getActivity(), info)) {
            try {
                MicroLessonsListBean microLessonsListBean = GsonUtil.getInstance().parseJson(info, MicroLessonsListBean.class);
                List<MicroLessonsListBean.DataBean> data = microLessonsListBean.getData();
                // Items are appended: if pages 1 and 2 return 20 items each, mList holds 40
                // entries in page order.
                mList.addAll(data);
                mAdapter.setType(mParam1);
                mAdapter.setObjects(mList);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void error(Throwable e) {
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        // Example: a load-more from page 2 to 3 fails, so page goes back to 2 and the next
        // load-more asks for 3 again; a failed first page stays at 1.
        if (page > 1) {
            page--;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_mine_micro;
    }

    @Override
    protected void lazyLoad() {
        // The arguments are read here, before initView and initData, so the adapter type and the
        // request choice use the passed list kind.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // initView must come before initEvent, because initEvent sets listeners on mLayoutRefresh
        // and mAdapter, which initView creates.
        initView(getContentView());
        initEvent();
        page = 1;
        mList.clear();
        initData();
    }
}
