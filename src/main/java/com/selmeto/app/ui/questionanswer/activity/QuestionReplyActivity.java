/*
 * Shows one answer to a question together with its paged comment list, and lets the user star the
 * answer or a comment, report the answer, and post a comment. onCreate reads three intent extras
 * and then sends two requests. The detail request reports back through this activity's own onNext
 * and error, and fills the answer header. The list request uses an anonymous observer that appends
 * each page to mList, the list the adapter draws from. pageIndex goes up in onLoadMore, goes back
 * down when a page fails, and is reset to 1 after a successful comment or star. mCommentDetailBean
 * stays null until the detail request succeeds.
 */
package com.selmeto.app.ui.questionanswer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.adapter.QuestionReplyAdapter;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.CommentDetailBean;
import com.selmeto.app.bean.QuestionCommentBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.report.ReportActivity;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.SPUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 你问我答--[评论]
 *
 */

public class QuestionReplyActivity extends BaseActivity implements BaseObserver.LoadState<String>, TextWatcher, View.OnClickListener, QuestionReplyAdapter.ItemClickListener, OnLoadMoreListener {

    /**
     * 问题回复id
     */
    public static final String ANSWER_ID_KEY = "ANSWER_ID_KEY";
    /**
     * 问题id
     */
    public static final String QA_ID_KEY = "QA_ID_ID";
    /**
     * 被回复者用户id
     */
    public static final String REPLY_USER_ID_KEY = "reply_user_id_key";

    /**
     * The button, counter, editor and popup view all belong to the comment popup and stay null
     * until showPopWindow first runs.
     */
    private Button mBtnUpdate;
    private TextView mTvReply;
    private TextView mTvSize;
    private View answerPopView;
    private PopupWindow mAnswerPopupWindow;
    private EditText mEdAnswer;

    // 问题id
    private String mQaId;
    // 回复id
    private String mAnswerId;
    // 被回复者用户id
    private String mReplyUserId;

    //=============问题与回答========================
    private TextView mTvTitle;
    private TextView mTvAnswerNum;
    private CircleImageView mImgHead;
    private TextView mTvAnswerAccept;
    private TextView mTvName;
    private TextView mTvAnswerTag;
    private TextView mTvContent;
    private TextView mTvDate;
    private TextView mTvStar;
    private FrameLayout mLayoutStart;
    private TextView mTvReport;
    private FrameLayout mLayoutReport;
    private TextView mTvCommentsNum;
    private RecyclerView mRvComment;

    private SmartRefreshLayout mLayoutRefresh;
    /**
     * The adapter holds this same list object, so addAll and clear here change what the
     * RecyclerView shows once notifyDataSetChanged is called. Items are the data entries of
     * QuestionCommentBean.
     */
    private List<Object> mList = new ArrayList<>();
    /**
     * 页码
     */
    private int pageIndex = 1;

