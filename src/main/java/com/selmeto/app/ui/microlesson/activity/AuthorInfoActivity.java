/*
 * Shows a lecturer's profile screen with avatar, nickname, a collapsible introduction, the
 * lecturer's courses and, for logged-in users, related question-and-answer items. initView reads
 * the user_id and course_id extras, starts both network requests, then binds views and wires two
 * RecyclerView adapters. Each response arrives as a JSON string that is parsed and pushed into
 * those views and adapters. The is_show_more_collapsible flag is shared by two places: the profile
 * response sets it when the intro is clipped to three lines, and onClick toggles the intro between
 * three and 200 lines with a matching arrow rotation. Tapping a related question opens its detail
 * screen by qa_id.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.LecturerInfoBean;
import com.selmeto.app.bean.QuestionBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.microlesson.adapter.BuyMicroLessonsAdapter;
import com.selmeto.app.ui.microlesson.adapter.LecturerBuyMicroLessonsAdapter;
import com.selmeto.app.ui.microlesson.adapter.MicroLessonsQuestionAndAnswerAdapter;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;
import com.selmeto.app.ui.questionanswer.adapter.HotQuestionAnswerAdapter;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 作者详情
 */
public class AuthorInfoActivity extends BaseActivity {
    private ImageView img_back;
    private TextView tv_keynote_speaker;
    private TextView tv_collapsible_textview;
    private TextView tv_collapsible_textview1;
    private ArrayList<String> list;
    private RecyclerView recyclerView_buy_mic;
    private BuyMicroLessonsAdapter buyMicroLessonsAdapter;
    private CircleImageView img_keynote_speaker;
    /**
     * Lecturer id from the user_id extra; when it is null, loadInitData sends no request.
     */
    private String userId;
    /**
     * Course id from the course_id extra, 0 when the extra is absent, sent as the course argument
     * of the related Q&A request.
     */
    private int course_id;
    private RecyclerView recyclerView_abt_answers;//相关问答列表
    /**
     * Backing list for hotQuestionAnswerAdapter, refilled wholesale on each Q&A response, so its
     * items are the QuestionBean.DataBean objects that the item click casts back.
     */
    private List<Object> mList = new ArrayList<>();
    private MicroLessonsQuestionAndAnswerAdapter microLessonsQuestionAndAnswerAdapter;
    private HotQuestionAnswerAdapter hotQuestionAnswerAdapter;
    private LinearLayout linearLayout_abt_answers;//相关问答布局
    private LecturerBuyMicroLessonsAdapter lecturerBuyMicroLessonsAdapter;
    private ImageView img_show_more_collapsible;
    /**
     * True while the intro is clipped to three lines, so the next arrow tap expands it; false when
     * the intro is expanded or fits in three lines.
     */
    private boolean is_show_more_collapsible = false;

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {
        // Both extras are read before the requests start because loadInitData sends userId and
        // loadMicroAnswerListData sends course_id.
        userId = getIntent().getStringExtra("user_id");
        course_id = getIntent().getIntExtra("course_id", 0);//如果没有课程id传过来设置为0
        loadInitData();
        loadMicroAnswerListData();//请求微课相关的问答
        tv_keynote_speaker = findViewById(R.id.tv_keynote_speaker);
        tv_collapsible_textview = findViewById(R.id.tv_collapsible_textview);

        img_back = findViewById(R.id.img_back_finish);
        img_back.setOnClickListener(this);
        img_show_more_collapsible = findViewById(R.id.img_show_more_collapsible);
        img_show_more_collapsible.setOnClickListener(this);
        img_keynote_speaker = findViewById(R.id.img_keynote_speaker);
        list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add("西红柿炒鸡蛋-------" + i);
        }
        recyclerView_buy_mic = findViewById(R.id.recyclerView_buy_mic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_buy_mic.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so this list does not take part in nested scrolling with
        // its parent.
        recyclerView_buy_mic.setNestedScrollingEnabled(false);

        lecturerBuyMicroLessonsAdapter = new LecturerBuyMicroLessonsAdapter(this);
        recyclerView_buy_mic.setAdapter(lecturerBuyMicroLessonsAdapter);
        // Course item clicks and long clicks are both ignored.
        lecturerBuyMicroLessonsAdapter.setOnItemClickListener(new LecturerBuyMicroLessonsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }
        });
        linearLayout_abt_answers = (LinearLayout) findViewById(R.id.linearLayout_abt_answers);
        recyclerView_abt_answers = (RecyclerView) findViewById(R.id.recyclerView_abt_answers);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        recyclerView_abt_answers.setLayoutManager(linearLayoutManager2);
        recyclerView_abt_answers.setNestedScrollingEnabled(false);
        hotQuestionAnswerAdapter = new HotQuestionAnswerAdapter(this);
        recyclerView_abt_answers.setAdapter(hotQuestionAnswerAdapter);
        hotQuestionAnswerAdapter.setOnItemClickListener(new HotQuestionAnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes the adapter's current list, which mList fills, so the cast holds as
                // long as only QuestionBean.DataBean items go into mList.
                QuestionBean.DataBean dataBean = (QuestionBean.DataBean) hotQuestionAnswerAdapter.getmDatas().get(pos);
                if (dataBean != null) {
                    //跳转到相关问答详情页面
                    Intent intent5 = new Intent(AuthorInfoActivity.this, QuestionAnswerDetailActivity.class);
                    intent5.putExtra("qa_id", dataBean.getQa_id());
                    startActivity(intent5);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        //双击时直接返回
        if (checkDobuleClick(view.getId())) {
            return;
        }
        Logger.t("DoubleClick").d("不是双击操作");
        // The base class sees every non-repeat click before the local switch runs.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_back_finish:
                finish();
                break;
            //展开/收起简介
            case R.id.img_show_more_collapsible:
                // A true flag means the intro is collapsed, so this branch expands it to 200
                // lines, turns the arrow from 0 to 180 degrees and marks it expanded. For example,
                // after a 5-line intro loads the flag is true, so the first tap expands the intro
                // and the second clips it back to 3 lines.
                if (is_show_more_collapsible) {
                    is_show_more_collapsible = false;
                    tv_collapsible_textview.setMaxLines(200);
                    //顺时针旋转180度
                    RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(500);
                    rotate.setRepeatCount(0);//设置重复次数
                    rotate.setFillAfter(true);//结束后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
                    img_show_more_collapsible.startAnimation(rotate);
                } else {
                    is_show_more_collapsible = true;
                    // Collapse back to three lines and rotate from 180 to 0 so the arrow returns
                    // to its resting angle; fillAfter keeps each end angle between taps.
                    tv_collapsible_textview.setMaxLines(3);
                    //逆时针旋转180度
                    RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(500);
                    rotate.setRepeatCount(0);//设置重复次数
                    rotate.setFillAfter(true);//结束后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
                    img_show_more_collapsible.startAnimation(rotate);
                }
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up views by id.
        setContentView(R.layout.activity_author_info);
        initView();
        initEvent();
    }

    /**
     * 获取讲师详情
     */
    private void loadInitData() {
        APIService apiService = RetrofitUtil.getInstance(this).getRetrofit();
        // With no user_id extra nothing is requested, and the profile views keep their layout
        // defaults.
        if (userId != null) {
            // Sends the lecturer id plus the stored u_id; BaseObserver hands the raw response body
            // to onNext as a String.
            RetrofitUtil.doHttpRequest(apiService.microLessonTeacherInfo(userId, SPUtils.getInstance(this).getString("u_id")), new BaseObserver(new BaseObserver.LoadState<String>() {


                @Override
                public void onNext(String value) {
                    LogUtils.d("=====讲师详情=====" + value);
                    // The body is parsed only when disposeErrorCode accepts it. Each profile field
                    // is then applied only if present, so a missing field leaves that view
                    // unchanged.
                    if (DataUtils.disposeErrorCode(AuthorInfoActivity.this, value)) {//资源状态判断
                        if (value != null) {
                            LecturerInfoBean lecturerInfoBean = com.selmeto.app.util.GsonUtil.getInstance().parseJson(value, LecturerInfoBean.class);
                            if (lecturerInfoBean.getData() != null) {
                                if (lecturerInfoBean.getData().getUser_face() != null) {
                                    DataUtils.loadImage(AuthorInfoActivity.this, lecturerInfoBean.getData().getUser_face(), img_keynote_speaker);
                                }
                                if (lecturerInfoBean.getData().getNick_name() != null) {
                                    tv_keynote_speaker.setText(lecturerInfoBean.getData().getNick_name());
                                }
                                if (lecturerInfoBean.getData().getIntro() != null) {
                                    tv_collapsible_textview.setText(lecturerInfoBean.getData().getIntro());
                                    // The more-arrow is shown only when the intro spans over three
                                    // lines. Clipping it to three sets the flag so the first arrow
                                    // tap expands it.
                                    if (tv_collapsible_textview.getLineCount() > 3) {
                                        img_show_more_collapsible.setVisibility(View.VISIBLE);
                                        is_show_more_collapsible = true;
                                        tv_collapsible_textview.setMaxLines(3);
                                    } else {
                                        img_show_more_collapsible.setVisibility(View.GONE);
                                        is_show_more_collapsible = false;
                                    }

                                }
                                if (lecturerInfoBean.getData().getCourses() != null && lecturerInfoBean.getData().getCourses().size() > 0) {
                                    // Courses go to the adapter together with the lecturer's
                                    // nickname; an empty or missing list leaves the adapter as it
                                    // was.
                                    lecturerBuyMicroLessonsAdapter.setData(lecturerInfoBean.getData().getCourses(), lecturerInfoBean.getData().getNick_name());
                                }
                            }

                        }

                    }

                }

                // Network failures are ignored, leaving the screen as initView built it.
                @Override
                public void error(Throwable error) {

                }
            }, this));
        }

    }

    /**
     * 请求微课关联问答列表
     */
    public void loadMicroAnswerListData() {
        APIService apiService = RetrofitUtil.getInstance(this).getRetrofit();
        // Related Q&A is fetched only when the stored login flag is true; otherwise the section
        // stays as laid out.
        if (SPUtils.getInstance(this).getBoolean("login")) {
            // The arguments are the literal 1, the stored u_id, the literal "new" and course_id.
            RetrofitUtil.doHttpRequest(apiService.getMicroClassInfoAnswerList(1, SPUtils.getInstance(this).getString("u_id"), "new", course_id), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String value) {
                    LogUtils.d("=====相关问答======" + value);
                    if (DataUtils.disposeErrorCode(AuthorInfoActivity.this, value)) {//资源状态判断
                        if (value != null) {
                            QuestionBean questionBean = GsonUtil.getInstance().parseJson(value, QuestionBean.class);
                            if (questionBean.getData() != null && questionBean.getData().size() > 0) {
                                linearLayout_abt_answers.setVisibility(View.VISIBLE);//显示相关问答布局
                                // Clearing before addAll replaces earlier results rather than
                                // appending to them.
                                mList.clear();
                                mList.addAll(questionBean.getData());
                                hotQuestionAnswerAdapter.setData(mList);
                            } else {
                                // An empty or missing data list hides the whole related Q&A
                                // section.
                                linearLayout_abt_answers.setVisibility(View.GONE);//隐藏相关问答布局
                            }
                        }
                    }
                }

                @Override
                public void error(Throwable t) {
                }
            }, this));
        }
    }
}
