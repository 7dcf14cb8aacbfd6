/*
 * Shows the detail page for one micro-lesson and lets the viewer like it, favourite it, comment on
 * it, share it, buy it or enter it. onCreate binds the views, wires the clicks and starts three
 * list requests (similar lessons, hot comments, related Q&A); onResume then loads the lesson
 * detail, and its response is stored in microLessonDetailBean. That bean decides which price
 * labels and which action bars are visible, and the click handlers read it again to choose the
 * next screen. Like and favourite keep local booleans that each detail reload resets from the
 * server. A String EventBus event carrying a course id clears the bars and reloads everything for
 * that id.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.BuySimilarClassBean;
import com.selmeto.app.bean.GeneralBean;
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
import com.selmeto.app.util.DialogUtil;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All network results arrive through BaseObserver callbacks and change views directly. Most loads
 * run only while the "login" flag in SPUtils is true; loadBuySimilar, loadBuyClassSendByuser and
 * addMicroLessonComData do not check that flag.
 */
public class MicroLessonInfoAndBuyActivity extends BaseActivity {
    private CircleImageView img_keynote_speaker;
    private EditText et_feed;
    private ImageView img_cover_class_detail, img_show_easyLike_int, img_show_collection_int, img_show_more_collapsible;

    /**
     * Stays null until the first detail response is parsed, and each later reload replaces the
     * whole object. The click handlers and the description toggle read it, so they act on the last
     * response that arrived.
     */
    private MicroLessonDetailBean microLessonDetailBean;
    private MicroLessonsHotCommentAdapter microLessonsHotCommentAdapter;
    private BuyMicroLessonsAdapter buyMicroLessonsAdapter;
    private TextView tv_lesson_class_state, tv_speaker_class_detail, tv_keynote_speaker_des, tv_keynote_speaker, tv_lecturer_desc_class_detail,
            tv_title_class_detail, tv_lesson_time_class_detail, tv_show_easyLike_int,
            tv_show_collection_int, tv_pricing_int, tv_collapsible_textview_more, tv_ppt, tv_look_more_con, tv_open_class_ready, tv_pay_more_money,
            tv_show_open_class_time, mTvWeikeState;
    /**
     * Comes from the "course_id" intent extra, or 0 when the extra is missing. onEvent can
     * overwrite it, and every request and every outgoing intent reads this field.
     */
    private int course_id;
    private RecyclerView recyclerView_hot_comment, recyclerView_buy_mic, recyclerView_abt_answers;
    /**
     * apiService is built once in initView; apiService_col is rebuilt each time the favourite
     * state is toggled.
     */
    private APIService apiService, apiService_col;
    /**
     * Shared Intent that some click branches reuse; other branches declare a local Intent of the
     * same name instead.
     */
    private Intent intent;
    private LinearLayout comment_linearLayout, enter_into_class_LinearLayout, host_enter_into_class_LinearLayout,
            linearLayout_abt_answers, hot_com_LinearLayout, bug_similar_linearLayout, pay_now_payment_LinearLayout,
            enter_into_and_comment_LinearLayout, immediate_payment_LinearLayout, tv_immediate_payment_LinearLayout,
            write_enter_into_LinearLayout, write_enter_into_and_comment_LinearLayout;
    /**
     * collectionState and setLikeState mirror the server's is_fav and is_praise after each detail
     * load, and they choose which endpoint the next tap calls. When is_show_more_collapsible is
     * true, the description is shown collapsed, so the next tap on the arrow expands it.
     */
    private boolean collectionState = false, setLikeState = false, is_show_more_collapsible = false;
    /**
     * Replaced by a new PopupWindow on every submitComment call; addMicroLessonComData dismisses
     * whichever popup was created last.
     */
    private PopupWindow popupWindow;
    private RelativeLayout keynote_speaker_rl;

    private CollapsibleTextView tv_collapsible_textview, tv_collapsible_textview1;
    private HotQuestionAnswerAdapter hotQuestionAnswerAdapter;
    private MicroLessonsQuestionAndAnswerAdapter microLessonsQuestionAndAnswerAdapter;

