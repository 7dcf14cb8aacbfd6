/*
 * Lists the questions the stored user follows, fetched page by page, with pull-to-refresh and
 * load-more. Refresh resets page to 1 and load-more increments it, and both re-run initData, which
 * sends the request with the current page. The response lands in onNext or error, because the
 * BaseObserver is built with this activity as its LoadState. onNext replaces the list on page 1
 * and appends otherwise, always into mList, the same list the adapter holds; error rolls page back
 * so the next attempt asks for the same page again. Tapping a row opens that question's detail
 * screen.
 */
package com.selmeto.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.adapter.MineQuestionAdapter;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.MineQuestionAnswerBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.OnItemClickListener;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.SwanAdapterDataObserver;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

public class AttentionActivity extends BaseActivity
        implements OnItemClickListener, OnRefreshListener, OnLoadMoreListener,
        BaseObserver.LoadState<String> {

    private SmartRefreshLayout mLayoutRefresh;
    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    /**
     * Shared with the adapter by reference, so changes here show after notifyDataSetChanged; it
     * holds only items parsed in onNext.
     */
    private List<Object> mList = new ArrayList<>();
    /**
     * Page to request next; page 1 replaces the list instead of extending it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);

        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("我的关注", View.VISIBLE);
        mRecyclerView = findViewById(R.id.recycler_view);
        mLayoutRefresh = findViewById(R.id.layout_refresh);
        mTvEmpty = findViewById(R.id.tv_empty);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(AttentionActivity.this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AttentionActivity.this));
        MineQuestionAdapter adapter = new MineQuestionAdapter(AttentionActivity.this, mList);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Registered on the adapter so the observer, built with the empty-state text and the list,
        // hears each notifyDataSetChanged from onNext.
        adapter.registerAdapterDataObserver(new SwanAdapterDataObserver(mTvEmpty, mRecyclerView));

        MaterialHeader header = new MaterialHeader(AttentionActivity.this);
        header.setShowBezierWave(true);
        mLayoutRefresh.setRefreshHeader(header);
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        mLayoutRefresh.setRefreshFooter(footer);
        mLayoutRefresh.setOnRefreshListener(this);
        mLayoutRefresh.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // The user id is read from stored preferences under u_id and sent with the current page.
        String uID = SPUtils.getInstance(AttentionActivity.this).getString("u_id");
        RetrofitUtil.doHttpRequest(
                RetrofitUtil.getInstance(AttentionActivity.this).getRetrofit().getUserAttention(uID, page),
                new BaseObserver(AttentionActivity.this, this)
        );
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void itemClickListener(View view, int position, Object o) {
        // The cast holds because mList is filled only from MineQuestionAnswerBean data; the detail
        // screen receives the question id under the key qa_id.
        MineQuestionAnswerBean.DataBean bean = (MineQuestionAnswerBean.DataBean) o;
        Intent intent = new Intent(AttentionActivity.this, QuestionAnswerDetailActivity.class);
        intent.putExtra("qa_id", bean.getQa_id());
        startActivity(intent);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        initData();
    }

    @Override
    public void onNext(String s) {
        // The spinner for the matching gesture is finished before the payload is checked, so it
        // stops even when disposeErrorCode rejects the response; page 1 also clears the old rows
        // at this point.
        if (page <= 1) {
            mList.clear();
            mLayoutRefresh.finishRefresh(true);
        } else {
            mLayoutRefresh.finishLoadMore(true);
        }
        if (DataUtils.disposeErrorCode(AttentionActivity.this, s)) {
            // Parsed items are appended; on page 1 they follow the clear above, so the list
            // becomes just this page.
            MineQuestionAnswerBean bean = GsonUtil.getInstance().parseJson(s, MineQuestionAnswerBean.class);
            mList.addAll(bean.getData());
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void error(Throwable e) {
        // Undoes the increment from onLoadMore: if loading page 3 fails, page drops back to 2 and
        // the next load-more asks for 3 again. A failed refresh leaves page at 1.
        if (page > 1) {
            page--;
            mLayoutRefresh.finishLoadMore(false);
        } else {
            mLayoutRefresh.finishRefresh(false);
        }
    }
}
