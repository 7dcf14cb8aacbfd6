/*
 * Shows one micro-lesson's detail page: cover, title, time, lecturer, price, description, like and
 * favorite counts, similar lessons, hot comments and related Q&A, plus action bars chosen from the
 * viewer's relation to the lesson. onCreate runs initView, initEvent and initData in that order,
 * and onResume calls loadInitData, so the detail request runs on first start and on every return
 * to the page. Each request goes through RetrofitUtil.doHttpRequest with a BaseObserver callback
 * that parses the JSON reply and updates views. The parsed detail is kept in
 * microLessonDetailBean, and onClick reads it to decide which screen to open. Like, favorite and
 * comment actions re-run loadInitData once their request is accepted.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.BuySimilarClassBean;
import com.selmeto.app.bean.MicroLessonDetailBean;
import com.selmeto.app.bean.MicroLessonInfoHotComBean;
import com.selmeto.app.bean.MicroLessonSetLikeBean;
import com.selmeto.app.bean.QuestionBean;
import com.selmeto.app.bean.ShareBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.NetWorkUtils;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.share.ShareUtils;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.ui.microlesson.adapter.BuyMicroLessonsAdapter;
import com.selmeto.app.ui.microlesson.adapter.MicroLessonsHotCommentAdapter;
import com.selmeto.app.ui.microlesson.adapter.MicroLessonsQuestionAndAnswerAdapter;
import com.selmeto.app.ui.microlesson.view.CollapsibleTextView;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;
import com.selmeto.app.ui.questionanswer.adapter.HotQuestionAnswerAdapter;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DataUtilsNew;
import com.selmeto.app.util.DateUtil;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;
import com.orhanobut.logger.f;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener. initView and initEvent register it on most views, and
 * submitComment registers it on the popup's background, so every one of those taps ends up in the
 * single switch in onClick.
 */
public class MicroLessonInfoAndBuyActivityNew extends BaseActivity implements View.OnClickListener {

    private TextView tv_title_class_detail, tv_lesson_time_class_detail, tv_speaker_class_detail, tv_show_open_class_time;
    private ImageView img_cover_class_detail;
    private ImageView img_show_easyLike_int, img_show_collection_int, img_show_more_collapsible;
    private TextView tv_show_easyLike_int, tv_show_collection_int, tv_pricing_int;
    private TextView tv_lecturer_desc_class_detail,tv_pay_more_money;
    private TextView tv_keynote_speaker,tv_keynote_speaker_des;
    /**
     * Read from the "course_id" intent extra in initView, defaulting to 0 when the extra is
     * missing, and sent with every request this page makes.
     */
    private int course_id;
    /**
     * Shared by the onClick branches; each branch builds a fresh Intent into it right before
     * calling startActivity.
     */
    private Intent intent;
    /**
     * Holds the most recent comment popup; submitComment replaces it on each call, and both the
     * background tap case in onClick and addMicroLessonComData dismiss it.
     */
    private PopupWindow popupWindow;
    private RelativeLayout keynote_speaker_rl;
    /**
     * Rebuilt from RetrofitUtil on every setMicroLessonCol call, in both the set branch and the
     * cancel branch.
     */
    private APIService apiService_col;
    /**
     * Chooses whether setMicroLessonCol sends a set request or a cancel request. It is written
     * from is_fav in loadInitData and flipped in the favorite callbacks once the reply code
     * matches.
     */
    private boolean collectionState = false;
    private CircleImageView img_keynote_speaker;
    private LinearLayout bug_similar_linearLayout;
    private LinearLayout hot_com_LinearLayout;
    private LinearLayout linearLayout_abt_answers;
    private RecyclerView recyclerView_hot_comment;
    /**
     * True while the description is clamped to three lines, so the next arrow tap expands it;
     * false while it is expanded or short enough to need no arrow.
     */
    private boolean is_show_more_collapsible = false;
    private CollapsibleTextView tv_collapsible_textview, tv_collapsible_textview1;
    private TextView tv_collapsible_textview_more,tv_look_more_con;
    private LinearLayout enter_into_and_comment_LinearLayout, write_enter_into_and_comment_LinearLayout, comment_linearLayout;
    private RecyclerView recyclerView_buy_mic,recyclerView_abt_answers;
    private LinearLayout host_enter_into_class_LinearLayout, enter_into_class_LinearLayout;
    private LinearLayout write_enter_into_LinearLayout, pay_now_payment_LinearLayout;
    private LinearLayout immediate_payment_LinearLayout,tv_immediate_payment_LinearLayout;
    private BuyMicroLessonsAdapter buyMicroLessonsAdapter;
    private MicroLessonsHotCommentAdapter microLessonsHotCommentAdapter;
    private MicroLessonsQuestionAndAnswerAdapter microLessonsQuestionAndAnswerAdapter;
    private HotQuestionAnswerAdapter hotQuestionAnswerAdapter;
    private ArrayList<String> list;
    /**
     * Backing list handed to hotQuestionAnswerAdapter; loadMicroAnswerListData clears and refills
     * this same instance on each non-empty reply.
     */
    private List<Object> mList = new ArrayList<>();

