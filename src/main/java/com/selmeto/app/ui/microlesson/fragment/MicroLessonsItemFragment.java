/*
 * Shows a paged list of micro lessons for the id passed to createFragment, fetched from the
 * network when the fragment is lazily loaded. lazyLoad reads the id and name arguments, finds the
 * views, builds the adapter and requests page 1 with 10 items. Pull-to-refresh and the empty-view
 * retry reset to page 1, while load-more advances page_index. Responses come back through
 * BaseObserver to onNext or error, and onNext appends each page to mList and hands that list to
 * the adapter, so the fragment and the adapter share it. Tapping a row opens
 * MicroLessonInfoAndBuyActivity with that row's course_id.
 */
package com.selmeto.app.ui.microlesson.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.LazyLoadFragment;
import com.selmeto.app.bean.MicroLessonsListBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.ui.microlesson.adapter.MicroLessonsAdapter;
import com.selmeto.app.util.DataUtils;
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

public class MicroLessonsItemFragment extends LazyLoadFragment implements BaseObserver.LoadState<String>,
        View.OnClickListener {

    private View view;

    private ArrayList<String> list;
    public static final String ARGUMENT = "ARGUMENT";
    public static final String ARGUMENT_1 = "ARGUMENT_1";
    public static final String ARGUMENT_2 = "ARGUMENT_2";
    private TextView mTvEmpty;
    private FrameLayout mLayoutEmpty;
    private String type;
    private String followId;
    private String followName;
    private RecyclerView recyclerView_mic_lessons;
    private MicroLessonsAdapter microLessonsAdapter;
    private SmartRefreshLayout refreshLayout;
    private APIService apiService;
    /**
     * Holds the 1-based number of the most recently requested page; every request uses a page size
     * of 10.
     */
    private int page_index = 1;
    /**
     * Accumulates every page received since the last reset; after the first setData the adapter
     * holds this same list object, so clearing it also empties the adapter's data.
     */
    private List<Object> mList = new ArrayList<>();

    public MicroLessonsItemFragment() {
    }

    /**
     * Stores the id and name under ARGUMENT_1 and ARGUMENT_2, which lazyLoad reads back; the id
     * must be a decimal integer string because loadInitData parses it with Integer.parseInt.
     */
    public static MicroLessonsItemFragment createFragment(String id, String name) {
        Bundle args = new Bundle();
        args.putString("ARGUMENT_1", id);
        args.putString("ARGUMENT_2", name);
        MicroLessonsItemFragment fragment = new MicroLessonsItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_micro_lesson_item;
    }

    @Override
    protected void lazyLoad() {
        view = getContentView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            followId = bundle.getString(ARGUMENT_1);
            followName = bundle.getString(ARGUMENT_2);
        }
        findView();
        // Resetting the list and the page before building the view keeps a repeated lazyLoad from
        // appending page 1 to earlier rows.
        mList.clear();
        page_index = 1;
        initView();
        loadInitData(page_index, 10);
    }


    private void findView() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView_mic_lessons = view.findViewById(R.id.recyclerView_mic_lessons);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        mTvEmpty.setOnClickListener(this);
        mLayoutEmpty = view.findViewById(R.id.layout_empty);
    }


    private void initView() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView_mic_lessons.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false));
        microLessonsAdapter = new MicroLessonsAdapter(getActivity());
        recyclerView_mic_lessons.setAdapter(microLessonsAdapter);
        microLessonsAdapter.setOnItemClickListener(new MicroLessonsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), MicroLessonInfoAndBuyActivity.class);
                // The adapter's item at the tapped position is cast to
                // MicroLessonsListBean.DataBean, and only its course_id is passed on.
                MicroLessonsListBean.DataBean dataBean = (MicroLessonsListBean.DataBean) microLessonsAdapter
                        .getmDatas().get(position);
                intent.putExtra("course_id", dataBean.getCourse_id());
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mList.clear();
                page_index = 1;
                loadInitData(page_index, 10);
                // finishRefresh(2000) closes the header after a fixed two-second delay, whenever
                // the response arrives; load-more does the same for the footer.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request, so the third load-more asks for
                // page 4.
                page_index++;
                loadInitData(page_index, 10);
                refreshLayout.finishLoadMore(2000);

            }
        });
    }

    public void loadInitData(int pageIndex, int pageSize) {
        apiService = RetrofitUtil.getInstance(getActivity()).getRetrofit();
        // A request is sent only when the stored login flag is true, using the stored token and
        // u_id; otherwise no observer is created, so neither onNext nor error runs.
        if (SPUtils.getInstance(getActivity()).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(apiService.microClassList(pageIndex, pageSize, Integer.parseInt(followId),
                    SPUtils.getInstance(getActivity()).getString("token"), "", SPUtils.getInstance(getActivity()).getString("u_id")), new
                    BaseObserver(this, getActivity()));
        }

    }

    @Override
    public void onNext(String json) {
        // Showing the list and hiding the empty layout first lets a successful response restore
        // the screen after an earlier error.
        refreshLayout.setVisibility(View.VISIBLE);
        mLayoutEmpty.setVisibility(View.GONE);
        if (DataUtils.disposeErrorCode(getActivity(), json)) {
            if (json != null) {
                MicroLessonsListBean bean = GsonUtil.getInstance().parseJson(json, MicroLessonsListBean.class);
                // A non-empty page is appended and the whole accumulated list is passed to the
                // adapter again, so page 2 with 10 items after page 1 gives 20 rows.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    mList.addAll(bean.getData());
                    if (microLessonsAdapter != null) {
                        microLessonsAdapter.setData(mList);
                    }
                } else {
                    // An empty result on page 1 shows the empty layout; an empty later page keeps
                    // the rows already loaded.
                    if (page_index <= 1) {
                        refreshLayout.setVisibility(View.GONE);
                        mLayoutEmpty.setVisibility(View.VISIBLE);
                    }

                }

            }
        }
    }

    @Override
    public void error(Throwable e) {
        // Any failure hides the list and shows the empty layout, whose tv_empty view retries the
        // first page.
        refreshLayout.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_empty:
                // Retry resets to page 1 and clears mList, so the first page replaces any earlier
                // data instead of being added to it.
                mList.clear();
                page_index = 1;
                loadInitData(1, 10);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
