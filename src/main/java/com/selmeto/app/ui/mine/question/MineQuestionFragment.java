/*
 * Shows a paged, pull-to-refresh list of the current user's questions or answers, and sends the
 * int argument (mParam1) as the last request parameter. onCreateView wires the views, sets the
 * refresh header and footer, then sends the first request. A refresh sets page back to 1 and a
 * load-more increases it before calling initData. The BaseObserver sends each reply to onNext,
 * which clears the list on page 1 and then appends, or to error, which undoes the page step.
 * Tapping a row opens the detail screen for that item's qa_id.
 */
package com.selmeto.app.ui.mine.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.adapter.MineQuestionAdapter;
import com.selmeto.app.base.BaseFragment;
import com.selmeto.app.bean.MineQuestionAnswerBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.OnItemClickListener;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.SwanAdapterDataObserver;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问
 *
 */
public class MineQuestionFragment extends BaseFragment implements BaseObserver.LoadState<String>,
        OnRefreshListener, OnLoadMoreListener, OnItemClickListener {


    public static final int QUESTION_KEY = 1;
    public static final int ANSWER_KEY = 2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Defaults to 1, the same value as QUESTION_KEY, when no arguments bundle is set.
     */
    private int mParam1 = 1;
    private String mParam2;
    private View view;
    //当前页码
    private int page = 1;
    /**
     * This list is never reassigned after initView hands it to the adapter. onNext clears it and
     * appends to it, then notifies the adapter.
     */
    private List<Object> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mLayoutRefresh;
    private TextView mTvEmpty;


    public MineQuestionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MineQuestionFragment.
     */
    public static MineQuestionFragment newInstance(int param1, String param2) {
        // The values go into the arguments bundle so onCreate can read them back.
        MineQuestionFragment fragment = new MineQuestionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void error(Throwable e) {
        //网络错误时回退
        if (page > 1) {
            page --;
            mLayoutRefresh.finishLoadMore(false);
        } else {
            mLayoutRefresh.finishRefresh(false);
        }
    }

    @Override
    public void initData() {
        // Reads page and mParam1 when the call is made, so callers must set page first. Replies
        // come back through this fragment's onNext or error.
        String uId = SPUtils.getInstance(getActivity()).getString("u_id");
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(getActivity()).getRetrofit().getMineAnswers(page, uId, mParam1)
                , new BaseObserver(this, getActivity()));
    }

    @Override
    public void initEvent() {
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setShowBezierWave(true);
        mLayoutRefresh.setRefreshHeader(header);
        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        mLayoutRefresh.setRefreshFooter(footer);
        mLayoutRefresh.setOnRefreshListener(this);
        mLayoutRefresh.setOnLoadMoreListener(this);
    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLayoutRefresh = view.findViewById(R.id.layout_refresh);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The click listener and the empty-view observer are attached to this adapter instance.
        MineQuestionAdapter adapter = new MineQuestionAdapter(getActivity(), mList);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        //当集合为空时显示空布局
        adapter.registerAdapterDataObserver(new SwanAdapterDataObserver(mTvEmpty, mRecyclerView));
    }

    @Override
    public void itemClickListener(View view, int position, Object member) {
        // Repeated taps on the same view are ignored.
        if (checkDobuleClick(view.getId())) return;
        Logger.t("DoubleClick").d("不是双击操作");

        //点击跳转到问答详情页面
        MineQuestionAnswerBean.DataBean bean = (MineQuestionAnswerBean.DataBean) member;
        Intent intent = new Intent(getActivity(), QuestionAnswerDetailActivity.class);
        intent.putExtra("qa_id", bean.getQa_id());
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the bundle lacks the key, Bundle.getInt returns 0. newInstance always sets both
            // keys.
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine_question, container, false);
        // initView must run first, because initEvent and onNext use the views it looks up.
        initView(view);
        initEvent();
        initData();
        return view;
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request. error lowers it again if the request fails.
        page++;
        initData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        initData();
    }

    @Override
    public void onNext(String result) {
        // The spinner is stopped and page 1 is cleared before the error-code check. So a refresh
        // that returns an error code leaves the list empty with the animation finished.
        if (page <= 1) {
            mList.clear();
            mLayoutRefresh.finishRefresh(true);
        } else {
            mLayoutRefresh.finishLoadMore(true);
        }
        if (!DataUtils.disposeErrorCode(getActivity(), result)) return;
        MineQuestionAnswerBean mineQuestionAnswerBean = GsonUtil.getInstance().parseJson(result, MineQuestionAnswerBean.class);
        List<MineQuestionAnswerBean.DataBean> data = mineQuestionAnswerBean.getData();
        mList.addAll(data);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