    /**
     * Loads hot comments only for a logged-in user, sending course_id and the stored u_id. A
     * non-empty reply sets the "view all" label, registers the item tap handler and hands the
     * items to the adapter. An empty or null list changes nothing, and failures are ignored.
     */
    private void getHotCom() {
        APIService apiService = RetrofitUtil.getInstance(this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(apiService.microLessonHotCom(course_id, SPUtils.getInstance(this).getString("u_id")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String s) {
                    LogUtils.d("=====热门评论=====" + s);
                    // disposeErrorCode is evaluated first; the reply is parsed only when it
                    // returns true and s is non-null.
                    if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivityNew.this, s) && s != null) {
                        MicroLessonInfoHotComBean microLessonInfoHotComBean = GsonUtil.getInstance().parseJson(s, MicroLessonInfoHotComBean.class);
                        if (microLessonInfoHotComBean.getData() != null && microLessonInfoHotComBean.getData().size() > 0) {
                            // Example: a reply with 3 items shows the label with the count from
                            // getOverplus; a reply with 1 or 2 items hides it.
                            if (microLessonInfoHotComBean.getData().size() > 2) {
                                tv_look_more_con.setVisibility(View.VISIBLE);
                                tv_look_more_con.setText("查看全部" + microLessonInfoHotComBean.getOverplus() + "条评论");
                            } else {
                                tv_look_more_con.setVisibility(View.GONE);
                            }
                            // The handler is registered again on every successful reply. It reads
                            // the tapped row back from the adapter's current data through
                            // getmDatas, so it relies on setData having been given
                            // MicroLessonInfoHotComBean.DataBean items.
                            microLessonsHotCommentAdapter.setOnItemClickListener(new MicroLessonsHotCommentAdapter.OnItemClickListener() {

                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(MicroLessonInfoAndBuyActivityNew.this, MicroLessonHotComAllActivity.class);
                                    // The whole item travels as a Serializable extra alongside
                                    // comment_id and course_id. The cast throws ClassCastException
                                    // at runtime if the item class does not implement
                                    // Serializable.
                                    intent.putExtra("comment_id", ((MicroLessonInfoHotComBean.DataBean) microLessonsHotCommentAdapter.getmDatas().get(position)).getComment_id());
                                    intent.putExtra("course_id", course_id);
                                    intent.putExtra("microLessonInfoHotComBean", (Serializable) microLessonsHotCommentAdapter.getmDatas().get(position));
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });
                            microLessonsHotCommentAdapter.setData(microLessonInfoHotComBean.getData());
                        }
                    }
                }

                @Override
                public void error(Throwable e) {

                }
            }, this));
        }
    }

    /**
     * Casts context to Activity, so callers must pass an Activity. It sets the alpha of the whole
     * window: submitComment passes 0.5f to dim the page behind the popup, and the dismiss paths
     * pass 1.0f to restore it.
     */
    public static void setBackgroundAlpha(float bgAlpha, Context context) {
        Activity mContext = (Activity) context;
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Built in initView and used by loadBuySimilar, loadInitData and addMicroLessonComData, so
     * none of those may run before initView.
     */
    private APIService apiService;
    /**
     * Last detail reply parsed by loadInitData. It stays null until a reply succeeds, and a later
     * refresh replaces it.
     */
    private MicroLessonDetailBean microLessonDetailBean;

    /**
     * Sends a like for a logged-in user. u_id goes through Integer.parseInt, which throws
     * NumberFormatException if the stored value is not numeric. When the reply code is "000000"
     * the icon turns red, a toast shows and loadInitData refreshes the counts. Nothing here turns
     * the icon gray again; only loadInitData does that, when is_praise is 0.
     */
    private void setLike() {
        APIService apiService = RetrofitUtil.getInstance(this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(apiService.microLessonSetLike(course_id,
                    Integer.parseInt(SPUtils.getInstance(this).getString("u_id")),
                    SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String s) {
                    if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivityNew.this, s) && s != null) {
                        MicroLessonSetLikeBean microLessonSetLikeBean = GsonUtil.getInstance().parseJson(s, MicroLessonSetLikeBean.class);
                        if (microLessonSetLikeBean.getDec().getCode().equals("000000")) {
                            img_show_easyLike_int.setBackgroundResource(R.drawable.easy_like_red_img);
                            ToastUtils.getInstance(MicroLessonInfoAndBuyActivityNew.this).showToast("点赞成功");
                            loadInitData(course_id);
                        }
                    }
                }

                @Override
                public void error(Throwable e) {

                }
            }, this, false));
        }
    }

    /**
     * Toggles the favorite for a logged-in user and returns at once otherwise. collectionState
     * picks the set or cancel endpoint; both take course_id, the numeric u_id and the token. These
     * replies are parsed with a new Gson instance and are not passed through disposeErrorCode. On
     * code "000000" the state flips, the icon swaps and the detail reloads; errors are only
     * logged.
     */
    private void setMicroLessonCol() {
        if (!SPUtils.getInstance(this).getBoolean("login")) {
            return;
        }
        // Example: after loadInitData read is_fav "1", collectionState is true, so the tap takes
        // the cancel branch further down.
        if (!collectionState) {
            apiService_col = RetrofitUtil.getInstance(this).getRetrofit();
            RetrofitUtil.doHttpRequest(apiService_col.microLessonSetCollection(
                    course_id,
                    //微课ID
                    Integer.parseInt(SPUtils.getInstance(this).getString("u_id")),
                    //用户ID
                    SPUtils.getInstance(this).getString("token")
                    //token
            ), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    LogUtils.d("=====收藏=====" + e.toString());
                }

                @Override
                public void onNext(String s) {
                    LogUtils.d("=====收藏=====" + s);
                    if (s != null) {
                        MicroLessonSetLikeBean microLessonSetLikeBean = new Gson().fromJson(s, MicroLessonSetLikeBean.class);
                        if (microLessonSetLikeBean.getDec().getCode().equals("000000")) {
                            ToastUtils.getInstance(MicroLessonInfoAndBuyActivityNew.this).showToast("收藏成功");
                            // collectionState changes only inside this callback, so a second tap
                            // before the reply arrives takes the same branch again.
                            collectionState = true;
                            img_show_collection_int.setBackgroundResource(R.drawable.collection_red_img);
                            // The refresh rereads is_fav and may set collectionState again from
                            // the server's value.
                            loadInitData(course_id);

                        }
                    }
                }
            }, this, false));
        } else {
            // Same arguments as the set request; only the endpoint, the log tag, the toast and the
            // gray icon differ.
            apiService_col = RetrofitUtil.getInstance(this).getRetrofit();
            RetrofitUtil.doHttpRequest(apiService_col.microLessonCancelCollection(
                    course_id,
                    //微课ID
                    Integer.parseInt(SPUtils.getInstance(this).getString("u_id")),
                    //用户ID
                    SPUtils.getInstance(this).getString("token")
                    //token
            ), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    LogUtils.d("=====取消收藏=====" + e.toString());
                }

                @Override
                public void onNext(String s) {
                    LogUtils.d("=====取消收藏=====" + s);
                    if (s != null) {

                        MicroLessonSetLikeBean microLessonSetLikeBean = new Gson().fromJson(s, MicroLessonSetLikeBean.class);
                        if (microLessonSetLikeBean.getDec().getCode().equals("000000")) {
                            ToastUtils.getInstance(MicroLessonInfoAndBuyActivityNew.this).showToast("取消收藏");
                            collectionState = false;
                            img_show_collection_int.setBackgroundResource(R.drawable.collection_gray_img);
                            loadInitData(course_id);
                        }
                    }
                }
            }, this));
        }


    }

    /**
     * Starts three independent requests whose replies may arrive in any order. Each one fills its
     * own section, so the order does not matter. The detail request is not here; it comes from
     * onResume.
     */
    @Override
    public void initData() {
        loadBuySimilar();
        getHotCom();
        loadMicroAnswerListData();
    }

    @Override
    public void initEvent() {
        keynote_speaker_rl.setOnClickListener(this);
        img_show_easyLike_int.setOnClickListener(this);
        img_show_collection_int.setOnClickListener(this);
        img_show_more_collapsible.setOnClickListener(this);
    }

    /**
     * Binds every view, reads course_id and builds apiService. It must run before initEvent and
     * initData because both of them use the fields assigned here.
     */
    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("微课详情", View.VISIBLE);
        setRightImg(getResources().getDrawable(R.drawable.icon_share_white),View.VISIBLE);
        // A missing extra yields 0, and every later request is then sent with course_id 0.
        course_id = getIntent().getIntExtra("course_id", 0);
        apiService = RetrofitUtil.getInstance(this).getRetrofit();
        img_cover_class_detail = (ImageView) findViewById(R.id.img_cover_class_detail);
        tv_title_class_detail = (TextView) findViewById(R.id.tv_title_class_detail);
        tv_lesson_time_class_detail = (TextView) findViewById(R.id.tv_lesson_time_class_detail);
        img_show_easyLike_int = (ImageView) findViewById(R.id.img_show_easyLike_int);
        tv_show_easyLike_int = (TextView) findViewById(R.id.tv_show_easyLike_int);
        img_show_collection_int = (ImageView) findViewById(R.id.img_show_collection_int);
        tv_show_collection_int = (TextView) findViewById(R.id.tv_show_collection_int);
        tv_speaker_class_detail = (TextView) findViewById(R.id.tv_speaker_class_detail);
        tv_keynote_speaker = (TextView) findViewById(R.id.tv_keynote_speaker);
        tv_keynote_speaker_des = (TextView) findViewById(R.id.tv_keynote_speaker_des);
        img_keynote_speaker = (CircleImageView) findViewById(R.id.img_keynote_speaker);
        tv_lecturer_desc_class_detail = (TextView) findViewById(R.id.tv_lecturer_desc_class_detail);
        tv_pricing_int = (TextView) findViewById(R.id.tv_pricing_int);
        // This field is bound to the view whose id is tv_collapsible_textview; it shows the
        // description and is the view the expand arrow clamps and unclamps.
        tv_collapsible_textview_more = (TextView) findViewById(R.id.tv_collapsible_textview);
        img_show_more_collapsible = (ImageView) findViewById(R.id.img_show_more_collapsible);
        keynote_speaker_rl = (RelativeLayout) findViewById(R.id.keynote_speaker_rl);
        bug_similar_linearLayout = (LinearLayout) findViewById(R.id.bug_similar_LinearLayout);
        recyclerView_buy_mic = (RecyclerView) findViewById(R.id.recyclerView_buy_mic);
        recyclerView_buy_mic.setLayoutManager(new LinearLayoutManager(this));
        // Turns off nested scrolling for this list; the same is done for the hot comment list and
        // the Q&A list.
        recyclerView_buy_mic.setNestedScrollingEnabled(false);
        buyMicroLessonsAdapter = new BuyMicroLessonsAdapter(this);
        recyclerView_buy_mic.setAdapter(buyMicroLessonsAdapter);

        // Both callbacks for similar-lesson rows are empty, so tapping a row starts nothing here.
        buyMicroLessonsAdapter.setOnItemClickListener(new BuyMicroLessonsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        hot_com_LinearLayout = (LinearLayout) findViewById(R.id.hot_com_LinearLayout);
        tv_look_more_con = (TextView) findViewById(R.id.tv_look_more_con);

        recyclerView_hot_comment = (RecyclerView) findViewById(R.id.recyclerView_hot_comment);
        recyclerView_hot_comment.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_hot_comment.setNestedScrollingEnabled(false);
        microLessonsHotCommentAdapter = new MicroLessonsHotCommentAdapter(this);
        recyclerView_hot_comment.setAdapter(microLessonsHotCommentAdapter);


        linearLayout_abt_answers=(LinearLayout)findViewById(R.id.linearLayout_abt_answers);
        recyclerView_abt_answers=(RecyclerView)findViewById(R.id.recyclerView_abt_answers);
        recyclerView_abt_answers.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_abt_answers.setNestedScrollingEnabled(false);
        hotQuestionAnswerAdapter=new HotQuestionAnswerAdapter(this);
        recyclerView_abt_answers.setAdapter(hotQuestionAnswerAdapter);
        // Casts the tapped row to QuestionBean.DataBean and opens QuestionAnswerDetailActivity
        // with its qa_id; a null row is skipped.
        hotQuestionAnswerAdapter.setOnItemClickListener(new HotQuestionAnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                QuestionBean.DataBean dataBean= (QuestionBean.DataBean) hotQuestionAnswerAdapter.getmDatas().get(position);
                if(dataBean!=null)
                {
                    Intent intent=new Intent(MicroLessonInfoAndBuyActivityNew.this, QuestionAnswerDetailActivity.class);
                    intent.putExtra("qa_id",dataBean.getQa_id());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // The comment bar opens the comment popup through the comment_LinearLayout case in
        // onClick.
        comment_linearLayout = (LinearLayout) findViewById(R.id.comment_LinearLayout);
        comment_linearLayout.setOnClickListener(this);

        enter_into_class_LinearLayout = (LinearLayout) findViewById(R.id.enter_into_class_LinearLayout);
        enter_into_class_LinearLayout.setOnClickListener(this);
        tv_show_open_class_time = (TextView) findViewById(R.id.tv_show_open_class_time);
        host_enter_into_class_LinearLayout = (LinearLayout) findViewById(R.id.host_enter_into_class_LinearLayout);
        host_enter_into_class_LinearLayout.setOnClickListener(this);

        enter_into_and_comment_LinearLayout = (LinearLayout) findViewById(R.id.enter_into_and_comment_LinearLayout);

        write_enter_into_LinearLayout = (LinearLayout) findViewById(R.id.write_enter_into_LinearLayout);
        write_enter_into_LinearLayout.setOnClickListener(this);

        write_enter_into_and_comment_LinearLayout = (LinearLayout) findViewById(R.id.write_enter_into_and_comment_LinearLayout);
        write_enter_into_and_comment_LinearLayout.setOnClickListener(this);

        // The outer buy bar is only shown or hidden by loadInitData. Its inner
        // tv_immediate_payment_LinearLayout carries the click, which the
        // tv_immediate_payment_LinearLayout case in onClick handles.
        immediate_payment_LinearLayout = (LinearLayout) findViewById(R.id.immediate_payment_LinearLayout);
        tv_immediate_payment_LinearLayout=(LinearLayout)findViewById(R.id.tv_immediate_payment_LinearLayout);
        tv_immediate_payment_LinearLayout.setOnClickListener(this);

        pay_now_payment_LinearLayout = (LinearLayout) findViewById(R.id.pay_now_payment_LinearLayout);
        pay_now_payment_LinearLayout.setOnClickListener(this);
        tv_pay_more_money=(TextView)findViewById(R.id.tv_pay_more_money);

        // tv_ppt is registered here, but onClick has no case for its id, so only super.onClick
        // sees its taps. mTvWeikeState and mVLine are written by loadInitData depending on status.
        mTvPpt = (TextView) findViewById(R.id.tv_ppt);
        mTvPpt.setOnClickListener(this);
        mTvWeikeState = (TextView) findViewById(R.id.tv_weike_state);
        mVLine = findViewById(R.id.v_line);
    }

    //猜你喜欢
    public void loadBuySimilar() {
        RetrofitUtil.doHttpRequest(apiService.microLessonBuySimilar(
                course_id,
                SPUtils.getInstance(this).getString("u_id")
        ), new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void onNext(String s) {
                if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivityNew.this, s)) {
                    if (s != null) {
                        BuySimilarClassBean buySimilarClassBean = GsonUtil.getInstance().parseJson(s, BuySimilarClassBean.class);
                        // The null check on the code comes first, so a reply without a code skips
                        // the equals call.
                        if (buySimilarClassBean.getDec().getCode() != null && buySimilarClassBean.getDec().getCode().equals("000000")) {
                            if (buySimilarClassBean.getData() != null) {
                                bug_similar_linearLayout.setVisibility(View.VISIBLE);
                                // Example: data [] first makes the section visible and then hides
                                // it in the same callback, so it ends hidden.
                                if (buySimilarClassBean.getData().size() > 0) {
                                    buyMicroLessonsAdapter.setData(buySimilarClassBean.getData());
                                } else {
                                    bug_similar_linearLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void error(Throwable e) {

            }
        }, this));
    }

    /**
     * The parameter shadows the course_id field; every caller passes the field. Runs only when
     * logged in. It stores the parsed reply in microLessonDetailBean, fills the header, counts,
     * price, description and lecturer views, then picks the action bars from is_me, is_online,
     * is_oa, is_buy, status and is_try.
     */
    public void loadInitData(int course_id) {
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(apiService.microLessonDetail(course_id,
                    Integer.parseInt(SPUtils.getInstance(this).getString("u_id")),
                    SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String s) {
                    LogUtils.d("=====微课详情=====" + s);

                    if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivityNew.this, s)) {
                        if (s != null) {
                            microLessonDetailBean = GsonUtil.getInstance().parseJson(s, MicroLessonDetailBean.class);
                            if (microLessonDetailBean.getDec().getCode() != null && microLessonDetailBean.getDec().getCode().equals("000000") && microLessonDetailBean.getData() != null) {
                                if (microLessonDetailBean.getData().getCover() != null) {
                                    DataUtils.loadImage(MicroLessonInfoAndBuyActivityNew.this, microLessonDetailBean.getData().getCover(), img_cover_class_detail);
                                }
                                if (microLessonDetailBean.getData().getTitle() != null) {
                                    tv_title_class_detail.setText(microLessonDetailBean.getData().getTitle());
                                }
                                // opened_at is a seconds value held as a string. Multiplying by
                                // 1000 gives milliseconds for getNormalFormat; for example
                                // "1500000000" becomes 1500000000000. Long.valueOf throws
                                // NumberFormatException on a non-numeric string.
                                tv_lesson_time_class_detail.setText("课程时间:" + DateUtil.getNormalFormat((Long.valueOf(microLessonDetailBean.getData().getOpened_at()) * 1000)));
                                // Only "1" and "0" are handled; any other is_fav value leaves
                                // collectionState and the icon as they were.
                                if (microLessonDetailBean.getData().getIs_fav().equals("1")) {
                                    collectionState = true;
                                    img_show_collection_int.setBackgroundResource(R.drawable.collection_red_img);
                                } else if (microLessonDetailBean.getData().getIs_fav().equals("0")) {
                                    collectionState = false;
                                    img_show_collection_int.setBackgroundResource(R.drawable.collection_gray_img);
                                }
                                if (microLessonDetailBean.getData().getFav_count() != null) {
                                    tv_show_collection_int.setText(microLessonDetailBean.getData().getFav_count());
                                }
                                if (microLessonDetailBean.getData().getPraise_num() != null) {
                                    tv_show_easyLike_int.setText(microLessonDetailBean.getData().getPraise_num());
                                }
                                LogUtils.d("====主讲=====" + microLessonDetailBean.getData().getLecturer_name());
                                if (microLessonDetailBean.getData().getLecturer_name() != null) {
                                    tv_speaker_class_detail.setText(microLessonDetailBean.getData().getLecturer_name());
                                    tv_keynote_speaker.setText(microLessonDetailBean.getData().getLecturer_name());
                                }
                                // Status "2" shows the in-production text in mTvWeikeState, blanks
                                // the pay text and hides mVLine. Every other status shows the line
                                // and fills the price fields.
                                if (microLessonDetailBean.getData().getStatus().equals("2")) {
                                    mTvWeikeState.setText("精品课程制作中");
                                    tv_pay_more_money.setText("");
                                    mVLine.setVisibility(View.GONE);
                                } else {
                                    mVLine.setVisibility(View.VISIBLE);
                                    if (microLessonDetailBean.getData().getNow_price() != null) {
                                        // Both "0.00" and "0" count as free and show "免费". Any
                                        // other price is shown with a yuan sign, for example
                                        // "19.90" becomes "¥19.90". A null price leaves both
                                        // fields untouched.
                                        if (!microLessonDetailBean.getData().getNow_price().equals("0.00") && !microLessonDetailBean.getData().getNow_price().equals("0")) {
                                            tv_pricing_int.setText("¥" + microLessonDetailBean.getData().getNow_price());
                                            tv_pay_more_money.setText("¥" + microLessonDetailBean.getData().getNow_price());
                                        } else {
                                            tv_pricing_int.setText("免费");
                                            tv_pay_more_money.setText("免费");
                                        }
                                    }
                                }
                                if (microLessonDetailBean.getData().getDescription() != null) {
                                    tv_collapsible_textview_more.setText("内容简介："+microLessonDetailBean.getData().getDescription());
                                    // When the rendered description is longer than three lines,
                                    // the arrow is shown, the text is clamped to three lines and
                                    // the flag is set so the next arrow tap expands it. Otherwise
                                    // the arrow is hidden.
                                    if(tv_collapsible_textview_more.getLineCount()>3)
                                    {
                                        img_show_more_collapsible.setVisibility(View.VISIBLE);
                                        is_show_more_collapsible=true;
                                        tv_collapsible_textview_more.setMaxLines(3);
                                    }
                                    else
                                    {
                                        img_show_more_collapsible.setVisibility(View.GONE);
                                        is_show_more_collapsible=false;
                                    }

                                }
                                if (microLessonDetailBean.getData().getLecturer_intro() != null) {
                                    tv_lecturer_desc_class_detail.setText(microLessonDetailBean.getData().getLecturer_intro());
                                }
                                if (microLessonDetailBean.getData().getLecturer_title() != null) {
                                    tv_keynote_speaker_des.setText(microLessonDetailBean.getData().getLecturer_title());
                                }

                                if (microLessonDetailBean.getData().getLecturer_avator() != null) {
                                    DataUtils.loadImage(MicroLessonInfoAndBuyActivityNew.this, microLessonDetailBean.getData().getLecturer_avator(), img_keynote_speaker);
                                }
                                // is_praise is an int here, unlike the string flags: 1 paints the
                                // icon red, 0 paints it gray, and any other value leaves it as it
                                // is.
                                if (microLessonDetailBean.getData().getIs_praise() == 1) {
                                    img_show_easyLike_int.setBackgroundResource(R.drawable.easy_like_red_img);
                                } else if (microLessonDetailBean.getData().getIs_praise() == 0) {
                                    img_show_easyLike_int.setBackgroundResource(R.drawable.easy_like_gray_img);
                                }

                                // From here on, the branches mostly turn bars on. A bar made
                                // visible by an earlier call stays visible unless a later branch
                                // explicitly hides it. When is_me is "1", the comment and enter
                                // bars are hidden and only the host bar is shown.
                                if (microLessonDetailBean.getData().getIs_me() != null) {
                                    if (microLessonDetailBean.getData().getIs_me().equals("1")) {
                                        comment_linearLayout.setVisibility(View.GONE);
                                        enter_into_class_LinearLayout.setVisibility(View.GONE);
                                        host_enter_into_class_LinearLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        host_enter_into_class_LinearLayout.setVisibility(View.GONE);
                                        if (microLessonDetailBean.getData().getIs_online() != null) {
                                            // Online lesson with is_oa "1": status "0" shows the
                                            // enter bar and a countdown, "1" shows the host bar,
                                            // and "2" shows the comment bar and the hot comment
                                            // section.
                                            if (microLessonDetailBean.getData().getIs_online().equals("1")) {
                                                if (microLessonDetailBean.getData().getIs_oa() != null) {
                                                    if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                                        if (microLessonDetailBean.getData().getStatus() != null) {
                                                            if (microLessonDetailBean.getData().getStatus().equals("0")) {
                                                                //提醒
                                                                enter_into_class_LinearLayout.setVisibility(View.VISIBLE);
                                                                if (microLessonDetailBean.getData().getOpened_at_str() != null) {
                                                                    try {
                                                                        LogUtils.d("====Opened_at_str=====" + microLessonDetailBean.getData().getOpened_at_str());
                                                                        // The start time string is parsed with the pattern
                                                                        // shown. If it lies in the future, the gap in
                                                                        // milliseconds goes to formatDuring; for example, a
                                                                        // start two hours ahead gives 7200000. A past start
                                                                        // shows the prefix with no duration. The text is
                                                                        // computed once per load and nothing here updates
                                                                        // it.
                                                                        if (DataUtilsNew.stringToLong(microLessonDetailBean.getData().getOpened_at_str(), "yyyy-MM-dd HH:mm:ss") > System.currentTimeMillis()) {
                                                                            long diff = DataUtilsNew.stringToLong(microLessonDetailBean.getData().getOpened_at_str(), "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis();
                                                                            String formatTime = DataUtilsNew.formatDuring(diff);
                                                                            tv_show_open_class_time.setText("距课程开始还有" + formatTime);
                                                                        } else {
                                                                            tv_show_open_class_time.setText("距课程开始还有");
                                                                        }
                                                                    } catch (ParseException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                            } else if (microLessonDetailBean.getData().getStatus().equals("1")) {
                                                                host_enter_into_class_LinearLayout.setVisibility(View.VISIBLE);

                                                            } else if (microLessonDetailBean.getData().getStatus().equals("2")) {
                                                                comment_linearLayout.setVisibility(View.VISIBLE);
                                                                hot_com_LinearLayout.setVisibility(View.VISIBLE);
                                                            }

                                                        }
                                                    } else {
                                                        // Online lesson with is_oa not "1": a bought lesson
                                                        // hides the buy bar and picks the same status bars
                                                        // as above. An unbought one shows the buy bar and
                                                        // hides its inner trial button.
                                                        if (microLessonDetailBean.getData().getIs_buy() != null) {
                                                            if (microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                                                immediate_payment_LinearLayout.setVisibility(View.GONE);
                                                                if (microLessonDetailBean.getData().getStatus() != null) {
                                                                    if (microLessonDetailBean.getData().getStatus().equals("0")) {
                                                                        enter_into_class_LinearLayout.setVisibility(View.VISIBLE);

                                                                    } else if (microLessonDetailBean.getData().getStatus().equals("1")) {

                                                                        host_enter_into_class_LinearLayout.setVisibility(View.VISIBLE);

                                                                    } else if (microLessonDetailBean.getData().getStatus().equals("2")) {

                                                                        comment_linearLayout.setVisibility(View.VISIBLE);
                                                                        hot_com_LinearLayout.setVisibility(View.VISIBLE);
                                                                    }
                                                                }

                                                            } else {
                                                                //立即购买
                                                                immediate_payment_LinearLayout.setVisibility(View.VISIBLE);
                                                                tv_immediate_payment_LinearLayout.setVisibility(View.GONE);

                                                            }
                                                        }
                                                    }
                                                }

                                            } else {
                                                //录播线下
                                                if (microLessonDetailBean.getData().getIs_oa() != null) {
                                                    if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                                        //是否是排班老师
                                                        enter_into_and_comment_LinearLayout.setVisibility(View.VISIBLE);
                                                        hot_com_LinearLayout.setVisibility(View.VISIBLE);
                                                    } else {
                                                        //不是排班老师
                                                        if (microLessonDetailBean.getData().getIs_buy() != null) {
                                                            if (microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                                                enter_into_and_comment_LinearLayout.setVisibility(View.VISIBLE);
                                                                hot_com_LinearLayout.setVisibility(View.VISIBLE);
                                                            } else {
                                                                enter_into_and_comment_LinearLayout.setVisibility(View.GONE);
                                                                if (microLessonDetailBean.getData().getIs_try() != null) {
                                                                    // Both branches show the buy bar; the only
                                                                    // difference is that the inner trial button is
                                                                    // hidden when is_try is not "1", and left as it is
                                                                    // when it is "1".
                                                                    if (microLessonDetailBean.getData().getIs_try().equals("1")) {
                                                                        //可以试看
                                                                        //立即购买
                                                                        immediate_payment_LinearLayout.setVisibility(View.VISIBLE);

                                                                    } else {
                                                                        //不能试看
                                                                        //立即购买
                                                                        immediate_payment_LinearLayout.setVisibility(View.VISIBLE);
                                                                        tv_immediate_payment_LinearLayout.setVisibility(View.GONE);
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void error(Throwable e) {

                }
            }, this));
        }
    }

    /**
     * Loads page 1 of related Q&A sorted by "new" for this course, for a logged-in user only. The
     * reply is trimmed before parsing. A non-empty list shows the section and refills mList; an
     * empty or null list hides it.
     */
    public void loadMicroAnswerListData() {
        APIService apiService = RetrofitUtil.getInstance(this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(apiService.getMicroClassInfoAnswerList(1, SPUtils.getInstance(this).
                    getString("u_id"), "new", course_id), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String s) {
                    LogUtils.d("=====相关问答======" + s);
                    if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivityNew.this, s)) {
                        if (s != null) {
                            QuestionBean questionBean = GsonUtil.getInstance().parseJson(s.trim(), QuestionBean.class);
                            if (questionBean.getData() != null && questionBean.getData().size() > 0) {
                                linearLayout_abt_answers.setVisibility(View.VISIBLE);
                                mList.clear();
                                mList.addAll(questionBean.getData());
                                hotQuestionAnswerAdapter.setData(mList);
                            } else {
                                linearLayout_abt_answers.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void error(Throwable e) {

                }
            }, this));
        }
    }

    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId())) {
            return;
        } else {
            f.f("DoubleClick").b("不是双击操作");
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.keynote_speaker_rl:
                // microLessonDetailBean is only set once the detail request succeeds. Each case
                // here that reads it checks for null first, since it stays null before that or
                // when the user is logged out.
                if (microLessonDetailBean != null && microLessonDetailBean.getData() != null) {
                    if (microLessonDetailBean.getData().getLecturer_id() != null) {
                        intent = new Intent(this, AuthorInfoActivity.class);
                        intent.putExtra("user_id", microLessonDetailBean.getData().getLecturer_id());
                        intent.putExtra("course_id", course_id);
                        LogUtils.d("====跳转专家详情=====" + microLessonDetailBean.getData().getLecturer_id() + "===" + course_id);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.img_show_collection_int:
                // Delegates to setMicroLessonCol, which checks login and collectionState itself.
                setMicroLessonCol();
                break;
            case R.id.img_show_easyLike_int:
                setLike();
                break;
            case R.id.img_show_more_collapsible:
                // Example: after a long description loads, the flag is true, so the first tap
                // lifts the limit to 200 lines and turns the arrow 0 to 180 degrees. The next tap
                // clamps back to three lines and turns it 180 to 0. setFillAfter keeps the arrow
                // at its end angle, and each turn takes 500 ms.
                if (is_show_more_collapsible) {
                    is_show_more_collapsible = false;
                    tv_collapsible_textview_more.setMaxLines(200);
                    RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    // -1表示一直旋转
                    animation.setRepeatCount(0);
                    animation.setFillAfter(true);
                    img_show_more_collapsible.startAnimation(animation);

                } else {
                    is_show_more_collapsible = true;
                    tv_collapsible_textview_more.setMaxLines(3);
                    RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    // -1表示一直旋转
                    animation.setRepeatCount(0);
                    animation.setFillAfter(true);
                    img_show_more_collapsible.startAnimation(animation);
                }


                break;
            case R.id.comment_LinearLayout:
                //发表我的评论
                submitComment();
                break;
            // Opens OnLineBuyMicroLessonActivity with course_id only for a viewer who is not the
            // lecturer, is not an is_oa user and has not bought. It does so for online and
            // recorded lessons alike. On the recorded path is_try must be non-null, but both of
            // its branches start the same activity.
            case R.id.pay_now_payment_LinearLayout:
                if (microLessonDetailBean != null && microLessonDetailBean.getData().getIs_me() != null) {
                    if (!microLessonDetailBean.getData().getIs_me().equals("1")) {
                        //不是主讲老师
                        if (microLessonDetailBean.getData().getIs_online() != null) {
                            if (microLessonDetailBean.getData().getIs_online().equals("1")) {
                                //线上课
                                if (microLessonDetailBean.getData().getIs_oa() != null) {
                                    if (!microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                        //不是排班老师
                                        if (microLessonDetailBean.getData().getIs_buy() != null) {
                                            if (!microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                                intent = new Intent(this, OnLineBuyMicroLessonActivity.class);
                                                intent.putExtra("course_id", course_id);
                                                startActivity(intent);
                                            }

                                        }

                                    }
                                }

                            } else if (!microLessonDetailBean.getData().getIs_online().equals("1")) {
                                //录播课
                                if (microLessonDetailBean.getData().getIs_oa() != null) {
                                    if (!microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                        //不是排班老师
                                        if (microLessonDetailBean.getData().getIs_buy() != null) {
                                            if (!microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                                if (microLessonDetailBean.getData().getIs_try() != null) {
                                                    if (microLessonDetailBean.getData().getIs_try().equals("1")) {
                                                        intent = new Intent(this, OnLineBuyMicroLessonActivity.class);
                                                        intent.putExtra("course_id", course_id);
                                                        startActivity(intent);

                                                    } else {
                                                        intent = new Intent(this, OnLineBuyMicroLessonActivity.class);
                                                        intent.putExtra("course_id", course_id);
                                                        startActivity(intent);
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            case R.id.enter_into_class_LinearLayout:
                // Applies only to online lessons and viewers who are not the lecturer. An is_oa
                // user, or a buyer, with status "0" opens MicroLessonRemindActivity carrying the
                // whole detail bean; any other status does nothing here.
                if (microLessonDetailBean != null && microLessonDetailBean.getData().getIs_me() != null) {
                    if (!microLessonDetailBean.getData().getIs_me().equals("1")) {
                        //不是主讲老师
                        if (microLessonDetailBean.getData().getIs_online() != null) {
                            if (microLessonDetailBean.getData().getIs_online().equals("1")) {
                                //线上课
                                if (microLessonDetailBean.getData().getIs_oa() != null) {
                                    if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                        //是排班老师
                                        if (microLessonDetailBean.getData().getStatus().equals("0")) {
                                            //未开始 跳到提醒页面
                                            intent = new Intent(this, MicroLessonRemindActivity.class);
                                            if (microLessonDetailBean != null) {
                                                intent.putExtra("microLessonDetailBean", microLessonDetailBean);
                                            }
                                            startActivity(intent);
                                        }
                                    } else {
                                        //不是排班老师
                                        if (microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                            if (microLessonDetailBean.getData().getStatus().equals("0")) {
                                                //未开始
                                                intent = new Intent(this, MicroLessonRemindActivity.class);
                                                if (microLessonDetailBean != null) {
                                                    intent.putExtra("microLessonDetailBean", microLessonDetailBean);
                                                }
                                                startActivity(intent);
                                            }

                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                break;
            case R.id.host_enter_into_class_LinearLayout:
                //老师进入互动课堂
                if (microLessonDetailBean != null && microLessonDetailBean.getData().getIs_me() != null) {
                    if (microLessonDetailBean.getData().getIs_me().equals("1")) {
                        //主讲老师进入
                        if (microLessonDetailBean.getData().getIs_online() != null) {
                            if (microLessonDetailBean.getData().getIs_online().equals("1")) {
                                //线上课
                                if (microLessonDetailBean.getData().getStatus() != null) {
                                    if (microLessonDetailBean.getData().getStatus().equals("1")) {
                                        //直播中
                                        if (microLessonDetailBean.getData().getView_level() == 0 || Integer.parseInt(SPUtils.getInstance(this).getString("user_level")) >= microLessonDetailBean.getData().getView_level()) {
                                            intent = new Intent(this, ChatMsgListActivity.class);
                                            intent.putExtra("im_group_id", microLessonDetailBean.getData().getIm_group_id());
                                            intent.putExtra("can_talk", microLessonDetailBean.getData().getCan_talk());
                                            startActivity(intent);
                                        } else {
                                            showToast("当前等级不够");
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        //不是主讲老师
                        if (microLessonDetailBean.getData().getIs_online() != null) {
                            if (microLessonDetailBean.getData().getIs_online().equals("1")) {
                                //线上课
                                if (microLessonDetailBean.getData().getIs_oa() != null) {
                                    if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                        //是排班老师
                                        if (microLessonDetailBean.getData().getStatus() != null) {
                                            if (microLessonDetailBean.getData().getStatus().equals("1")) {
                                                //直播中
                                                if (microLessonDetailBean.getData().getView_level() == 0 || Integer.parseInt(SPUtils.getInstance(this).getString("user_level")) >= microLessonDetailBean.getData().getView_level()) {
                                                    intent = new Intent(this, ChatMsgListActivity.class);
                                                    intent.putExtra("im_group_id", microLessonDetailBean.getData().getIm_group_id());
                                                    intent.putExtra("can_talk", microLessonDetailBean.getData().getCan_talk());
                                                    startActivity(intent);
                                                } else {
                                                    showToast("当前等级不够");
                                                }
                                            }
                                        }
                                    } else {

                                        //不是排班老师
                                        if (microLessonDetailBean.getData().getIs_buy() != null) {
                                            if (microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                                if (microLessonDetailBean.getData().getStatus().equals("1")) {
                                                    intent = new Intent(this, ChatMsgListActivity.class);
                                                    intent.putExtra("im_group_id", microLessonDetailBean.getData().getIm_group_id());
                                                    intent.putExtra("can_talk", microLessonDetailBean.getData().getCan_talk());
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                break;
            case R.id.tv_immediate_payment_LinearLayout:
                // Trial playback: a recorded lesson, a viewer who is neither lecturer nor is_oa,
                // not bought, and is_try "1". It opens MicroMediaActivity with course_id when the
                // network is connected, and shows a network toast otherwise.
                if (microLessonDetailBean != null && microLessonDetailBean.getData().getIs_me() != null) {
                    if (!microLessonDetailBean.getData().getIs_me().equals("1")) {
                        //不是主讲老师
                        if (microLessonDetailBean.getData().getIs_online() != null) {
                            if (!microLessonDetailBean.getData().getIs_online().equals("1")) {
                                //录播课
                                if (microLessonDetailBean.getData().getIs_oa() != null) {
                                    if (!microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                        //不是排班老师
                                        if (!microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                            if (microLessonDetailBean.getData().getIs_try().equals("1")) {
                                                if (NetWorkUtils.getInstance(this).isConnected()) {
                                                    intent = new Intent(this, MicroMediaActivity.class);
                                                    intent.putExtra("course_id", course_id);
                                                    startActivity(intent);

                                                } else {
                                                    showToast("请检查网络连接");
                                                }
                                            }

                                        }
                                    }

                                }
                            }
                        }

                    }
                }

                break;
            case R.id.write_enter_into_LinearLayout:

                // Recorded lesson, viewer not the lecturer. An is_oa viewer must pass the same
                // view_level rule as the chat entry; a viewer without is_oa must have bought.
                // Either path then needs a connection before MicroMediaActivity opens.
                if (microLessonDetailBean != null && microLessonDetailBean.getData().getIs_me() != null) {
                    if (!microLessonDetailBean.getData().getIs_me().equals("1")) {
                        //不是主讲老师
                        if (microLessonDetailBean.getData().getIs_online() != null) {
                            if (!microLessonDetailBean.getData().getIs_online().equals("1")) {
                                //录播课
                                if (microLessonDetailBean.getData().getIs_oa() != null) {
                                    if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                        //是排班老师
                                        if (microLessonDetailBean.getData().getView_level() == 0 || Integer.parseInt(SPUtils.getInstance(this).getString("user_level")) >= microLessonDetailBean.getData().getView_level()) {
                                            //课堂
                                            if (NetWorkUtils.getInstance(this).isConnected()) {
                                                intent = new Intent(this, MicroMediaActivity.class);
                                                intent.putExtra("course_id", course_id);
                                                startActivity(intent);
                                            } else {
                                                showToast("请检查网络连接");
                                            }
                                        } else {
                                            showToast("当前等级不够");
                                        }
                                    } else {
                                        //不是排班老师
                                        if (microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                            //我的购买
                                            if (NetWorkUtils.getInstance(this).isConnected()) {
                                                intent = new Intent(this, MicroMediaActivity.class);
                                                intent.putExtra("course_id", course_id);
                                                startActivity(intent);

                                            } else {
                                                showToast("请检查网络连接");
                                            }
                                        }
                                    }
                                }


                            }

                        }

                    }
                }

                break;
            case R.id.write_enter_into_and_comment_LinearLayout:
                // Recorded lesson, viewer not the lecturer: an is_oa viewer who passes the level
                // rule, or a buyer, gets the comment popup. Anyone else's tap does nothing.
                if (microLessonDetailBean != null && microLessonDetailBean.getData().getIs_me() != null) {
                    if (!microLessonDetailBean.getData().getIs_me().equals("1")) {
                        //不是主讲
                        if (microLessonDetailBean.getData().getIs_online() != null) {
                            if (!microLessonDetailBean.getData().getIs_online().equals("1")) {
                                //录播课
                                if (microLessonDetailBean.getData().getIs_oa() != null) {
                                    if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                        //是排班老师
                                        if (microLessonDetailBean.getData().getView_level() == 0 || Integer.parseInt(SPUtils.getInstance(this).getString("user_level")) >= microLessonDetailBean.getData().getView_level()) {
                                            submitComment();
                                        }
                                    } else {
                                        //不是排班老师
                                        if (microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                            // 提交我的评论
                                            submitComment();
                                        }

                                    }
                                }


                            }

                        }

                    }
                }

                break;
            // This id belongs to the popup's background view that submitComment wires to this
            // listener. Dismissing runs the popup's dismiss listener, which restores the window
            // alpha.
            case R.id.layout_answer_popwindow:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.img_right:
                // The share tap comes from the title bar's right image. The request uses
                // getAPPEND_URLRetrofit rather than apiService, and this reply counts as usable
                // when the code is "2", not "000000" as elsewhere.
                String quId = getSpUtils().getString("u_id");
                RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().getShareData(quId,
                        course_id+""), new BaseObserver(new BaseObserver.LoadState<String>() {

                    @Override
                    public void error(Throwable e) {
                        showToast("错误，请稍后重试");
                    }

                    @Override
                    public void onNext(String s) {
                        ShareBean shareBean = GsonUtil.getInstance().parseJson(s, ShareBean.class);
                        // On code "2" the share sheet is built from the reply's cover, text, title
                        // and URL. Any other code shows the reply's message instead.
                        if (shareBean.getDec().getCode().equals("2")) {
                            new ShareUtils.Builder()
                                    .setImageUrl(shareBean.getData().getSmallCover())//分享图片
                                    .setText(shareBean.getData().getContents())
                                    .setTitle(shareBean.getData().getTitle())
                                    .setTitleUrl(shareBean.getData().getUrl())
                                    .setUrl(shareBean.getData().getUrl())
                                    .build().share(MicroLessonInfoAndBuyActivityNew.this);
                        } else {
                            showToast(shareBean.getDec().getMsg());
                        }
                    }

                }, MicroLessonInfoAndBuyActivityNew.this));


                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_lesson_info);
        initView();
        initEvent();
        initData();
    }

    private TextView mTvPpt, mTvWeikeState;
    private View mVLine;


    @Override
    protected void onResume() {
        super.onResume();
        loadInitData(course_id);
    }


    //评论弹框
    public void submitComment() {
        popupWindow = new PopupWindow(MicroLessonInfoAndBuyActivityNew.this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(MicroLessonInfoAndBuyActivityNew.this).inflate(R.layout.pop_submit_comment_layout, null, false);
        popupWindow.setContentView(view);
        setBackgroundAlpha(0.5f, this);
        View linearLayout_popwindow = view.findViewById(R.id.layout_answer_popwindow);
        linearLayout_popwindow.setOnClickListener(this);
        TextView tvSubmitCom = (TextView) view.findViewById(R.id.tv_submit_com);
        TextView textView_tv_number = (TextView) view.findViewById(R.id.tv_number);
        // Stores the popup's input in the et_feed field, because addMicroLessonComData reads it
        // later; that method must therefore only run after this one.
        et_feed = (EditText) view.findViewById(R.id.et_feed);
        et_feed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length after every edit; typing "hello" shows 5.
                textView_tv_number.setText(String.valueOf(s.length()));
            }
        });
        tvSubmitCom.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only text that is non-empty after trimming is sent; an all-space entry shows the
                // empty-comment toast and keeps the popup open.
                if (et_feed.getText().toString().trim() != null && et_feed.getText().toString().trim().length() > 0) {
                    LogUtils.d("======添加评论了=====" + et_feed.getText().toString().trim());
                    addMicroLessonComData();

                } else {
                    showToast("评论内容不能为空！");
                }
            }
        });

        // A focusable popup lets the EditText take keyboard input, and outside touches do not
        // close it; closing goes through the background view or the submit reply.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getWindow()
                        .getDecorView(), Gravity.BOTTOM, 0,
                0);
        // The listener is attached after showAtLocation, but it still runs for every later
        // dismissal of this popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f, MicroLessonInfoAndBuyActivityNew.this);
            }
        });
    }

    //添加微课评论
    public void addMicroLessonComData() {
        RetrofitUtil.doHttpRequest(apiService.addMicroLessonCom(
                course_id,
                Integer.parseInt(SPUtils.getInstance(this).getString("u_id")),
                0,
                0,
                et_feed.getText().toString().trim(),
                SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void onNext(String s) {
                LogUtils.d("======添加评论了=====" + s);
                if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivityNew.this, s)) {
                    showToast("您的评论已提交，请等待系统审核！");
                    popupWindow.dismiss();
                    setBackgroundAlpha(1.0f, MicroLessonInfoAndBuyActivityNew.this);
                    loadInitData(course_id);
                }
            }

            @Override
            public void error(Throwable e) {
                popupWindow.dismiss();
                setBackgroundAlpha(1.0f, MicroLessonInfoAndBuyActivityNew.this);
            }
        }, this));
    }

    /**
     * Null until submitComment first runs; each call points it at the new popup's EditText.
     */
    private EditText et_feed;
}