    /**
     * Shared by the header star click and the list star click. Audit status "2" sets it to null,
     * which means the action may go ahead. "1", "0" and "-1" each set a message to show as a toast
     * instead.
     */
    private String msg = null;
    /**
     * Set only by onNext after the detail request succeeds. Until then the star and report clicks
     * are ignored.
     */
    private CommentDetailBean mCommentDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_reply);
        // The three extras are read before any request is built, because both initAnswerDetailData
        // and initData send mQaId and mAnswerId. initView also runs before the requests, since
        // their callbacks touch the views and mLayoutRefresh.
        mAnswerId = getIntent().getStringExtra(ANSWER_ID_KEY);
        mQaId = getIntent().getStringExtra(QA_ID_KEY);
        mReplyUserId = getIntent().getStringExtra(REPLY_USER_ID_KEY);
        initView();
        initEvent();
        initAnswerDetailData();
        initData();
    }

    /**
     * Failure callback of the detail request. It does nothing, so after a failure
     * mCommentDetailBean stays null and the header star and report clicks do nothing.
     */
    @Override
    public void error(Throwable e) {

    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("你问我答", View.VISIBLE);
        mTvReply = (TextView) findViewById(R.id.tv_reply);
        mTvReply.setOnClickListener(this);
        // 问题与回答
        mTvTitle = (TextView) findViewById(R.id.tv_question_title);
        mTvAnswerNum = (TextView) findViewById(R.id.tv_answer_num);
        mImgHead = (CircleImageView) findViewById(R.id.img_head);
        mTvAnswerAccept = (TextView) findViewById(R.id.tv_answer_accept);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvAnswerTag = (TextView) findViewById(R.id.tv_answer_tag);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvStar = (TextView) findViewById(R.id.tv_star);
        mLayoutStart = (FrameLayout) findViewById(R.id.layout_start);
        mTvReport = (TextView) findViewById(R.id.tv_report);
        mLayoutReport = (FrameLayout) findViewById(R.id.layout_report);
        mTvCommentsNum = (TextView) findViewById(R.id.tv_comments_num);

        mRvComment = (RecyclerView) findViewById(R.id.rv_comment);
        // The adapter gets mList itself rather than a copy of its contents, and the activity
        // receives its item clicks through onItemClickListener.
        QuestionReplyAdapter questionReplyAdapter = new QuestionReplyAdapter(mList, this);
        questionReplyAdapter.setItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRvComment.setNestedScrollingEnabled(false);
        mRvComment.setHasFixedSize(true);
        mRvComment.setLayoutManager(linearLayoutManager);
        mRvComment.setAdapter(questionReplyAdapter);

        mLayoutRefresh = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        // Load-more only, no pull-to-refresh. onLoadMore is the only callback
        // this activity implements, and it is registered on the next lines.
        mLayoutRefresh.setEnableLoadMore(true);
        mLayoutRefresh.setEnableRefresh(false);
        mLayoutRefresh.setOnLoadMoreListener(this);
    }

    /**
     * 获取问题回答评论列表数据
     */
    @Override
    public void initData() {
        // The user id comes from shared preferences under "u_id". The page number is sent as a
        // string, so page 2 goes out as "2", alongside the question id and answer id.
        String uId = getSpUtils().getString("u_id");
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getAnswerCommentList("" + pageIndex, mQaId, mAnswerId, uId), new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void error(Throwable e) {
                // Undoes the increment from onLoadMore.
                pageIndex = pageIndex - 1;
                // finishLoadMore(false) marks the load as failed, so the footer leaves its loading
                // state and the user can pull again.
                if (mLayoutRefresh.getState() == RefreshState.Loading) {
                    mLayoutRefresh.finishLoadMore(false);
                }
                showToast("请稍后重试");
            }

            @Override
            public void onNext(String response) {
                if (DataUtils.disposeErrorCode(QuestionReplyActivity.this, response)) {
                    QuestionCommentBean questionCommentBean = GsonUtil.getInstance().parseJson(response, QuestionCommentBean.class);
                    // An empty page adds nothing and does not refresh the adapter, but the
                    // load-more footer is still finished below.
                    if (questionCommentBean.getData().size() > 0) {
                        mList.addAll(questionCommentBean.getData());
                        mRvComment.getAdapter().notifyDataSetChanged();
                    }
                }
                if (mLayoutRefresh.getState() == RefreshState.Refreshing) {
                    mLayoutRefresh.finishRefresh(true);//传入false表示刷新失败
                }
                // This runs whether or not disposeErrorCode accepted the response, so the footer
                // never stays stuck in Loading after a reply arrives.
                if (mLayoutRefresh.getState() == RefreshState.Loading) {
                    mLayoutRefresh.finishLoadMore(true);//传入false表示刷新失败
                }
            }
        }, QuestionReplyActivity.this));//我已登录 是否点赞
    }

    @Override
    public void initEvent() {
        mLayoutStart.setOnClickListener(this);
        mLayoutReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When checkDobuleClick returns true for this view id, the whole click is ignored before
        // any branch runs.
        if (checkDobuleClick(v.getId()))
            return;
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            // btn_update is the submit button inside the popup. Its clicks arrive here because
            // showPopWindow registers this activity as its listener.
            case R.id.tv_reply:
                showPopWindow();
                break;
            case R.id.btn_update:
                replyComment();
                break;
            case R.id.layout_start:
                // The detail has not loaded yet, so there is no audit status or ids to act on.
                if (mCommentDetailBean == null) {
                    break;
                }

                // For example, status "1" sets msg to the pending-review text, so a toast is shown
                // and no star request is sent. Status "2" clears msg and calls startAnswer.
                if (mCommentDetailBean.getData().getDetail().getAudit_status().equals("2")) {
                    msg = null;
                } else if (mCommentDetailBean.getData().getDetail().getAudit_status().equals("1")) {
                    msg = "回答待审核,暂时无法操作";
                } else if (mCommentDetailBean.getData().getDetail().getAudit_status().equals("0")) {
                    msg = "审核未提交,暂时无法操作";
                } else if (mCommentDetailBean.getData().getDetail().getAudit_status().equals("-1")) {
                    msg = "审核未通过,暂时无法操作";
                }
                if (TextUtils.isEmpty(msg)) {
                    // The detail bean is passed rather than a list item, so on success startAnswer
                    // re-requests the detail instead of reloading the comment list.
                    startAnswer(mCommentDetailBean);
                } else {
                    showToast(msg);
                }

                break;
            case R.id.layout_report:
                if (mCommentDetailBean == null) {
                    break;
                }

                // ReportActivity opens only when the audit status is "2". It is given the question
                // id and the answer id from the detail. Any of the other three listed statuses
                // shows its own toast instead.
                if (mCommentDetailBean.getData().getDetail().getAudit_status().equals("2")) {
                    msg = null;
                    if (mCommentDetailBean.getData() != null) {
                        Intent intent = new Intent(this, ReportActivity.class);
                        intent.putExtra("qa_id", mCommentDetailBean.getData().getDetail().getQa_id());
                        intent.putExtra("answer_comment_id", mCommentDetailBean.getData().getDetail().getAnswer_id());
                        intent.putExtra("answer_id", mCommentDetailBean.getData().getDetail().getAnswer_id());
                        startActivity(intent);
                    }
                } else if (mCommentDetailBean.getData().getDetail().getAudit_status().equals("1")) {
                    msg = "回答待审核,暂时无法操作";
                    showToast("回答待审核,暂时无法操作");
                } else if (mCommentDetailBean.getData().getDetail().getAudit_status().equals("0")) {
                    msg = "审核未提交,暂时无法操作";
                    showToast("审核未提交,暂时无法操作");
                } else if (mCommentDetailBean.getData().getDetail().getAudit_status().equals("-1")) {
                    msg = "审核未通过,暂时无法操作";
                    showToast("审核未通过,暂时无法操作");
                }
                break;
        }
    }

    /**
     * 回复
     */
    private void replyComment() {
        // Empty input only shows a toast. Otherwise the request sends the stored user id, the
        // answer id, the question id, the replied-to user id and the text.
        if (!TextUtils.isEmpty(mEdAnswer.getText())) {
            RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(QuestionReplyActivity.this).getRetrofit().putQuestionComment(SPUtils.getInstance(QuestionReplyActivity.this).getString("u_id"), mAnswerId, mQaId, mReplyUserId, mEdAnswer.getText().toString()), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    showToast("请检查网络连接");
                }

                @Override
                public void onNext(String response) {
                    // On success the popup closes and the list restarts at page 1, so the new
                    // comment appears in a fresh first page. The editor's text is not cleared, so
                    // reopening the popup shows the previous input.
                    if (DataUtils.disposeErrorCode(QuestionReplyActivity.this, response)) {
                        showToast("评论成功");
                        mAnswerPopupWindow.dismiss();
                        mList.clear();
                        pageIndex = 1;
                        initData();
                    } else {
                        showToast("错误请稍后重试");
                    }
                }
            }, QuestionReplyActivity.this));//发布评论
        } else {
            showToast("回答内容不能为空");
        }

    }

    /**
     * 回复弹窗
     */
    private void showPopWindow() {
        // The popup and its views are built only on the first call. Later calls reuse the same
        // window, editor and counter.
        if (mAnswerPopupWindow == null) {
            answerPopView = LayoutInflater.from(this).inflate(R.layout.pop_answer, null);
            mEdAnswer = (EditText) answerPopView.findViewById(R.id.ed_answer);
            mTvSize = (TextView) answerPopView.findViewById(R.id.tv_size);
            mBtnUpdate = (Button) answerPopView.findViewById(R.id.btn_update);
            mBtnUpdate.setText("提交评论");
            mEdAnswer.addTextChangedListener(this);
            mBtnUpdate.setOnClickListener(this);
            // The popup covers the whole screen, it is focusable, and it asks for the input method
            // with resize mode so the editor can take keyboard input while the keyboard shifts the
            // layout.
            mAnswerPopupWindow = new PopupWindow(answerPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mAnswerPopupWindow.setFocusable(true);
            mAnswerPopupWindow.setOutsideTouchable(true);
            mAnswerPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mAnswerPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A semi-transparent black background fills the full-screen popup around the input
            // panel.
            mAnswerPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#90000000")));
        }
        mAnswerPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length against 300. For example, 12 typed characters display "12/300".
        // This only updates the counter.
        mTvSize.setText(s.length() + "/300");
    }

    //==================================问题回复===================

    /**
     * 获取问题回答详情
     */
    public void initAnswerDetailData() {
        String uId = getSpUtils().getString("u_id");
        // The activity itself is passed as the LoadState, so the response arrives in the
        // activity's onNext and error methods and not in an anonymous observer.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getAnswerCommentDetail(uId, mAnswerId), new BaseObserver(this, this));//我已登录 是否点赞
    }

    /**
     * 开始回答
     */
    private void startAnswer(Object obj) {

        // Accepts either the detail bean (header star) or a list data item (list star) and takes
        // the question id and answer id from whichever it gets. Any other type leaves mStartAnswer
        // null, so no request is sent.
        APIService mRetrofit = RetrofitUtil.getInstance(QuestionReplyActivity.this).getRetrofit();
        Observable<String> mStartAnswer = null;

        String uId = SPUtils.getInstance(QuestionReplyActivity.this).getString("u_id");
        if (obj instanceof CommentDetailBean) {
            CommentDetailBean commentDetailBean = (CommentDetailBean) obj;
            mStartAnswer = mRetrofit.startAnswer(uId, commentDetailBean.getData().getDetail().getQa_id(), commentDetailBean.getData().getDetail().getAnswer_id());
        } else if (obj instanceof QuestionCommentBean.DataBean) {
            QuestionCommentBean.DataBean dataBean = (QuestionCommentBean.DataBean) obj;
            mStartAnswer = mRetrofit.startAnswer(uId, dataBean.getQa_id(), dataBean.getAnswer_id());
        }

        if (mStartAnswer != null) {
            RetrofitUtil.doHttpRequest(mStartAnswer, new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String response) {
                    if (DataUtils.disposeErrorCode(QuestionReplyActivity.this, response)) {

                        // The same obj decides what to refresh. For a detail bean, the detail is
                        // requested again to update the header. For a list item, the list is
                        // cleared and page 1 is fetched again.
                        if (obj instanceof CommentDetailBean) {
                            initAnswerDetailData();
                        } else if (obj instanceof QuestionCommentBean.DataBean) {
                            mList.clear();
                            pageIndex = 1;
                            initData();
                        }

                    } else {
                        showToast("错误,请稍后重试");
                    }
                }

                @Override
                public void error(Throwable e) {

                }
            }, QuestionReplyActivity.this, false));
        }
    }

    // ==== QuestionReplyAdapter
    @Override
    public void onItemClickListener(View view, int position, Object m) {
        // tv_star here is the star on a comment row, and m is that row's data item. tv_reply opens
        // the same popup as the header, so the comment still goes to the answer id and replied-to
        // user id from the intent, not to the clicked item.
        switch (view.getId()) {
            case R.id.tv_star://点赞
                QuestionCommentBean.DataBean dataBean = (QuestionCommentBean.DataBean) m;

                if (dataBean.getAudit_status().equals("2")) {
                    msg = null;
                } else if (dataBean.getAudit_status().equals("1")) {
                    msg = "回答待审核,暂时无法操作";
                } else if (dataBean.getAudit_status().equals("0")) {
                    msg = "审核未提交,暂时无法操作";
                } else if (dataBean.getAudit_status().equals("-1")) {
                    msg = "审核未通过,暂时无法操作";
                }
                if (TextUtils.isEmpty(msg)) {
                    startAnswer(m);
                } else {
                    showToast(msg);
                }

                break;
            case R.id.tv_reply:
                showPopWindow();
                break;
        }
    }

    /**
     * Handles the detail response. Storing mCommentDetailBean is what turns on the header star and
     * report clicks.
     */
    @Override
    public void onNext(String response) {
        if (DataUtils.disposeErrorCode(this, response)) {
            mCommentDetailBean = GsonUtil.getInstance().parseJson(response, CommentDetailBean.class);

            // The avatar is loaded only when the face URL is non-null and non-empty. Otherwise
            // mImgHead keeps whatever image it already has.
            if (mCommentDetailBean.getData().getUser().getUser_face() != null && !mCommentDetailBean.getData().getUser().getUser_face().equals("")) {
                DataUtils.loadImage(this, mCommentDetailBean.getData().getUser().getUser_face(), mImgHead);
            }
            DataUtils.setData(mCommentDetailBean.getData().getUser().getNick_name(), mTvName, true);
            DataUtils.setData(mCommentDetailBean.getData().getUser().getReal_name(), mTvAnswerTag, true);
            DataUtils.setData(mCommentDetailBean.getData().getDetail().getContent(), mTvContent, true);
            // For example, an add time formatted as "2020-01-02 13:45" is shown after the "创建于 "
            // prefix.
            DataUtils.setData("创建于 " + DateUtil.getFormatDate(mCommentDetailBean.getData().getDetail().getAdd_time(), "yyyy-MM-dd HH:mm"), mTvDate, true);
            DataUtils.setData(mCommentDetailBean.getData().getDetail().getZan(), mTvStar, true);
            DataUtils.setData(mCommentDetailBean.getData().getDetail().getComment_count() + "人回答>>", mTvAnswerNum, true);
            DataUtils.setData(mCommentDetailBean.getData().getDetail().getQa_title(), mTvTitle, true);
            // Only is_best equal to "1" gets the accepted style. Any other value shows the
            // not-accepted text and drawable.
            if (mCommentDetailBean.getData().getDetail().getIs_best().equals("1")) {
                mTvAnswerAccept.setText("已采纳");
                mTvAnswerAccept.setTextColor(getResources().getColor(R.color.color_999999));
                mTvAnswerAccept.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            } else {
                mTvAnswerAccept.setText("未采纳");
                mTvAnswerAccept.setTextColor(getResources().getColor(R.color.color_F57745));
                mTvAnswerAccept.setBackground(getResources().getDrawable(R.drawable.answer_accept_shape));
            }
            // iszan "0" shows the normal grey star and "1" shows the checked orange one. Any other
            // value leaves the star unchanged.
            if (mCommentDetailBean.getData().getDetail().getIszan().equals("0")) {
                mTvStar.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_start_normal), null, null, null);
                mTvStar.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (mCommentDetailBean.getData().getDetail().getIszan().equals("1")) {
                mTvStar.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_start_checked), null, null, null);
                mTvStar.setTextColor(getResources().getColor(R.color.color_F57745));
            }
        }
    }

    /**
     * The page number goes up before the request is sent. If the request fails, error lowers it
     * again, so going from 1 to 2 and failing puts it back at 1, and the next pull asks for page 2
     * again.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        pageIndex = pageIndex + 1;
        initData();
    }
}