    /**
     * Reused buffer for the Q&A rows. It is cleared and refilled on each load, and that same list
     * object is handed to the adapter.
     */
    private List<Object> mList = new ArrayList<>();
    private ArrayList<String> list;
    private View mVLine;


    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("微课详情", View.VISIBLE);
        setRightImg(getResources().getDrawable(R.drawable.icon_share_white), 0);
        // A missing extra leaves course_id at 0, and every request is still made with that 0.
        course_id = getIntent().getIntExtra("course_id", 0);
        // This one service instance serves the similar-lessons, detail, PPT and add-comment
        // requests; the other loads each fetch their own instance from RetrofitUtil.
        apiService = RetrofitUtil.getInstance(this).getRetrofit();
        tv_ppt = findViewById(R.id.tv_ppt);
        tv_lesson_class_state = findViewById(R.id.tv_lesson_class_state);
        img_cover_class_detail = findViewById(R.id.img_cover_class_detail);
        tv_title_class_detail = findViewById(R.id.tv_title_class_detail);
        tv_lesson_time_class_detail = findViewById(R.id.tv_lesson_time_class_detail);
        img_show_easyLike_int = findViewById(R.id.img_show_easyLike_int);
        tv_show_easyLike_int = findViewById(R.id.tv_show_easyLike_int);
        img_show_collection_int = findViewById(R.id.img_show_collection_int);
        tv_show_collection_int = findViewById(R.id.tv_show_collection_int);
        //课程介绍
        tv_speaker_class_detail = findViewById(R.id.tv_speaker_class_detail);
        tv_keynote_speaker = findViewById(R.id.tv_keynote_speaker);
        tv_keynote_speaker_des = findViewById(R.id.tv_keynote_speaker_des);
        img_keynote_speaker = findViewById(R.id.img_keynote_speaker);
//        主讲老师
        tv_lecturer_desc_class_detail = findViewById(R.id.tv_lecturer_desc_class_detail);
        //查看更多
        tv_pricing_int = findViewById(R.id.tv_pricing_int);
        // A plain TextView that holds the lesson description; loadInitData and the arrow toggle
        // rewrite its text and its maximum line count.
        tv_collapsible_textview_more = findViewById(R.id.tv_collapsible_textview);
        img_show_more_collapsible = findViewById(R.id.img_show_more_collapsible);
        keynote_speaker_rl = findViewById(R.id.keynote_speaker_rl);

//        购买相似的微课
        bug_similar_linearLayout = findViewById(R.id.bug_similar_LinearLayout);
        recyclerView_buy_mic = findViewById(R.id.recyclerView_buy_mic);
        recyclerView_buy_mic.setLayoutManager(new LinearLayoutManager(MicroLessonInfoAndBuyActivity.this));
        // Nested scrolling is turned off so that each list, placed inside the page's scrolling
        // container, lets the outer page do the scrolling instead of scrolling on its own.
        recyclerView_buy_mic.setNestedScrollingEnabled(false);
        buyMicroLessonsAdapter = new BuyMicroLessonsAdapter(MicroLessonInfoAndBuyActivity.this);
        recyclerView_buy_mic.setAdapter(buyMicroLessonsAdapter);
        //条目点击事件
        buyMicroLessonsAdapter.setOnItemClickListener(new BuyMicroLessonsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
//        热门评论
        hot_com_LinearLayout = findViewById(R.id.hot_com_LinearLayout);
        //查看全部更多评论
        tv_look_more_con = findViewById(R.id.tv_look_more_con);
        // The activity itself is the click listener for this view and for the action bars below;
        // onClick tells them apart by view id.
        tv_look_more_con.setOnClickListener(this);
        recyclerView_hot_comment = findViewById(R.id.recyclerView_hot_comment);
        recyclerView_hot_comment.setLayoutManager(new LinearLayoutManager(MicroLessonInfoAndBuyActivity.this));
        recyclerView_hot_comment.setNestedScrollingEnabled(false);
        microLessonsHotCommentAdapter = new MicroLessonsHotCommentAdapter(MicroLessonInfoAndBuyActivity.this);
        recyclerView_hot_comment.setAdapter(microLessonsHotCommentAdapter);
        //评论详情(回复)
        microLessonsHotCommentAdapter.setOnItemClickListener(new MicroLessonsHotCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the replies page for the tapped comment. It passes the comment id, the
                // course id and the comment bean itself, so that bean type must be one that Intent
                // extras accept.
                Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, MicroLessonHotComAllActivity.class);
                intent.putExtra("comment_id", microLessonsHotCommentAdapter.getmDatas().get(position).getComment_id());
                intent.putExtra("course_id", course_id);
                intent.putExtra("microLessonInfoHotComBean", microLessonsHotCommentAdapter.getmDatas().get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

//        相关问答
        linearLayout_abt_answers = findViewById(R.id.linearLayout_abt_answers);
        recyclerView_abt_answers = findViewById(R.id.recyclerView_abt_answers);
        recyclerView_abt_answers.setLayoutManager(new LinearLayoutManager(MicroLessonInfoAndBuyActivity.this));
        recyclerView_abt_answers.setNestedScrollingEnabled(false);
        hotQuestionAnswerAdapter = new HotQuestionAnswerAdapter(MicroLessonInfoAndBuyActivity.this);
        recyclerView_abt_answers.setAdapter(hotQuestionAnswerAdapter);
        //条目点击事件
        hotQuestionAnswerAdapter.setOnItemClickListener(new HotQuestionAnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter holds mList, which is typed List<Object>, so each row is cast back
                // to QuestionBean.DataBean before its qa_id is read.
                QuestionBean.DataBean eBean = (QuestionBean.DataBean) hotQuestionAnswerAdapter.getmDatas().get(position);
                if (eBean != null) {
                    Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, QuestionAnswerDetailActivity.class);

                    intent.putExtra("qa_id", eBean.getQa_id());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


//   写评论
        comment_linearLayout = findViewById(R.id.comment_LinearLayout);
        // Every action bar starts with this activity as its listener; whether a bar can be tapped
        // at all depends on the visibility that loadInitData gives it.
        comment_linearLayout.setOnClickListener(this);

        //进入课程
        enter_into_class_LinearLayout = findViewById(R.id.enter_into_class_LinearLayout);
        // This bar is shown for live lessons that have not started yet; tv_show_open_class_time
        // inside it holds the countdown text.
        enter_into_class_LinearLayout.setOnClickListener(this);
        tv_show_open_class_time = findViewById(R.id.tv_show_open_class_time);

        //主讲老师进入微课
        host_enter_into_class_LinearLayout = findViewById(R.id.host_enter_into_class_LinearLayout);
        // Despite its id, loadInitData shows this bar to non-lecturers too, whenever a live lesson
        // is in progress, so its click handler checks both roles.
        host_enter_into_class_LinearLayout.setOnClickListener(this);

//        进入微课和评论(线上OA)
        enter_into_and_comment_LinearLayout = findViewById(R.id.enter_into_and_comment_LinearLayout);
        //进入微课(线上OA)
        write_enter_into_LinearLayout = findViewById(R.id.write_enter_into_LinearLayout);
        // Both recorded-lesson buttons live inside enter_into_and_comment_LinearLayout, which is
        // itself never given a listener.
        write_enter_into_LinearLayout.setOnClickListener(this);

        write_enter_into_and_comment_LinearLayout = findViewById(R.id.write_enter_into_and_comment_LinearLayout);
        write_enter_into_and_comment_LinearLayout.setOnClickListener(this);

//        立即支付
        immediate_payment_LinearLayout = findViewById(R.id.immediate_payment_LinearLayout);
        tv_immediate_payment_LinearLayout = findViewById(R.id.tv_immediate_payment_LinearLayout);
        // This is the free-listen button inside the payment bar. For paid content loadInitData
        // hides it, which leaves only the pay-now button visible.
        tv_immediate_payment_LinearLayout.setOnClickListener(this);

//        立即支付(付款)
        pay_now_payment_LinearLayout = findViewById(R.id.pay_now_payment_LinearLayout);
        pay_now_payment_LinearLayout.setOnClickListener(this);
        tv_pay_more_money = findViewById(R.id.tv_pay_more_money);

//      敬请期待
        tv_open_class_ready = findViewById(R.id.tv_open_class_ready);
        mTvWeikeState = findViewById(R.id.tv_weike_state);
        // The divider is made visible only in loadInitData, and only when the lesson status is not
        // "2".
        mVLine = findViewById(R.id.v_line);
    }

    @Override
    public void initEvent() {
        // These four views live in the static page header, so they are wired separately from the
        // bars set up in initView.
        keynote_speaker_rl.setOnClickListener(this);
        img_show_easyLike_int.setOnClickListener(this);
        img_show_collection_int.setOnClickListener(this);
        img_show_more_collapsible.setOnClickListener(this);
        tv_ppt.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The lesson detail is not loaded here; onResume loads it, which runs right after onCreate
        // and again whenever the user comes back to this page.
        loadBuySimilar();
        getHotCom();
        loadMicroAnswerListData();
    }

    @Override
    public void onClick(View v) {
        // The click handlers below that read microLessonDetailBean need it loaded. A tap that
        // arrives before the first detail response finds it null and is ignored.
        if (!checkDobuleClick(v.getId())) {
            Logger.t("DoubleClick").d("不是双击操作");
            super.onClick(v);
            switch (v.getId()) {
                case R.id.keynote_speaker_rl:
                    //主讲专家
                    if (microLessonDetailBean == null) break;
                    // Opens the lecturer page only when the detail includes a lecturer_id; the
                    // course id goes along with it.
                    if (microLessonDetailBean.getData() != null && microLessonDetailBean.getData().getLecturer_id() != null) {
                        intent = new Intent(MicroLessonInfoAndBuyActivity.this, AuthorInfoActivity.class);
                        intent.putExtra("user_id", microLessonDetailBean.getData().getLecturer_id());
                        intent.putExtra("course_id", course_id);
                        LogUtils.d("====跳转专家详情=====" + microLessonDetailBean.getData().getLecturer_id() + "===" + course_id);
                        startActivity(intent);
                    }
                    break;

                case R.id.img_show_easyLike_int:
                    // setLike reads setLikeState to choose between the like and unlike endpoints,
                    // so a tap always sends the opposite of the last loaded state.
                    setLike();
                    break;
                case R.id.img_show_collection_int:
                    //收藏
                    setMicroLessonCol();
                    break;
                case R.id.img_show_more_collapsible:
                    if (microLessonDetailBean == null) break;
                    // The collapsed state expands to up to 200 lines and shows the full
                    // description; the expanded state drops back to 3 lines and the truncated
                    // text.
                    if (is_show_more_collapsible) {
                        is_show_more_collapsible = false;
                        //设置Textview的最大行数
                        tv_collapsible_textview_more.setMaxLines(200);
                        //收回 设置图标旋转
                        RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(500);
                        rotate.setRepeatCount(0);
                        rotate.setFillAfter(true);
                        img_show_more_collapsible.startAnimation(rotate);
                        tv_collapsible_textview_more.setText("内容简介：" + microLessonDetailBean.getData().getDescription());
                    } else {
                        is_show_more_collapsible = true;
                        //设置Textview的最大行数
                        tv_collapsible_textview_more.setMaxLines(3);
                        //展开 设置图标旋转
                        RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(500);
                        rotate.setRepeatCount(0);
                        rotate.setFillAfter(true);
                        img_show_more_collapsible.startAnimation(rotate);
                        // Same truncation as in loadInitData. A 60-character description shows its
                        // first 45 characters plus "..."; one of 50 characters or fewer is shown
                        // whole, so a 48-character text is not cut.
                        if (microLessonDetailBean.getData().getDescription().length() > 50) {
                            tv_collapsible_textview_more.setText("内容简介：" + microLessonDetailBean.getData().getDescription().substring(0, 45) + "...");
                        } else {
                            tv_collapsible_textview_more.setText("内容简介：" + microLessonDetailBean.getData().getDescription());
                        }
                    }
                    break;
                case R.id.tv_ppt:
                    //点击下载ppt
                    loadBuyClassSendByuser();
                    break;
                case R.id.comment_LinearLayout:
                    //去写评论(未购买状态)
                    submitComment();
                    break;
                case R.id.enter_into_class_LinearLayout:
                    //进入课程(已支付未开课状态)
                    if (microLessonDetailBean == null) break;
                    // Viewer path only, where is_me is not "1". A live lesson, meaning is_online
                    // "1", that has not started (status "0") opens the reminder page. An OA lesson
                    // needs nothing more, while a non-OA lesson also needs is_buy "1". Any other
                    // status does nothing.
                    if (microLessonDetailBean.getData().getIs_me() != null && !microLessonDetailBean.getData().getIs_me().equals("1")) {

                        if (microLessonDetailBean.getData().getIs_online() != null && microLessonDetailBean.getData().getIs_online().equals("1")) {
                            if (microLessonDetailBean.getData().getIs_oa() != null) {
                                if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                    //OA
                                    if (microLessonDetailBean.getData().getStatus().equals("0")) {
                                        //未开始
                                        Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, MicroLessonRemindActivity.class);
                                        if (microLessonDetailBean != null) {
                                            // Here microLessonDetailBean has already been checked
                                            // above, so the whole bean is always added to the
                                            // reminder intent.
                                            intent.putExtra("microLessonDetailBean", microLessonDetailBean);
                                        }
                                        startActivity(intent);
                                    }
                                } else {
                                    //非OA
                                    if (microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                        //已购买
                                        if (microLessonDetailBean.getData().getStatus().equals("0")) {
                                            //未开始
                                            Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, MicroLessonRemindActivity.class);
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
                    break;
                case R.id.host_enter_into_class_LinearLayout:
                    //主讲老师进入微课(正在直播中状态)
                    if (microLessonDetailBean == null) break;
                    // Three cases lead to the chat or to playback. A viewer can enter a live OA
                    // lesson while status is "1" if the level gate passes, or a live non-OA lesson
                    // that is bought with status "1". The lecturer, handled in the else-if below,
                    // goes through by lesson type and status.
                    if (microLessonDetailBean.getData().getIs_me() != null && !microLessonDetailBean.getData().getIs_me().equals("1")) {
                        //非主讲人

                        if (microLessonDetailBean.getData().getIs_online() != null && microLessonDetailBean.getData().getIs_online().equals("1")) {
                            //直播课程
                            if (microLessonDetailBean.getData().getIs_oa() != null) {
                                if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                    //OA
                                    if (microLessonDetailBean.getData().getStatus() != null && microLessonDetailBean.getData().getStatus().equals("1")) {
                                        //正在直播中
                                        if (microLessonDetailBean.getData().getView_level() == 0 || Integer.parseInt(SPUtils.getInstance(this).getString("user_level")) >= microLessonDetailBean.getData().getView_level()) {
                                            //只有等级权限满足时，才能进入
                                            Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, ChatMsgListActivity.class);
                                            // The chat page gets the IM group id, the can_talk
                                            // flag and is_me, which tell it which room to open and
                                            // what the user may do there.
                                            intent.putExtra("im_group_id", microLessonDetailBean.getData().getIm_group_id());
                                            intent.putExtra("can_talk", microLessonDetailBean.getData().getCan_talk());
                                            intent.putExtra("is_me", microLessonDetailBean.getData().getIs_me());
                                            startActivity(intent);
                                        } else {
                                            showToast("当前等级不够");
                                        }

                                    }
                                } else {
                                    //非OA
                                    if (microLessonDetailBean.getData().getIs_buy() != null && microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                        //已购买
                                        if (microLessonDetailBean.getData().getStatus().equals("1")) {
                                            //正在直播
                                            Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, ChatMsgListActivity.class);
                                            intent.putExtra("im_group_id", microLessonDetailBean.getData().getIm_group_id());
                                            intent.putExtra("can_talk", microLessonDetailBean.getData().getCan_talk());
                                            intent.putExtra("is_me", microLessonDetailBean.getData().getIs_me());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (microLessonDetailBean.getData().getIs_me() != null) {
                        //主讲人
                        if (microLessonDetailBean.getData() != null && microLessonDetailBean.getData().getIs_online() != null) {

                            if (microLessonDetailBean.getData().getIs_online().equals("1")) {
                                //直播课程
                                if (microLessonDetailBean.getData().getStatus() != null) {
                                    // For the lecturer, a live lesson with status "0" opens the
                                    // reminder page and status "1" opens the chat; status "2" does
                                    // nothing.
                                    if (microLessonDetailBean.getData().getStatus().equals("0")) {
                                        //未开始
                                        Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, MicroLessonRemindActivity.class);
                                        if (microLessonDetailBean != null) {
                                            intent.putExtra("microLessonDetailBean", microLessonDetailBean);
                                        }
                                        startActivity(intent);
                                    } else if (microLessonDetailBean.getData().getStatus().equals("1")) {
                                        //正在直播
                                        Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, ChatMsgListActivity.class);
                                        intent.putExtra("im_group_id", microLessonDetailBean.getData().getIm_group_id());
                                        intent.putExtra("can_talk", microLessonDetailBean.getData().getCan_talk());
                                        intent.putExtra("is_me", microLessonDetailBean.getData().getIs_me());
                                        startActivity(intent);
                                    }
                                }

                            } else {
                                //录播课程
                                if (NetWorkUtils.getInstance(MicroLessonInfoAndBuyActivity.this).isConnected()) {
                                    Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, MicroMediaActivity.class);
                                    intent.putExtra("course_id", course_id);
                                    startActivity(intent);
                                } else {
                                    showToast("请检查网络连接");
                                }
                            }


                        }
                    }
                    break;
                case R.id.write_enter_into_LinearLayout:
                    //    进入微课(已购买 未上线)
                    if (microLessonDetailBean == null) break;
                    if (microLessonDetailBean.getData().getIs_me() != null && !microLessonDetailBean.getData().getIs_me().equals("1")) {

                        // Viewer and recorded lesson (is_online not "1"). An OA lesson must pass
                        // the same view_level check as live lessons, while a non-OA lesson must be
                        // bought. Both then need a network connection before MicroMediaActivity
                        // opens.
                        if (microLessonDetailBean.getData().getIs_online() != null && !microLessonDetailBean.getData().getIs_online().equals("1")) {
                            if (microLessonDetailBean.getData().getIs_oa() != null) {
                                //                   OA
                                if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                    //只有等级权限满足时，才能进入
                                    if (microLessonDetailBean.getData().getView_level() == 0 || Integer.parseInt(SPUtils.getInstance(this).getString("user_level")) >= microLessonDetailBean.getData().getView_level()) {
                                        if (NetWorkUtils.getInstance(MicroLessonInfoAndBuyActivity.this).isConnected()) {
                                            intent = new Intent(MicroLessonInfoAndBuyActivity.this, MicroMediaActivity.class);
                                            intent.putExtra("course_id", course_id);
                                            startActivity(intent);
                                        } else {
                                            showToast("请检查网络连接");


                                        }
                                    } else {
                                        showToast("当前等级不够");
                                    }

                                } else {
                                    //                 非OA
                                    if (microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                        //已购买 未上线
                                        if (NetWorkUtils.getInstance(MicroLessonInfoAndBuyActivity.this).isConnected()) {
                                            intent = new Intent(MicroLessonInfoAndBuyActivity.this, MicroMediaActivity.class);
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
                    break;
                case R.id.write_enter_into_and_comment_LinearLayout:
                    //写评论并进入课程(已购买 已上线状态)
                    if (microLessonDetailBean == null) break;
                    //已支付
                    if (microLessonDetailBean.getData().getIs_me() != null && !microLessonDetailBean.getData().getIs_me().equals("1")) {

                        if (microLessonDetailBean.getData().getIs_online() != null && !microLessonDetailBean.getData().getIs_online().equals("1")) {
                            if (microLessonDetailBean.getData().getIs_oa() != null) {
                                //					OA
                                if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                    if (microLessonDetailBean.getData().getView_level() == 0 || Integer.parseInt(SPUtils.getInstance(this).getString("user_level")) >= microLessonDetailBean.getData().getView_level()) {
                                        //只有等级权限满足时，才能评论
                                        submitComment();//状态设置
                                    }
                                } else {
                                    //非OA
                                    if (microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                        submitComment();//状态设置
                                    }
                                }
                            }
                        }
                    }
                    break;
                case R.id.pay_now_payment_LinearLayout:
                    //立即支付(收费)
                    if (microLessonDetailBean == null) break;
                    // Pay-now for viewers of non-OA lessons. A live lesson that is already bought,
                    // or has status "2", shows the course-ended toast instead of the buy page. A
                    // recorded lesson that is not bought opens the buy page for either non-null
                    // is_try value.
                    if (microLessonDetailBean.getData().getIs_me() != null && !microLessonDetailBean.getData().getIs_me().equals("1")) {
                        if (microLessonDetailBean.getData().getIs_online() != null) {
                            if (microLessonDetailBean.getData().getIs_online().equals("1")) {
                                //直播
                                if (microLessonDetailBean.getData().getIs_oa() != null && !microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                    if (microLessonDetailBean.getData().getIs_buy() != null) {

                                        // Both conditions share one toast, so a viewer who already
                                        // bought a live lesson also sees the course-ended message.
                                        if (microLessonDetailBean.getData().getIs_buy().equals("1") || microLessonDetailBean.getData().getStatus().equals("2")) {
                                            ToastUtils.getInstance(MicroLessonInfoAndBuyActivity.this).showToast("课程已结束，暂不支持购买！");
                                        } else {
                                            Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, OnLineBuyMicroLessonActivity.class);
                                            intent.putExtra("course_id", course_id);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                //录播
                                if (microLessonDetailBean.getData().getIs_oa() != null && !microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                    //非OA
                                    if (microLessonDetailBean.getData().getIs_buy() != null && !microLessonDetailBean.getData().getIs_buy().equals("1")) {
                                        if (microLessonDetailBean.getData().getIs_try() != null) {
                                            if (microLessonDetailBean.getData().getIs_try().equals("1")) {
                                                //去支付页面
                                                Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, OnLineBuyMicroLessonActivity.class);
                                                intent.putExtra("course_id", course_id);
                                                startActivity(intent);
                                            } else {
                                                //去支付页面
                                                Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, OnLineBuyMicroLessonActivity.class);
                                                intent.putExtra("course_id", course_id);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case R.id.tv_immediate_payment_LinearLayout:
                    //免费->马上收听
                    if (microLessonDetailBean == null) break;

                    // Free listen opens the player only for a viewer of a recorded, non-OA lesson
                    // that is not bought but has is_try "1", and only with a network connection.
                    if (microLessonDetailBean.getData().getIs_me() != null && !microLessonDetailBean.getData().getIs_me().equals("1")) {
                        //非主讲人
                        if (microLessonDetailBean.getData().getIs_online() != null && !microLessonDetailBean.getData().getIs_online().equals("1")) {
                            //非直播课程
                            if (microLessonDetailBean.getData().getIs_oa() != null && !microLessonDetailBean.getData().getIs_oa().equals("1")) {
                                //非OA
                                if (!microLessonDetailBean.getData().getIs_buy().equals("1") && microLessonDetailBean.getData().getIs_try().equals("1")) {
                                    //试听状态去微课
                                    if (NetWorkUtils.getInstance(MicroLessonInfoAndBuyActivity.this).isConnected()) {
                                        Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, MicroMediaActivity.class);
                                        intent.putExtra("course_id", course_id);
                                        startActivity(intent);
                                    } else {
                                        showToast("请检查网络连接");
                                    }
                                }
                            }
                        }
                    }
                    break;
                case R.id.img_right:
                    //分享
                    String userId = getSpUtils().getString("u_id");
                    RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().getShareData(userId,
                            course_id + ""
                    ), new BaseObserver(new BaseObserver.LoadState<String>() {
                        @Override
                        public void error(Throwable e) {
                            showToast("错误，请稍后重试");
                        }

                        @Override
                        public void onNext(String s) {
                            ShareBean shareBean = GsonUtil.getInstance().parseJson(s, ShareBean.class);
                            // This endpoint treats dec code "2" as success, unlike the "000000"
                            // that the other responses on this page use. On success the cover,
                            // text, title and URL feed the share builder; any other code shows the
                            // server's message.
                            if (shareBean.getDec().getCode().equals("2")) {
                                ShareUtils shareUtils = new ShareUtils.Builder().
                                        setImageUrl(shareBean.getData().getSmallCover()).
                                        setText(shareBean.getData().getContents()).
                                        setTitle(shareBean.getData().getTitle()).
                                        setTitleUrl(shareBean.getData().getUrl()).
                                        setUrl(shareBean.getData().getUrl()).build();
                                shareUtils.share(MicroLessonInfoAndBuyActivity.this);

                            } else {
                                MicroLessonInfoAndBuyActivity.this.showToast(shareBean.getDec().getMsg());
                            }
                        }
                    }, MicroLessonInfoAndBuyActivity.this));
                    break;
                case R.id.tv_look_more_con:
                    //查看更多微课评论
                    Intent intent = new Intent(MicroLessonInfoAndBuyActivity.this, MicroLessonHotComAllListActivity.class);
                    intent.putExtra("course_id", course_id);
                    startActivity(intent);
                    break;

            }
        }

    }


    //    加载购买相似数据
    public void loadBuySimilar() {
        // Not gated on login; the stored u_id is sent as a string together with the course id.
        RetrofitUtil.doHttpRequest(apiService.microLessonBuySimilar(course_id, SPUtils.getInstance(this).getString("u_id")), new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void onNext(String s) {
                // A response goes on to parsing only when DataUtils.disposeErrorCode accepts it.
                if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivity.this, s)) {
                    if (s != null) {
                        BuySimilarClassBean buySimilarClassBean = GsonUtil.getInstance().parseJson(s, BuySimilarClassBean.class);
                        if (buySimilarClassBean.getDec().getCode() != null && buySimilarClassBean.getDec().getCode().equals("000000")) {
                            if (buySimilarClassBean.getData() != null) {
                                // The section is shown first and hidden again if the list is
                                // empty. A null list leaves its visibility unchanged, and an empty
                                // list does not clear the adapter's old rows.
                                bug_similar_linearLayout.setVisibility(View.VISIBLE);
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

            // Failures are ignored, so the section keeps whatever state it had before.
            @Override
            public void error(Throwable e) {

            }
        }, MicroLessonInfoAndBuyActivity.this));

    }

    //                微课详情
    public void loadInitData(int course_id) {
        //微课详情
        if (SPUtils.getInstance(this).getBoolean("login")) {
            // Needs login. The stored u_id is parsed as an int and sent with the token, so a
            // missing or non-numeric u_id would throw NumberFormatException here, before any
            // request is made.
            RetrofitUtil.doHttpRequest(apiService.microLessonDetail(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")), SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String s) {
                    LogUtils.d("===微课详情====" + s);
                    if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivity.this, s)) {
                        if (s != null) {
                            // The bean is replaced before any checks, so even a response with an
                            // error code becomes the state that the click handlers read.
                            microLessonDetailBean = GsonUtil.getInstance().parseJson(s, MicroLessonDetailBean.class);
                            if (microLessonDetailBean.getData().getNow_price() != null) {
                                // Only the exact strings "0.00" and "0" count as free; any other
                                // price, such as "19.90", is shown as ¥19.90 on both price labels.
                                if (!microLessonDetailBean.getData().getNow_price().equals("0.00") && !microLessonDetailBean.getData().getNow_price().equals("0")) {
                                    tv_pricing_int.setText("¥" + microLessonDetailBean.getData().getNow_price());
                                    tv_pay_more_money.setText("¥" + microLessonDetailBean.getData().getNow_price());

                                } else {
                                    tv_pricing_int.setText("免费");
                                    tv_pay_more_money.setText("免费");
                                }
                            }
                            // The PPT button is set here from is_file and set again inside the
                            // success block below; only this first pass runs when the dec code is
                            // not "000000".
                            if (microLessonDetailBean.getData().getIs_file() != null && microLessonDetailBean.getData().getIs_file().equals("1")) {
                                tv_ppt.setVisibility(View.VISIBLE);
                            } else {
                                tv_ppt.setVisibility(View.GONE);
                            }
                            // Everything below runs only for dec code "000000" with non-null data;
                            // the price and PPT updates above run regardless of the code.
                            if (microLessonDetailBean.getDec().getCode() != null && microLessonDetailBean.getDec().getCode().equals("000000")) {
                                if (microLessonDetailBean.getData() != null) {
                                    if (microLessonDetailBean.getData().getCover() != null) {
                                        DataUtils.loadImage(MicroLessonInfoAndBuyActivity.this, microLessonDetailBean.getData().getCover(), img_cover_class_detail);
                                    }
                                    if (microLessonDetailBean.getData().getIs_file() != null) {
                                        if (microLessonDetailBean.getData().getIs_file().equals("0")) {
                                            tv_ppt.setVisibility(View.GONE);
                                        } else if (microLessonDetailBean.getData().getIs_file().equals("1")) {
                                            tv_ppt.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        tv_ppt.setVisibility(View.GONE);
                                    }
                                    if (microLessonDetailBean.getData().getTitle() != null) {
                                        tv_title_class_detail.setText(microLessonDetailBean.getData().getTitle());
                                    }
//                            微课开始时间
                                    tv_lesson_time_class_detail.setText("课程时间:" + DateUtil.getNormalFormat(Long.valueOf(Long.valueOf(microLessonDetailBean.getData().getOpened_at()) * 1000)));
                                    if (microLessonDetailBean.getData().getIs_online() != null) {
                                        // Live lessons show a status label, where 0 means not
                                        // started, 1 in progress and 2 ended; recorded lessons
                                        // hide it. Any other status value leaves the previous text
                                        // in place.
                                        if (microLessonDetailBean.getData().getIs_online().equals("1")) {
//                                直播课显示状态
                                            tv_lesson_class_state.setVisibility(View.VISIBLE);
                                            if (microLessonDetailBean.getData().getStatus() != null) {
                                                if (microLessonDetailBean.getData().getStatus().equals("0")) {
                                                    //0-未开始，1-正在直播，2-结束
                                                    tv_lesson_class_state.setText("状态:未开始");
                                                } else if (microLessonDetailBean.getData().getStatus().equals("1")) {

                                                    tv_lesson_class_state.setText("状态:正在直播");
                                                } else if (microLessonDetailBean.getData().getStatus().equals("2")) {

                                                    tv_lesson_class_state.setText("状态:已结束");
                                                }
                                            }
                                        } else {//录播隐藏右侧状态
                                            tv_lesson_class_state.setVisibility(View.GONE);

                                        }
                                    }
//                                    是否收藏
                                    if (microLessonDetailBean.getData().getIs_fav().equals("1")) {
//                                        收藏了
                                        collectionState = true;
                                        img_show_collection_int.setBackgroundResource(R.drawable.collection_red_img);
                                    } else if (microLessonDetailBean.getData().getIs_fav().equals("0")) {
//                                        未收藏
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
                                    //status 为2 时不刷新价格
                                    if (!microLessonDetailBean.getData().getStatus().equals("2")) {
                                        mVLine.setVisibility(View.VISIBLE);
                                        //            是否收费 现价是否为0  0免费
                                        if (microLessonDetailBean.getData().getNow_price() != null) {
                                            if (microLessonDetailBean.getData().getNow_price().equals("0.00") || microLessonDetailBean.getData().getNow_price().equals("0")) {
                                                tv_pricing_int.setText("免费");
                                                tv_pay_more_money.setText("免费");
                                            } else {
                                                tv_pricing_int.setText("¥" + microLessonDetailBean.getData().getNow_price());
                                                tv_pay_more_money.setText("¥" + microLessonDetailBean.getData().getNow_price());
                                            }
                                        }
                                    }
                                    if (microLessonDetailBean.getData().getDescription() != null) {
                                        //查看更多
                                        tv_collapsible_textview_more.setText("内容简介：" + microLessonDetailBean.getData().getDescription());
                                        //获取文本的行数
                                        if (tv_collapsible_textview_more.getLineCount() > 3) {
                                            //设置折叠图标可见
                                            img_show_more_collapsible.setVisibility(View.VISIBLE);
                                            is_show_more_collapsible = true;
                                            tv_collapsible_textview_more.setMaxLines(3);
                                        } else {
                                            //不显示展开键
                                            img_show_more_collapsible.setVisibility(View.GONE);
                                            is_show_more_collapsible = false;
                                        }
                                        // The text shown at first is the truncated form. For
                                        // example, a description of 120 characters shows its first
                                        // 45 plus "...", matching what the arrow toggle shows when
                                        // it collapses.
                                        if (microLessonDetailBean.getData().getDescription().length() > 50) {
                                            tv_collapsible_textview_more.setText("内容简介：" + microLessonDetailBean.getData().getDescription().substring(0, 45) + "...");
                                        } else {
                                            tv_collapsible_textview_more.setText("内容简介：" + microLessonDetailBean.getData().getDescription());
                                        }

                                    }

                                    if (microLessonDetailBean.getData().getLecturer_intro() != null) {
                                        tv_lecturer_desc_class_detail.setText(microLessonDetailBean.getData().getLecturer_intro());
                                    }
                                    //                主讲人描述
                                    if (microLessonDetailBean.getData().getLecturer_title() != null) {
                                        tv_keynote_speaker_des.setText(microLessonDetailBean.getData().getLecturer_title());
                                    }
                                    //                        主讲人头像
                                    if (microLessonDetailBean.getData().getLecturer_avator() != null) {
                                        DataUtils.loadImage(MicroLessonInfoAndBuyActivity.this, microLessonDetailBean.getData().getLecturer_avator(), img_keynote_speaker);


                                    }
//                                isPraise  为 1是已点赞  为0是未点赞状态
                                    if (microLessonDetailBean.getData().getIs_praise() == 1) {
                                        setLikeState = true;
                                        img_show_easyLike_int.setBackgroundResource(R.drawable.easy_like_red_img);
                                    } else if (microLessonDetailBean.getData().getIs_praise() == 0) {
                                        setLikeState = false;
                                        img_show_easyLike_int.setBackgroundResource(R.drawable.easy_like_gray_img);
                                    }
//                                                   是否是主讲人 不是用户按照正常流程走 是主讲人只需要判断是否开课
                                    if (microLessonDetailBean.getData().getIs_me() != null) {

                                        // The lecturer never gets the comment bar. When the lesson
                                        // is not ended, the viewer's enter bar is swapped for the
                                        // host bar, whose click handler has its own lecturer
                                        // branch.
                                        if (microLessonDetailBean.getData().getIs_me().equals("1")) {
//                         主讲人
                                            comment_linearLayout.setVisibility(View.GONE);

                                            if (microLessonDetailBean.getData().getStatus() != null) {

                                                if (microLessonDetailBean.getData().getStatus().equals("2")) {
//                                                结束了 敬请期待
                                                    tv_open_class_ready.setVisibility(View.VISIBLE);

                                                } else {
//                                     未开始或正在直播
                                                    enter_into_class_LinearLayout.setVisibility(View.GONE);
                                                    host_enter_into_class_LinearLayout.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        } else {
                                            //              非讲师
                                            host_enter_into_class_LinearLayout.setVisibility(View.GONE);
                                            if (microLessonDetailBean.getData().getIs_online() != null) {
                                                if (microLessonDetailBean.getData().getIs_online().equals("1")) {
//                                                    直播课
                                                    if (microLessonDetailBean.getData().getIs_oa() != null) {

                                                        if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
//                                                        OA
                                                            if (microLessonDetailBean.getData().getStatus() != null) {
                                                                if (microLessonDetailBean.getData().getStatus().equals("0")) {
//0-未开始，1-正在直播，2-结束
                                                                    enter_into_class_LinearLayout.setVisibility(View.VISIBLE);
                                                                    if (microLessonDetailBean.getData().getOpened_at_str() != null) {
                                                                        try {
                                                                            LogUtils.d("====Opened_at_str=====" + microLessonDetailBean.getData().getOpened_at_str());

                                                                            //比较大小
                                                                            if (DataUtilsNew.stringToLong(microLessonDetailBean.getData().getOpened_at_str(), "yyyy-MM-dd HH:mm:ss") > System.currentTimeMillis()) {
                                                                                long differ = (DataUtilsNew.stringToLong(microLessonDetailBean.getData().getOpened_at_str(), "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis());
                                                                                tv_show_open_class_time.setText("距课程开始还有" + DataUtilsNew.formatDuring(differ));
                                                                            } else {
                                                                                tv_show_open_class_time.setText("距课程开始还有");
                                                                            }

                                                                        } catch (ParseException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                } else if (microLessonDetailBean.getData().getStatus().equals("1")) {

//                                                                正在直播
                                                                    host_enter_into_class_LinearLayout.setVisibility(View.VISIBLE);

                                                                } else if (microLessonDetailBean.getData().getStatus().equals("2")) {
//                                                                结束了 敬请期待
                                                                    tv_open_class_ready.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                        } else {
//                                                        非OA
                                                            if (microLessonDetailBean.getData().getIs_buy() != null) {
//                                                            是否购买
                                                                if (microLessonDetailBean.getData().getIs_buy().equals("1")) {
//                                                                已购买
                                                                    if (microLessonDetailBean.getData().getStatus() != null) {

                                                                        if (microLessonDetailBean.getData().getStatus().equals("0")) {
//                                                                    0-未开始，1-正在直播，2-结束
                                                                            enter_into_class_LinearLayout.setVisibility(View.VISIBLE);
                                                                        } else if (microLessonDetailBean.getData().getStatus().equals("1")) {
//                                                                    正在直播
                                                                            host_enter_into_class_LinearLayout.setVisibility(View.VISIBLE);
                                                                        } else if (microLessonDetailBean.getData().getStatus().equals("2")) {
//                                                                    结束了 敬请期待
                                                                            tv_open_class_ready.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }


                                                                } else {
//                                                                直播课程 为未购买状态  未购买无法进入课程

                                                                    immediate_payment_LinearLayout.setVisibility(View.VISIBLE);
                                                                    //去支付页面 支付成功进入是否购买 走购买态


                                                                    tv_immediate_payment_LinearLayout.setVisibility(View.GONE);

                                                                }

                                                            }


                                                        }
                                                    }

                                                } else {
//                                                    录播课
//                                                    是否OA
                                                    if (microLessonDetailBean.getData().getIs_oa() != null) {

                                                        // A recorded OA lesson, or a recorded lesson that is
                                                        // bought, shows the enter-and-comment bar and the
                                                        // hot-comment section. A lesson that is not bought
                                                        // hides the enter bar and shows the payment bar,
                                                        // keeping free-listen only when is_try is "1".
                                                        if (microLessonDetailBean.getData().getIs_oa().equals("1")) {
//                                                    是OA
                                                            enter_into_and_comment_LinearLayout.setVisibility(View.VISIBLE);
                                                            hot_com_LinearLayout.setVisibility(View.VISIBLE);
                                                        } else {
//                                                    非OA
//                                                是否购买
                                                            if (microLessonDetailBean.getData().getIs_buy() != null) {
                                                                if (microLessonDetailBean.getData().getIs_buy().equals("1")) {
//已购买
                                                                    enter_into_and_comment_LinearLayout.setVisibility(View.VISIBLE);
                                                                    hot_com_LinearLayout.setVisibility(View.VISIBLE);
                                                                } else {
//未购买
                                                                    enter_into_and_comment_LinearLayout.setVisibility(View.GONE);

//                                                            是否试听
                                                                    if (microLessonDetailBean.getData().getIs_try() != null) {

                                                                        if (microLessonDetailBean.getData().getIs_try().equals("1")) {
//                                                            免费试听
                                                                            immediate_payment_LinearLayout.setVisibility(View.VISIBLE);
                                                                        } else {
//                                                                付费观看
                                                                            immediate_payment_LinearLayout.setVisibility(View.VISIBLE);
//                                                                    没有马上收听  显示跳转到收费页面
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

                }

                // Detail failures are ignored; the page and microLessonDetailBean keep their
                // previous state.
                @Override
                public void error(Throwable e) {

                }
            }, this));
        }
    }

    /**
     * Needs login; each call gets its own service instance from RetrofitUtil.
     */
    private void getHotCom() {
        APIService hotService = RetrofitUtil.getInstance(this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(hotService.microLessonHotCom(course_id, SPUtils.getInstance(this).getString("u_id")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {

                }

                @Override
                public void onNext(String s) {
                    LogUtils.d("=====热门评论=====" + s);
                    if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivity.this, s)) {
                        if (s != null) {
                            MicroLessonInfoHotComBean microLessonInfoHotComBean = GsonUtil.getInstance().parseJson(s, MicroLessonInfoHotComBean.class);
                            if (microLessonInfoHotComBean.getData() != null && microLessonInfoHotComBean.getData().size() > 0) {
                                if (microLessonInfoHotComBean.getOverplus() != null) {
                                    // overplus is parsed as an int. When it is above 2, the link
                                    // counts the returned rows plus overplus; for example, 3 rows
                                    // with overplus "5" gives "查看全部8条评论". An overplus of 2 or
                                    // less, or null, hides the link.
                                    if (Integer.parseInt(microLessonInfoHotComBean.getOverplus()) > 2) {
                                        tv_look_more_con.setVisibility(View.VISIBLE);
                                        int overplus = microLessonInfoHotComBean.getData().size() + Integer.parseInt(microLessonInfoHotComBean.getOverplus());

                                        tv_look_more_con.setText("查看全部" + overplus + "条评论");
                                    } else {
                                        tv_look_more_con.setVisibility(View.GONE);
                                    }
                                } else {
                                    tv_look_more_con.setVisibility(View.GONE);
                                }
                                // The adapter is updated only when the list is non-empty, so an
                                // empty reply leaves the earlier comments on screen.
                                microLessonsHotCommentAdapter.setData(microLessonInfoHotComBean.getData());
                            }
                        }
                    }
                }
            }, this));
        }

    }

    /**
     * Dims or restores the whole window by setting the window's alpha: 0.5 while the comment popup
     * is open, 1 when it closes. The context must be an Activity, since it is cast to one.
     */
    public static void setBackgroundAlpha(float f, Context context) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = f;
        activity.getWindow().setAttributes(lp);
    }

    private void setLike() {
        APIService likeService = RetrofitUtil.getInstance(this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            // setLikeState chooses unlike when it is true and like when it is false. Both calls
            // send the course id, the u_id parsed as an int, and the token.
            RetrofitUtil.doHttpRequest(
                    setLikeState ?
                            likeService.microLessonSetUnLike(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")), SPUtils.getInstance(this).getString("token")) :
                            likeService.microLessonSetLike(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")), SPUtils.getInstance(this).getString("token"))
                    , new BaseObserver(new BaseObserver.LoadState<String>() {
                        @Override
                        public void error(Throwable e) {

                        }

                        @Override
                        public void onNext(String s) {
                            if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivity.this, s)) {
                                if (s != null) {
                                    MicroLessonSetLikeBean microLessonSetLikeBean = GsonUtil.getInstance().parseJson(s, MicroLessonSetLikeBean.class);
                                    if (microLessonSetLikeBean.getDec().getCode().equals("000000")) {
                                        // Only a successful like, made when the state was false,
                                        // turns the icon red at once and queues the like toast for
                                        // one second later. An unlike changes nothing here and
                                        // waits for the reload.
                                        if (!setLikeState) {
                                            img_show_easyLike_int.setBackgroundResource(R.drawable.easy_like_red_img);
                                            Message message = new Message();
                                            message.what = 0;
                                            handler.sendMessageDelayed(message, 1000);
                                        }
                                        // setLikeState is not flipped here; the reload sets it and
                                        // the icon from the server's is_praise, so a later tap
                                        // follows the server's state.
                                        loadInitData(course_id);
                                    }
                                }

                            }
                        }
                    }, MicroLessonInfoAndBuyActivity.this, false));
        }
    }

    /**
     * Created on the main thread while the activity is being built, so its messages run there.
     * what 0 shows the like toast and what 1 the favourite toast; both are posted with a 1000 ms
     * delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //点赞成功
                    ToastUtils.getInstance(MicroLessonInfoAndBuyActivity.this).showToast("点赞成功");
                    break;
                case 1:
                    //收藏成功
                    ToastUtils.getInstance(MicroLessonInfoAndBuyActivity.this).showToast("收藏成功");
                    break;

            }
        }
    };

    private void setMicroLessonCol() {
        // Without login the tap is silently ignored.
        if (!SPUtils.getInstance(this).getBoolean("login")) {
            return;
        }

        // collectionState decides whether this tap adds or removes the favourite.
        if (!collectionState) {
            //收藏
            apiService_col = RetrofitUtil.getInstance(this).getRetrofit();
            RetrofitUtil.doHttpRequest(apiService_col.microLessonSetCollection(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")), SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    LogUtils.d("=====收藏=====" + e.toString());
                }

                @Override
                public void onNext(String s) {
                    LogUtils.d("=====收藏=====" + s);

                    if (s != null) {
                        // This response is parsed with a fresh Gson, and disposeErrorCode is not
                        // called here. On code "000000" the state and icon flip right away, the
                        // toast is queued, and the detail reload then confirms both from is_fav.
                        if (new Gson().fromJson(s, MicroLessonSetLikeBean.class).getDec().getCode().equals("000000")) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessageDelayed(message, 1000);
                            collectionState = true;
                            img_show_collection_int.setBackgroundResource(R.drawable.collection_red_img);
                            loadInitData(course_id);
                        }
                    }
                }
            }, this, false));
        } else {
            //取消收藏
            apiService_col = RetrofitUtil.getInstance(this).getRetrofit();
            // Removal follows the same pattern without a toast: on code "000000" it sets the gray
            // icon, clears the state and reloads the detail.
            RetrofitUtil.doHttpRequest(apiService_col.microLessonCancelCollection(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")), SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    LogUtils.d("=====取消收藏=====" + e.toString());

                }

                @Override
                public void onNext(String s) {
                    LogUtils.d("=====取消收藏=====" + s);

                    if (s != null) {
                        if (new Gson().fromJson(s, MicroLessonSetLikeBean.class).getDec().getCode().equals("000000")) {

                            collectionState = false;
                            img_show_collection_int.setBackgroundResource(R.drawable.collection_gray_img);
                            loadInitData(course_id);

                        }

                    }


                }
            }, this));
        }

    }

    //    加载微课答疑列表
    public void loadMicroAnswerListData() {
        // Needs login; sends 1, the u_id string, "new" and the course id.
        APIService answerService = RetrofitUtil.getInstance(MicroLessonInfoAndBuyActivity.this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(answerService.getMicroClassInfoAnswerList(1, SPUtils.getInstance(this).getString("u_id"), "new", course_id), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {

                }

                @Override
                public void onNext(String s) {
                    LogUtils.d("=====相关问答======" + s);
                    if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivity.this, s)) {

                        if (s != null) {
                            // The response is trimmed before parsing. A non-empty list shows the
                            // section and replaces mList's contents; an empty or null list hides
                            // the section.
                            QuestionBean mBean = GsonUtil.getInstance().parseJson(s.trim(), QuestionBean.class);
                            if (mBean.getData() != null && mBean.getData().size() > 0) {

                                linearLayout_abt_answers.setVisibility(View.VISIBLE);
                                mList.clear();
                                mList.addAll(mBean.getData());
                                hotQuestionAnswerAdapter.setData(mList);

                            } else {
                                linearLayout_abt_answers.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }, this));
        }
    }

    public void loadBuyClassSendByuser() {
        // Tied to the PPT button. It sends the course id and the u_id parsed as an int, without
        // checking login.
        RetrofitUtil.doHttpRequest(apiService.microLessonBuySendByuser(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id"))), new BaseObserver(new BaseObserver.LoadState<String>() {

            @Override
            public void error(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivity.this, s)) {

                    GeneralBean generalBean = GsonUtil.getInstance().parseJson(s, GeneralBean.class);
                    // Both dialog callbacks are empty, so the server's message is the only result
                    // the user sees.
                    DialogUtil.initDiologOneBtn(MicroLessonInfoAndBuyActivity.this, generalBean.getDec().getMsg(), new DialogUtil.ClickListenerInterface() {
                        @Override
                        public void doCancel() {

                        }

                        @Override
                        public void doConfirm() {

                        }
                    });


                }

            }
        }, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view in it.
        // Registering with EventBus before the loads start lets an event that arrives at any point
        // find this activity already subscribed.
        setContentView(R.layout.activity_micro_lesson_info);
        //注册eventbus
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        initData();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs this handler on whichever thread posted the event, so the view changes below
     * expect the event to be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final String string) {


        if (string != null) {

            // The string "true" is ignored. Any other value hides the main bars so the next detail
            // load can choose them again.
            if (!string.equals("true")) {
                LogUtils.e("-----刷新---发送eventbus-");
                comment_linearLayout.setVisibility(View.GONE);
                enter_into_class_LinearLayout.setVisibility(View.GONE);
                host_enter_into_class_LinearLayout.setVisibility(View.GONE);
                hot_com_LinearLayout.setVisibility(View.GONE);
                immediate_payment_LinearLayout.setVisibility(View.GONE);
                enter_into_and_comment_LinearLayout.setVisibility(View.GONE);
                try {
                    // A numeric string becomes the new course_id and reloads the detail; for
                    // example, "42" switches the page to course 42. A non-numeric string skips the
                    // detail reload, but the three lists below still reload with the old id.
                    course_id = Integer.parseInt(string);
                    //                微课详情
                    loadInitData(course_id);
                } catch (NumberFormatException e) {

                }


                //购买相似
                loadBuySimilar();
                //热门评论
                getHotCom();
                //相关问答
                loadMicroAnswerListData();

            }
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs after onCreate, it gives the first detail load and also refreshes the
        // page each time the user returns, for example from the buy or comment screens.
        loadInitData(course_id);
        getHotCom();
    }


    //    写评论
    public void submitComment() {
        // A full-screen popup is built on each call, and the window is dimmed while it is open. It
        // takes focus so the text field can get the keyboard, and taps outside do not close it.
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_submit_comment_layout, null, false);
        FrameLayout frameLayout = view.findViewById(R.id.layout_answer_popwindow);
        popupWindow.setContentView(view);
        setBackgroundAlpha(.5f, this);
        TextView submitView = view.findViewById(R.id.tv_submit_com);
        TextView textView_tv_number = view.findViewById(R.id.tv_number);
        et_feed = view.findViewById(R.id.et_feed);
        et_feed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Shows the raw length, spaces included; typing "hi there" shows 9.
                textView_tv_number.setText(String.valueOf(editable.length()));
            }
        });
        //提交按钮
        submitView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                //提交数据
                if (et_feed.getText().toString().trim().length() > 0) {
                    LogUtils.d("======添加评论了=====" + et_feed.getText().toString().trim());
                    addMicroLessonComData();
                } else {
                    showToast("评论内容不能为空！");
                }

            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Any way the popup closes, the window's full opacity is restored.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f, MicroLessonInfoAndBuyActivity.this);
            }
        });
        // Tapping the popup's background frame closes it.
        frameLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                popupWindow.dismiss();
                setBackgroundAlpha(1f, MicroLessonInfoAndBuyActivity.this);

            }
        });
    }

    //    添加微课评论
    public void addMicroLessonComData() {
        // Sends the trimmed text from et_feed, so it depends on submitComment having created that
        // field. The two zeros are sent as fixed values, along with the token and the u_id parsed
        // as an int.
        RetrofitUtil.doHttpRequest(apiService.addMicroLessonCom(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")), 0, 0, et_feed.getText().toString().trim(), SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void error(Throwable e) {
                // A failed request also closes the popup and restores the window, so the typed
                // text is lost.
                popupWindow.dismiss();
                setBackgroundAlpha(1f, MicroLessonInfoAndBuyActivity.this);
            }

            @Override
            public void onNext(String s) {
                if (DataUtils.disposeErrorCode(MicroLessonInfoAndBuyActivity.this, s)) {
                    // On an accepted response the user is told the comment awaits review, the
                    // popup closes, and the detail is reloaded; the hot-comment list is not
                    // refreshed here.
                    showToast("您的评论已提交，请等待系统审核！");
                    //刷新数据
                    popupWindow.dismiss();
                    setBackgroundAlpha(1f, MicroLessonInfoAndBuyActivity.this);
                    loadInitData(course_id);
                }

            }
        }, this));
    }


}
