/*
 * Shows paged question and answer search results for a keyword, with pull-to-refresh and
 * load-more. onCreate sets the layout and then runs initView, which copies the "search_con" extra
 * into the input box, wires the buttons, finds the refresh views and starts loading page 1. It
 * then runs initData, which sets up the refresh header and footer, the RecyclerView and its
 * adapter, and the item, refresh and load-more listeners. loadBuySimilar always sends the current
 * text of the input box rather than search_con, so editing the box changes what later refreshes
 * and pages fetch. Page 1 replaces mBeanList and later pages append to it. The page_index field
 * tracks the last page requested.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.QuestionBean;
import com.selmeto.app.custom.TagFlowLayout;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.ui.microlesson.adapter.AnswerSearchInfoAdapter;
import com.selmeto.app.ui.microlesson.view.FlowTagView;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

public class AnswerSearchInfoActivity extends BaseActivity {

    private ImageView mImgBack;
    private TagFlowLayout mFlowLayout;
    private FlowTagView tagView;
    private LayoutInflater mInflater;

    private EditText et_serach_input;

    final String[] datas1 = {"推荐", "电影", "电视剧", "头条", "娱乐", "动漫", "猜你喜欢", "资讯", "搞笑", "体育", "综艺", "片花", "少儿", "今日头条", "娱乐", "动漫", "猜你喜欢", "资讯", "搞笑", "体育", "综艺"};

    private ImageView img_back;
    private Resources resources;


    private AnswerSearchInfoAdapter answerSearchInfoAdapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView_buy_mic;

    private int page_index = 1;

    @Override
    public void initData() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView_buy_mic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        answerSearchInfoAdapter = new AnswerSearchInfoAdapter(this);
        recyclerView_buy_mic.setAdapter(answerSearchInfoAdapter);
        //item的长按点击事件
        answerSearchInfoAdapter.setOnItemClickListener(new AnswerSearchInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AnswerSearchInfoActivity.this, QuestionAnswerDetailActivity.class);
                // position indexes the adapter's getmDatas list, and the cast expects each entry
                // there to be a QuestionBean.DataBean. Its qa_id is passed on as the "qa_id"
                // extra.
                intent.putExtra("qa_id", ((QuestionBean.DataBean) answerSearchInfoAdapter.getmDatas().get(position)).getQa_id());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                page_index = 1;
                loadBuySimilar(page_index, 10);

            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page_index is advanced before the request and rolled back when it fails, so a
                // failed load-more asks for that page again on the next try.
                page_index++;
                loadBuySimilar(page_index, 10);
            }
        });

    }

    @Override
    public void initView() {
        //接收主页传入的搜索内容
        search_con = getIntent().getStringExtra("search_con");
        LogUtils.d("==ddd=搜索=" + search_con);
        resources = getResources();
        setShowState(true);
        setStateBarUtils(resources.getColor(R.color.color_4A90E2));

        final TextView tv_cancel = findViewById(R.id.tv_cancel);
        et_serach_input = findViewById(R.id.et_serach_input);
        et_serach_input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        if (!TextUtils.isEmpty(search_con)) {
            et_serach_input.setText(search_con);
        }

        img_back = findViewById(R.id.img_back_hot);

        img_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        tv_cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Here tv_cancel reruns the search from page 1 with whatever text the box now
                // holds.
                page_index = 1;
                loadBuySimilar(page_index, 10);
            }
        });

        et_serach_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page_index = 1;
                    loadBuySimilar(page_index, 10);
                }
                return false;
            }

        });

        // These views are found here because initData, which runs after initView, configures both
        // of them.
        refreshLayout = findViewById(R.id.refreshLayout);//下拉布局的id
        recyclerView_buy_mic = findViewById(R.id.recyclerView_buy_mic);

        // Starts the first load with page_index still 1 and a page size of 10.
        loadBuySimilar(page_index, 10);

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so the findViewById calls find views. initView
        // must run before initData, because initData uses refreshLayout and recyclerView_buy_mic,
        // which initView assigns.
        setContentView(R.layout.activity_hot_search_show);
        initView();
        initData();
        initEvent();

    }

    @Override
    public void setShowState(boolean showState) {
        super.setShowState(showState);
    }

    @Override
    public void setStateBarUtils(int resources) {
        super.setStateBarUtils(resources);
    }

    /**
     * Holds every loaded page in order. Page 1 hands it to the adapter through setData. Later
     * pages only append to it and report the inserted range, without calling setData again.
     */
    private List<Object> mBeanList = new ArrayList<>();
    private String search_con = "";

    /**
     * The page_index parameter shadows the field. Each callback uses this captured value to choose
     * between refresh and load-more handling, so a response is handled for the page it was
     * requested for.
     */
    public void loadBuySimilar(final int page_index, int pageSize) {
        // The page number is sent as a string, together with two fixed arguments, the live input
        // text and the stored "u_id" value.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getAnswerList(page_index + "", "", "new", et_serach_input.getText().toString(), SPUtils.getInstance(this).getString("u_id")), new BaseObserver(new BaseObserver.LoadState<String>() {

            @Override
            public void onNext(String value) {
                LogUtils.d("===微课搜索的课程信息====" + value);
                boolean flag = DataUtils.disposeErrorCode(AnswerSearchInfoActivity.this, value);
                if (flag) {
                    QuestionBean questionBean = GsonUtil.getInstance().parseJson(value.trim(), QuestionBean.class);
                    // A page-1 response replaces the whole list, which covers the first load,
                    // pull-to-refresh and a new search.
                    if (page_index == 1) {
                        int size = mBeanList.size();
                        mBeanList.clear();
                        mBeanList.addAll(questionBean.getData());
                        answerSearchInfoAdapter.setData(mBeanList);
                        refreshLayout.finishRefresh();
                        try {
                            // Clears the no-more-data state that an earlier empty page may have
                            // set, so load-more works again after a refresh.
                            refreshLayout.setNoMoreData(false);
                        } catch (Exception ex) {
                        }
                    } else if (page_index > 1) {
                        int size = mBeanList.size();
                        if (questionBean.getData() != null) {
                            mBeanList.addAll(questionBean.getData());
                        }
                        // The old size is the first new index, e.g. with 10 items and 10 new ones,
                        // 10 items are inserted from 10.
                        answerSearchInfoAdapter.notifyItemRangeInserted(size, mBeanList.size() - size);
                        refreshLayout.finishLoadMore();
                        // An empty or null later page marks loading as finished. The addAll above
                        // this skips a null page.
                        if (questionBean.getData() == null || questionBean.getData().size() == 0) {
                            try {
                                refreshLayout.setNoMoreData(true);
                            } catch (Exception ex) {
                            }
                        }
                    }
                } else {
                    // When disposeErrorCode rejects the response, only the spinner for the
                    // matching mode is stopped and the list stays as it was.
                    if (page_index == 1) {
                        refreshLayout.finishRefresh();
                    } else if (page_index > 1) {
                        refreshLayout.finishLoadMore();
                    }
                }

            }

            @Override
            public void error(Throwable e) {
                if (page_index == 1) {
                    refreshLayout.finishRefresh();
                } else if (page_index > 1) {
                    refreshLayout.finishLoadMore();
                    // The qualified name is needed because the parameter shadows the field. A
                    // plain page_index-- would only change the captured copy.
                    AnswerSearchInfoActivity.this.page_index--;
                }
            }
        }, this));
    }

}
