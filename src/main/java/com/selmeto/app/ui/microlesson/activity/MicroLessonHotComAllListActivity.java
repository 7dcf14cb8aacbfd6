/*
 * Lists the hot comments of one course, five per page, for a logged-in user. initView reads
 * course_id from the intent and attaches the adapter. initData then requests page 1 and wires
 * pull-to-refresh to reset to page 1 and load-more to advance the page. getAllHotCom appends each
 * non-empty page to mList and passes the list to the adapter.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.MicroLessonInfoHotComBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.microlesson.adapter.MicroLessonsHotCommentAdapter;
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

public class MicroLessonHotComAllListActivity extends BaseActivity {
    private RecyclerView recyclerView_hot_comment;
    private boolean setLikeState;
    private ImageView img_user_set_like;
    /**
     * 1-based page number; the getAllHotCom parameter of the same name holds the page actually
     * requested.
     */
    private int page_index = 1;
    /**
     * Rows gathered across pages; only a refresh clears it.
     */
    private List<MicroLessonInfoHotComBean.DataBean> mList = new ArrayList<>();
    private MicroLessonsHotCommentAdapter microLessonsHotCommentAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private String comment_id;
    /**
     * Course id from the intent, 0 when the extra is absent.
     */
    private int course_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_lesson_hot_com_all_list);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("所有评论", View.VISIBLE);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        course_id = getIntent().getIntExtra("course_id", 0);
        recyclerView_hot_comment = (RecyclerView) findViewById(R.id.recyclerView_hot_comment);
        recyclerView_hot_comment.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_hot_comment.setNestedScrollingEnabled(false);
        microLessonsHotCommentAdapter = new MicroLessonsHotCommentAdapter(this);
        recyclerView_hot_comment.setAdapter(microLessonsHotCommentAdapter);
    }

    @Override
    public void initData() {
        // The first page is requested whatever course_id holds, including the default 0; the login
        // check inside getAllHotCom still applies.
        getAllHotCom(String.valueOf(page_index), "5");

        //下拉刷新，上拉加载
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(true));
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before the request makes the page-1 response replace the rows. The
                // spinner closes after a fixed 2000 ms, independent of the response.
                mList.clear();
                page_index = 1;
                getAllHotCom(String.valueOf(page_index), "5");
                refreshLayout.finishRefresh(2000);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page_index is decremented only when the request fails. So an empty page is
                // skipped on the next pull.
                page_index++;
                getAllHotCom(String.valueOf(page_index), "5");
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    public void initEvent() {

    }

    /**
     * Requests one page for course_id, only when the stored login flag is true. The String
     * parameters shadow the fields, so on failure a page other than "1" moves the field back one,
     * e.g. from 4 to 3, and a failed first page leaves it at 1.
     */
    private void getAllHotCom(String page_index, String page_size) {
        APIService apiService = RetrofitUtil.getInstance(this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            LogUtils.d("=====所有评论=列表==course_id==" + course_id);
            RetrofitUtil.doHttpRequest(apiService.microLessonAllListHotCom(course_id, SPUtils.getInstance(this).getString("u_id"), SPUtils.getInstance(this).getString("token"), page_index, page_size), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    if (!"1".equals(page_index)) {
                        MicroLessonHotComAllListActivity.this.page_index--;
                    }
                }

                @Override
                public void onNext(String result) {
                    LogUtils.d("=====所有评论=列表=" + "===" + result);
                    LogUtils.d("=====所有评论=列表=" + "===" + result);
                    if (DataUtils.disposeErrorCode(MicroLessonHotComAllListActivity.this, result)) {
                        if (result != null) {
                            MicroLessonInfoHotComBean microLessonInfoHotComBean = GsonUtil.getInstance().parseJson(result, MicroLessonInfoHotComBean.class);
                            // A missing or empty data array leaves mList and the adapter as they
                            // were.
                            if (microLessonInfoHotComBean.getData() != null && microLessonInfoHotComBean.getData().size() > 0) {
                                mList.addAll(microLessonInfoHotComBean.getData());
                                microLessonsHotCommentAdapter.setData(mList);
                            }
                        }
                    }
                }
            }, this));
        }
    }
}
