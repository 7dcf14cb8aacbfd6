/*
 * The view is set up and the first load starts in lazyLoad, whenever LazyLoadFragment calls it.
 * Each load asks for page page_index of the followed category. onNext appends the reply to mList
 * and passes the whole list to the adapter. Pull-to-refresh and a tap on the empty view start over
 * from page 1 with an emptied list, while load-more moves on to the next page. The fragment is its
 * own request callback, so one onNext and one error handle the replies for every page.
 */
package com.selmeto.app.ui.questionanswer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selmeto.app.R;
import com.selmeto.app.base.LazyLoadFragment;
import com.selmeto.app.bean.QuestionBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;
import com.selmeto.app.ui.questionanswer.adapter.HotQuestionAnswerAdapter;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the question page: the newest questions of one followed category, 10 per page.
 */
public class QuestionAnswerItemFragment extends LazyLoadFragment implements BaseObserver.LoadState<String>,
        View.OnClickListener {

    public static final String ARGUMENT_1 = "ARGUMENT_1";
    public static final String ARGUMENT_2 = "ARGUMENT_2";
    private String followId;
    private FrameLayout mLayoutEmpty;
    private SmartRefreshLayout refreshLayout;
    private HotQuestionAnswerAdapter mAdapter;
    /**
     * Pages are numbered from 1; each fresh load sets the number back to 1.
     */
    private int page_index = 1;
    /**
     * Collects every page loaded since the last reset, and the whole list is passed to the adapter
     * after each non-empty reply.
     */
    private List<Object> mList = new ArrayList<>();

    /**
     * The id and name go into the fragment's arguments Bundle rather than into fields. lazyLoad
     * reads back only the id.
     */
    public static Fragment createFragment(String followId, String followName) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT_1, followId);
        args.putString(ARGUMENT_2, followName);
        QuestionAnswerItemFragment fragment = new QuestionAnswerItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_micro_lesson_item;
    }

    @Override
    protected void lazyLoad() {
        View view = getContentView();
        if (getArguments() != null) {
            followId = getArguments().getString(ARGUMENT_1);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mLayoutEmpty = view.findViewById(R.id.layout_empty);
        view.findViewById(R.id.tv_empty).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_mic_lessons);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HotQuestionAnswerAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new HotQuestionAnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), QuestionAnswerDetailActivity.class);
                // The position indexes the adapter's list, which is mList once the first non-empty
                // reply has arrived.
                intent.putExtra("qa_id", ((QuestionBean.DataBean) mAdapter.getmDatas().get(position)).getQa_id());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied before the request, so the first page's reply does not
                // append to rows from an earlier load.
                mList.clear();
                page_index = 1;
                loadData();
                // finishRefresh(2000) closes the header after two seconds, whether or not the
                // reply has arrived by then.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request, so the reply is for the page after
                // the last one loaded.
                page_index++;
                loadData();
                refreshLayout.finishLoadMore(2000);
            }
        });
        mList.clear();
        page_index = 1;
        loadData();
    }

    private void loadData() {
        // Sends the page number as a string (for example, 3 becomes "3"), the category id, the
        // "new" order value and the saved "u_id".
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(getActivity()).getRetrofit().getAnswerList(page_index + "", followId, "new", "",
                SPUtils.getInstance(getActivity()).getString("u_id")), new BaseObserver(this, getActivity()));
    }

    @Override
    public void onNext(String json) {
        // Every reply first shows the list again and hides the empty view, undoing any earlier
        // error state.
        refreshLayout.setVisibility(View.VISIBLE);
        mLayoutEmpty.setVisibility(View.GONE);
        if (DataUtils.disposeErrorCode(getActivity(), json)) {
            QuestionBean bean = GsonUtil.getInstance().parseJson(json, QuestionBean.class);
            // An empty later page, such as page 3, leaves the rows already shown untouched. Only
            // an empty first page switches to the empty view.
            if (bean.getData() != null && bean.getData().size() > 0) {
                mList.addAll(bean.getData());
                mAdapter.setData(mList);
            } else if (page_index <= 1) {
                refreshLayout.setVisibility(View.GONE);
                mLayoutEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void error(Throwable e) {
        // A failed request on any page hides the list and shows the empty view. Tapping that view
        // reloads from page 1.
        refreshLayout.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the empty view's text is registered with this listener, in lazyLoad.
        if (v.getId() == R.id.tv_empty) {
            mList.clear();
            page_index = 1;
            loadData();
        }
    }
}
