/*
 * Shows paged results of a micro-lesson search and lets the user refine the query. onCreate runs
 * initView, which binds views and listeners and fires the first request, then initData, which
 * installs the refresh styles, list adapter and pull listeners. Every search path calls
 * loadBuySimilar with a page number: page 1 replaces the list and ends the refresh, while later
 * pages append and end the load-more. page_index and mBeanList are shared between the listeners
 * and the response callbacks, and page_index is wound back when a later page fails. Tapping a
 * result opens the course detail screen with its course_id.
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
import com.selmeto.app.bean.MicroClassSerachInfoBean;
import com.selmeto.app.custom.TagFlowLayout;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.ui.microlesson.adapter.MicroLessonsSearchInfoAdapter;
import com.selmeto.app.ui.microlesson.view.FlowTagView;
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

/**
 * 微课搜索结果界面
 */

public class HotSearchInfoActivity extends BaseActivity {

    private EditText et_serach_input;
    private ImageView img_back;
    private RecyclerView recyclerView_buy_mic;
    private Resources resources;
    private SmartRefreshLayout refreshLayout;
    private MicroLessonsSearchInfoAdapter microLessonsAdapter;
    /**
     * Page most recently requested, where 1 means a fresh search; load-more increments it and the
     * callbacks decrement it again if that page fails.
     */
    private int page_index = 1;
    /**
     * Result beans held as Object: page 1 clears and refills it, while later pages append to it
     * and signal only the inserted range to the adapter.
     */
    private List<Object> mBeanList = new ArrayList<>();
    /**
     * Query passed in under the search_con extra; it only prefills the input box, and requests
     * read the box's current text instead.
     */
    private String search_con = "";
    private ImageView mImgBack;
    private TagFlowLayout mFlowLayout;
    private LayoutInflater mInflater;
    private FlowTagView tagView;
    /**
     * Fixed tag labels, some of which repeat.
     */
    final String[] datas1 = {"推荐", "电影", "电视剧", "头条", "娱乐",
            "动漫", "猜你喜欢", "资讯",
            "搞笑", "体育", "综艺", "片花", "少儿"
            , "今日头条", "娱乐",
            "动漫", "猜你喜欢", "资讯",
            "搞笑", "体育", "综艺"};


