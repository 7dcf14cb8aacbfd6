/*
 * Shows one top-level micro lesson comment with its paged replies, and lets a logged-in user like
 * that comment or reply to it or to any reply. The header is filled from a DataBean passed in the
 * intent. Replies are fetched five per page by getAllHotCom into mList and handed to the adapter;
 * pull-to-refresh and a successful reply reset to page 1, and load-more advances the page. Liking
 * picks one of two endpoints from setLikeState and patches the shown count locally. Replying opens
 * a full-screen PopupWindow whose EditText is kept in et_feed, which addMicroLessonComData reads
 * on submit.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.MicroLessonHotComAllBean;
import com.selmeto.app.bean.MicroLessonInfoHotComBean;
import com.selmeto.app.bean.MicroLessonSetLikeBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.ui.microlesson.adapter.MicroLessonsAllCommentAdapter;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MicroLessonHotComAllActivity extends BaseActivity {
    private RecyclerView recyclerView_hot_comment;
    private CircleImageView img_hot_top_comments;
    private TextView tv_show_con_nickname, tv_content_hot_comments, tv_hot_cons_num, tv_Time_Minutes_ago, tv_revert_from_who;
    private LinearLayout comment_linearLayout;
    private ImageView img_user_set_like;
    /**
     * True when the current user has liked the header comment. It is seeded from is_praise and
     * flipped after each successful like call, and it picks which endpoint setLike sends.
     */
    private boolean setLikeState;
    /**
     * Replaced by every submitComment call, so addMicroLessonComData dismisses whichever popup was
     * opened last.
     */
    private PopupWindow pop;
    /**
     * 1-based page number of the reply list; the getAllHotCom parameter of the same name holds the
     * page actually requested.
     */
    private int page_index = 1;
    /**
     * Holds MicroLessonHotComAllBean.DataBean rows gathered across pages; the reply click handler
     * casts adapter entries back to that type.
     */
    private List<Object> mList = new ArrayList<>();
    private MicroLessonsAllCommentAdapter microLessonsAllCommentAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Id of the header comment from the intent. It is parsed with Integer.parseInt for both the
     * reply list and the like calls, and no list is requested while it is null.
     */
    private String comment_id;
    /**
     * Course id from the intent, 0 when the extra is absent; it is sent with each new reply.
     */
    private int course_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_lesson_hot_com_all);
        // initView must run first, because initData uses the views it finds and the intent values
        // it reads.
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("所有评论", View.VISIBLE);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Intent extras are read here, before initData, which both requests the list with
        // comment_id and fills the header from dataBean.
        comment_id = getIntent().getStringExtra("comment_id");
        course_id = getIntent().getIntExtra("course_id", 0);
        dataBean = (MicroLessonInfoHotComBean.DataBean) getIntent().getSerializableExtra("microLessonInfoHotComBean");
        recyclerView_hot_comment = (RecyclerView) findViewById(R.id.recyclerView_hot_comment);
        recyclerView_hot_comment.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off, so the list does not dispatch nested scroll events to
        // its parents.
        recyclerView_hot_comment.setNestedScrollingEnabled(false);
        microLessonsAllCommentAdapter = new MicroLessonsAllCommentAdapter(this);
        recyclerView_hot_comment.setAdapter(microLessonsAllCommentAdapter);
        img_hot_top_comments = (CircleImageView) findViewById(R.id.img_hot_Top_Comments);
        tv_show_con_nickname = (TextView) findViewById(R.id.tv_show_con_nickname);
        tv_content_hot_comments = (TextView) findViewById(R.id.tv_content_hot_comments);
        tv_hot_cons_num = (TextView) findViewById(R.id.tv_hot_cons_num);
        tv_Time_Minutes_ago = (TextView) findViewById(R.id.tv_Time_Minutes_ago);
        tv_revert_from_who = (TextView) findViewById(R.id.tv_revert_from_who);
        comment_linearLayout = (LinearLayout) findViewById(R.id.comment_LinearLayout);
        img_user_set_like = (ImageView) findViewById(R.id.img_user_set_like);
    }

    @Override
    public void initData() {

        // The first page is requested only when an id arrived; pages are always 5 rows, and both
        // numbers are sent as strings.
        if (comment_id != null)
            getAllHotCom(String.valueOf(page_index), "5");

        //下拉刷新，上拉加载
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(true));
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied before the request so the page-1 response replaces the rows
                // instead of extending them. The spinner closes after a fixed 2000 ms, whenever
                // the response arrives.
                mList.clear();
                page_index = 1;
                getAllHotCom(String.valueOf(page_index), "5");
                refreshLayout.finishRefresh(2000);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page_index is advanced before the request and rolled back if it fails. After an
                // empty page, the next load-more skips to the page after it.
                page_index++;
                getAllHotCom(String.valueOf(page_index), "5");
                refreshLayout.finishLoadMore(2000);
            }
        });

        // Each header field is set only when present; a null field keeps the text or image from
        // the layout.
        if (dataBean != null) {
            if (dataBean.getFrom_user_name() != null)
                tv_show_con_nickname.setText(dataBean.getFrom_user_name());
            if (dataBean.getFrom_user_face() != null && !"".equals(dataBean.getFrom_user_face())) {
                DataUtils.loadImage(this, dataBean.getFrom_user_face(), img_hot_top_comments);
            }
            if (dataBean.getContent() != null)
                tv_content_hot_comments.setText(dataBean.getContent());
            if (dataBean.getPraise_num() != null)
                tv_hot_cons_num.setText(dataBean.getPraise_num());
            // Only the exact strings "1" and "0" set the state and icon; any other value leaves
            // setLikeState false and the icon as the layout has it.
            if (dataBean.getIs_praise() != null) {
                if (dataBean.getIs_praise().equals("1")) {
                    setLikeState = true;
                    img_user_set_like.setBackgroundResource(R.drawable.easy_like_red_img);
                } else if (dataBean.getIs_praise().equals("0")) {
                    setLikeState = false;
                    img_user_set_like.setBackgroundResource(R.drawable.easy_like_gray_img);
                }
            }


            if (dataBean.getMdate() != null)
                tv_Time_Minutes_ago.setText(dataBean.getMdate());
        }
        // Both the reply label and the whole header row open the reply popup aimed at the header
        // comment's author and comment id.
        tv_revert_from_who.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                submitComment(dataBean.getFrom_user_name(), dataBean.getComment_id(), dataBean.getFrom_user());
            }
        });

        comment_linearLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                submitComment(dataBean.getFrom_user_name(), dataBean.getComment_id(), dataBean.getFrom_user());
            }
        });

        microLessonsAllCommentAdapter.setOnItemClickListener(new MicroLessonsAllCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String type) {
                // Only clicks reporting the type "回复" open the popup. The reply then targets that
                // row's comment id and author instead of the header's.
                if (type.equals("回复")) {
                    MicroLessonHotComAllBean.DataBean dataBean = (MicroLessonHotComAllBean.DataBean) microLessonsAllCommentAdapter.getmDatas().get(position);
                    submitComment(dataBean.getFrom_user_name(), dataBean.getComment_id(), dataBean.getFrom_user());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //设置点赞
        img_user_set_like.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                setLike();
            }
        });
    }

    /**
     * Sends like or unlike for the header comment, chosen by setLikeState, and only when the
     * stored login flag is true; the user id and token come from SPUtils. The UI changes only
     * after the response. On code "000000" the icon and count switch and the state flips; on any
     * other code the icon turns gray and setLikeState stays as it was.
     */
    private void setLike() {
        APIService apiService = RetrofitUtil.getInstance(this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(!setLikeState
                    ? apiService.microLessonCommentSetLike(Integer.parseInt(comment_id), Integer.parseInt(SPUtils.getInstance(this).getString("u_id")), SPUtils.getInstance(this).getString("token"))
                    : apiService.microLessonCommentSetUnLike(Integer.parseInt(comment_id), Integer.parseInt(SPUtils.getInstance(this).getString("u_id")), SPUtils.getInstance(this).getString("token")),
                    new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    // A failed request is only logged; the icon, count and state stay unchanged.
                    LogUtils.d("=====点赞=====" + e.toString());
                }

                @Override
                public void onNext(String result) {
                    if (DataUtils.disposeErrorCode(MicroLessonHotComAllActivity.this, result)) {
                        if (result != null) {
                            MicroLessonSetLikeBean microLessonSetLikeBean = GsonUtil.getInstance().parseJson(result, MicroLessonSetLikeBean.class);
                            if (microLessonSetLikeBean.getDec().getCode().equals("000000")) {
                                // setLikeState is flipped after a successful call, so the next tap
                                // sends the opposite request.
                                if (!setLikeState) {//点赞
                                    img_user_set_like.setBackgroundResource(R.drawable.easy_like_red_img);
                                    if (dataBean.getPraise_num() != null) {
                                        // The count is derived from praise_num, which each
                                        // successful like or unlike updates.
                                        int number = Integer.parseInt(dataBean.getPraise_num());
                                        number++;
                                        tv_hot_cons_num.setText(number + "");
                                        dataBean.setPraise_num(number + "");
                                    }

                                } else {//取消点赞
                                    img_user_set_like.setBackgroundResource(R.drawable.easy_like_gray_img);
                                    if (dataBean.getPraise_num() != null) {
                                        int number = Integer.parseInt(dataBean.getPraise_num());
                                        // An unlike at a count of 0 shows "0" and leaves
                                        // praise_num untouched, so the count never goes below
                                        // zero: "3" becomes "2", while "0" stays "0".
                                        if (number > 0) {
                                            number--;
                                            tv_hot_cons_num.setText(number + "");
                                            dataBean.setPraise_num(number + "");
                                        } else {
                                            tv_hot_cons_num.setText("0");
                                        }
                                    }
                                }
                                setLikeState = !setLikeState;
                            } else {
                                img_user_set_like.setBackgroundResource(R.drawable.easy_like_gray_img);
                            }
                        }
                    } else {
                        // When disposeErrorCode rejects the result, the icon turns gray but the
                        // state is not flipped.
                        img_user_set_like.setBackgroundResource(R.drawable.easy_like_gray_img);
                    }
                }
            }, this));
        }
    }


    @Override
    public void initEvent() {

    }

    /**
     * Loads one page of replies to comment_id for a logged-in user and appends any non-empty page
     * to mList. Its parameters shadow the fields, so the failure handler tests the page it asked
     * for: a failed page 3 moves page_index back from 3 to 2, while a failed page 1 leaves it at
     * 1.
     */
    private void getAllHotCom(String page_index, String page_size) {
        // This list uses the service from getAPPEND_URLRetrofit, while the like and reply calls
        // use getRetrofit.
        APIService apiService = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(apiService.microLessonAllHotCom(Integer.parseInt(comment_id), SPUtils.getInstance(this).getString("u_id"), SPUtils.getInstance(this).getString("token"), page_index, page_size), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    if (!"1".equals(page_index)) {
                        MicroLessonHotComAllActivity.this.page_index--;
                    }
                }

                @Override
                public void onNext(String result) {
                    LogUtils.d("=====所有评论=列表=" + "===" + result);
                    if (DataUtils.disposeErrorCode(MicroLessonHotComAllActivity.this, result)) {
                        if (result != null) {
                            MicroLessonHotComAllBean microLessonHotComAllBean = GsonUtil.getInstance().parseJson(result, MicroLessonHotComAllBean.class);
                            // An empty or missing data array changes nothing, so the title and the
                            // rows from earlier pages stay.
                            if (microLessonHotComAllBean.getData() != null && microLessonHotComAllBean.getData().size() > 0) {
                                // The count in the title is the size of this page alone: a second
                                // page of 3 rows shows 所有评论(3) even with 8 rows loaded.
                                setTitle("所有评论(" + microLessonHotComAllBean.getData().size() + ")", 0);
                                // Items are appended without de-duplication.
                                mList.addAll(microLessonHotComAllBean.getData());
                                microLessonsAllCommentAdapter.setData(mList);
                            }
                        }
                    }
                }
            }, this));
        }
    }
    /**
     * The header comment passed in the intent. It is read for display, for replies to the header,
     * and for the locally updated praise count.
     */
    private MicroLessonInfoHotComBean.DataBean dataBean;

    /**
     * Builds a fresh full-screen reply popup, dims the activity to half alpha until the popup is
     * dismissed, and stores the popup and its EditText in pop and et_feed for
     * addMicroLessonComData. The comment_id parameter shadows the field, so a reply can target a
     * row other than the header.
     */
    public void submitComment(String from_user_name, String comment_id, String from_user) {
        pop = new PopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_reservt_submit_comment_layout, null, false);
        pop.setContentView(view);
        setBackgroundAlpha(0.5f, this);

        TextView tv_submit_com = (TextView) view.findViewById(R.id.tv_submit_com);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        et_feed = (EditText) view.findViewById(R.id.et_feed);
        // The hint names the addressee, e.g. "@name"; with a null name the layout's own hint
        // stays.
        if (from_user_name != null)
            et_feed.setHint("@" + from_user_name);
        et_feed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, spaces included, so "ab " gives 3.
                int number = s.length();
                tv_number.setText(String.valueOf(number));
            }
        });
        tv_submit_com.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (et_feed.getText().toString().trim() != null
                        && et_feed.getText().toString().length() > 0) {
                    LogUtils.d("======添加评论了=====" + et_feed.getText().toString().trim());
                    // The ids captured when this popup was built are passed on, so each popup
                    // replies to the comment it was opened for.
                    addMicroLessonComData(comment_id, from_user);
                } else {
                    showToast("评论内容不能为空！");
                }
            }
        });
        // A transparent background drawable, together with outside-touchable and focusable, lets a
        // tap outside close the popup and lets the EditText receive keyboard input.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup ends here, which restores the activity to full
                // alpha.
                setBackgroundAlpha(1.0f, MicroLessonHotComAllActivity.this);
            }
        });
    }

    /**
     * Set by each submitComment call; addMicroLessonComData reads its text, so it needs
     * submitComment to have run first.
     */
    private EditText et_feed;

    /**
     * Posts the trimmed text of et_feed as a reply under smcomment_id, addressed to smFrom_user,
     * with course_id and the stored user id and token. Unlike the list and like calls, it does not
     * check the login flag. Every outcome dismisses pop and restores full alpha.
     */
    public void addMicroLessonComData(String smcomment_id, String smFrom_user) {
        APIService apiService = RetrofitUtil.getInstance(this).getRetrofit();
        RetrofitUtil.doHttpRequest(apiService.addMicroLessonCom(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id"))
                , Integer.parseInt(smcomment_id), Integer.parseInt(smFrom_user), et_feed.getText().toString().trim(), SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void error(Throwable e) {
                pop.dismiss();
                setBackgroundAlpha(1.0f, MicroLessonHotComAllActivity.this);
            }

            @Override
            public void onNext(String result) {
                LogUtils.d("======给某条评论回复了添加评论了=====" + result);
                if (DataUtils.disposeErrorCode(MicroLessonHotComAllActivity.this, result)) {
                    showToast("您的评论已提交，请等待系统审核！");
                    // A success reloads the thread from page 1 in place of the rows shown.
                    mList.clear();
                    page_index = 1;
                    getAllHotCom(String.valueOf(page_index), "5");
                    pop.dismiss();
                    setBackgroundAlpha(1.0f, MicroLessonHotComAllActivity.this);
                } else {
                    pop.dismiss();
                    setBackgroundAlpha(1.0f, MicroLessonHotComAllActivity.this);
                }
            }
        }, this));
    }

    /**
     * Sets the alpha of the given activity's window: 0.5 dims it and 1.0 restores it. The context
     * must be an Activity, since it is cast without a check.
     */
    public static void setBackgroundAlpha(float f, Context context) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = f;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