    @Override
    public void initData() {

        refreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(true));//设置 Header 为 Material 样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale)); //设置 Footer 为 球脉冲 样式
        recyclerView_buy_mic.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        microLessonsAdapter = new MicroLessonsSearchInfoAdapter(this);
        recyclerView_buy_mic.setAdapter(microLessonsAdapter);
        microLessonsAdapter.setOnItemClickListener(new MicroLessonsSearchInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HotSearchInfoActivity.this, MicroLessonInfoAndBuyActivity.class);
                // Adapter items are stored as Object, so each is cast back to the search result
                // bean to read the id that the detail screen expects under course_id.
                intent.putExtra("course_id",((MicroClassSerachInfoBean.DataBean) microLessonsAdapter.getmDatas().get(position)).getCourse_id());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1, which makes the callback clear the
                // list rather than append to it.
                page_index = 1;
                loadBuySimilar(page_index, 10);

            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter is advanced before the request and rolled back when it fails,
                // so a retry after an error asks for the same page again.
                page_index += 1;
                loadBuySimilar(page_index, 10);

            }
        });


    }

    @Override
    public void initView() {
        // This is null when the extra is absent; the TextUtils.isEmpty check below covers that
        // case.
        search_con = getIntent().getStringExtra("search_con");

        LogUtils.d("==ddd=搜索=" + search_con);
        resources = this.getResources();
        setShowState(true);
        setStateBarUtils(resources.getColor(R.color.color_4A90E2));
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        et_serach_input = (EditText) findViewById(R.id.et_serach_input);
        et_serach_input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//EditorInfo.IME_ACTION_SEARCH设置右下角按钮的内容为搜索
        if (!TextUtils.isEmpty(search_con)) {

            et_serach_input.setText(search_con);
        }

        img_back = (ImageView) findViewById(R.id.img_back_hot);
        img_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        // Despite its id, the cancel text reruns the search from page 1 with whatever is typed in
        // the box.
        tvCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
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
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });
        // These two views are only looked up here, and initData uses both, so initData must run
        // after initView.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView_buy_mic = (RecyclerView) findViewById(R.id.recyclerView_buy_mic);
        // Runs the first search as soon as the screen opens, using the prefilled text.
        loadBuySimilar(page_index, 10);
    }


    /**
     * Requests one page of results for the text now in the search box, sending the stored u_id and
     * token; the request always asks for 10 items. page decides how the response is merged: 1
     * replaces the list, and anything above 1 appends to it.
     */
    public void loadBuySimilar(final int page, final int pageSize) {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().microList(page, 10, et_serach_input.getText().toString(), SPUtils.getInstance(this).getString("u_id"), SPUtils.getInstance(this).getString("token")),
                new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void error(Throwable e) {
                        // Closes whichever indicator started this request: the refresh header for
                        // page 1, the load-more footer otherwise.
                        if (page==1){
                            refreshLayout.finishRefresh();
                        }else  if (page>1){
                            refreshLayout.finishLoadMore();
                            // Rolls back only if no newer load-more has moved page_index on. For
                            // example, a failed page 3 with page_index still 3 sets it to 2, so
                            // the next pull asks for 3 again.
                            if (page_index == page) {
                                page_index = page - 1;
                            }

                        }
                    }

                    @Override
                    public void onNext(String responese) {
                        LogUtils.d("===微课搜索的课程信息===="+responese);
                        // The body is parsed only when disposeErrorCode returns true; otherwise
                        // the else branch below handles it like a network error.
                        if (DataUtils.disposeErrorCode(HotSearchInfoActivity.this,responese)) {
                             MicroClassSerachInfoBean beanl = GsonUtil.getInstance().parseJson(responese, MicroClassSerachInfoBean.class);

                            if (page == 1) {
                                int size1 = mBeanList.size();
                                mBeanList.clear();
                                // As in the page > 1 branch, a response without a data array
                                // leaves the list empty.
                                if (beanl.getData() != null) {
                                    mBeanList.addAll(beanl.getData());
                                }
                                // Page 1 hands the whole list to the adapter through setData
                                // instead of a range notification, since all content is replaced.
                                microLessonsAdapter.setData(mBeanList);
                                refreshLayout.finishRefresh();
                                try {

                                    // Re-enables load-more after a fresh search, because an
                                    // earlier search may have reached the end; any exception from
                                    // the call is swallowed.
                                    refreshLayout.setNoMoreData(false);

                                } catch (Exception e) {
                                }


                            } else if (page > 1) {
                                // Records the old size before appending, e.g. 10 items held plus
                                // 10 new gives 10 items inserted at position 10.
                                int size = mBeanList.size();
                                if (beanl.getData() != null) {
                                    mBeanList.addAll(beanl.getData());
                                }

                                microLessonsAdapter.notifyItemRangeInserted(size, mBeanList.size() - size);
                                refreshLayout.finishLoadMore();
                                // An empty or missing page marks the end, so the footer stops
                                // offering load-more until the next page-1 search resets it.
                                if (beanl.getData() == null || beanl.getData().size() == 0) {
                                    try {
                                        refreshLayout.setNoMoreData(true);

                                    } catch (Exception e) {
                                    }

                                }
                            }
                        }else {
                            if (page==1){
                                refreshLayout.finishRefresh();

                            }else if (page>1){
                                refreshLayout.finishLoadMore();
                                // Same rollback as in error, so a rejected page is requested again
                                // on the next load-more.
                                if (page_index == page) {
                                    page_index = page - 1;
                                }
                            }
                        }
                    }
                }, this));

    }


    @Override
    public void initEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_search_show);
        // initView binds the views and starts the first request before initData installs the
        // adapter and refresh listeners.
        initView();
        initData();
        initEvent();
    }
    @Override
    public void setShowState(boolean isTransparent) {
        super.setShowState(isTransparent);
    }
    @Override
    public void setStateBarUtils(int bgColor) {
        super.setStateBarUtils(bgColor);
    }

}
