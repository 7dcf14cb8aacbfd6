/*
 * Shows one question-and-answer thread: it reads the question id from the launching intent,
 * requests its detail for the current user, and fills the tags, question header, best-answer
 * block, image grid and answer list from the parsed response. The activity is itself the observer
 * of that request, the click listener for its buttons and the answer rows, and the text watcher
 * for the answer popup. Follow, answer, accept and start-answer each send their own request. When
 * the response is accepted, each calls initData again, so the whole screen is rebuilt from the
 * server. The question's audit state, kept in msg, decides whether the answer, follow and invite
 * buttons act or only show a toast.
 */
package com.selmeto.app.ui.questionanswer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.adapter.QuestionDetailImgAdapter;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.base.ImageActivity;
import com.selmeto.app.bean.GeneralBean;
import com.selmeto.app.bean.QuestionDetailBean;
import com.selmeto.app.custom.FlowLayout;
import com.selmeto.app.custom.MyGridView;
import com.selmeto.app.custom.TagAdapter;
import com.selmeto.app.custom.TagFlowLayout;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.questionanswer.adapter.AnswerAdapter;
import com.selmeto.app.ui.questionanswer.adapter.QueationAnswerGridAdapter;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.SPUtils;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionAnswerDetailActivity extends BaseActivity implements BaseObserver.LoadState<String>, AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher, AnswerAdapter.ItemClickListener {
    private CircleImageView mImgBestAnswerHead;
    private RecyclerView mLvQuestionAnswers;
    private TextView mTvHotQuestionTitle;
    private TextView mTvDate;
    private TextView mTvHotCollectionNum;
    private TextView mTvHotMessagesNum;
    private ImageView mImgQuestionHead;
    private TextView mTvBestName;
    private TextView mTvBestContent;

    /**
     * Feeds the RecyclerView of answers; row clicks come back through onItemClickListener, and on
     * every reload it is told whether the current user owns the question.
     */
    private AnswerAdapter answerAdapter;

    /**
     * Intent extra key under which callers pass the question id; initIntent reads it and every
     * detail and answer request on this screen uses the result.
     */
    public static final String QAID_KEY = "qa_id";
    /**
     * Action codes handed to collectOrCancel so its callback knows which follow state to apply
     * once the server accepts the request.
     */
    private static final int COLLECT_QUESTION = 0;    //收藏
    private static final int CANCEL_COLLECT_QUESTION = 1;  //取消收藏
    /**
     * Built lazily by showPopWindow on the first tap of the answer button and reused afterwards,
     * together with the views found inside it.
     */
    private PopupWindow mAnswerPopupWindow;
    private View answerPopView;
    private EditText mEdAnswer;
    private TextView mTvSize;

    private Button mBtnUpdate;
    private QueationAnswerGridAdapter queationAnswerGridAdapter;

    /**
     * Question id from the intent; null when the extra is missing, and it is sent as is in that
     * case.
     */
    private String mQaId;
    private TextView mTvInvite;
    private TextView mTvBestDate;
    private TextView mTvAsk;
    private TextView mTvAnswer;
    private MyGridView mGvQuestionImgs;
    private QuestionDetailImgAdapter mImgAdapter;
    private TagFlowLayout mLayoutTag;
    /**
     * Filled from qa_id in setQa, so it holds a value only after a detail response has arrived;
     * follow and unfollow send it.
     */
    private String answerId;
    /**
     * Kept in step with the follow button by collectState, and read by onClick to choose between
     * the follow and unfollow requests.
     */
    private boolean mIsFav;    //该问题是否已添加到关注
    private TextView mTvCollect;
    private ArrayList<String> list;
    /**
     * Cleared after the first empty answer list, so the "no answers yet" toast appears once, not
     * on every reload.
     */
    private boolean isFrist = true;
    /**
     * Null until a response reports a question that has not passed audit; then it holds the toast
     * text that onClick shows instead of answering, following or inviting.
     */
    private String msg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionanswer_detail);

        // initIntent has to run before initData because the request uses mQaId, and initView
        // before initEvent because initEvent attaches listeners to views that initView looks up.
        initIntent();
        initView();
        initEvent();
        initData();
    }


    private void initIntent() {
        Intent intent = getIntent();
        mQaId = intent.getStringExtra(QAID_KEY);
    }

    @Override
    public void initData() {
        // The activity is the LoadState here, so the detail JSON arrives in onNext below; this
        // same call is repeated after each accepted action to refresh everything.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit()
                .getAnswerDetail(mQaId, getSpUtils().getString("u_id")), new BaseObserver(this, this));
    }

    @Override
    public void initEvent() {

        mTvCollect.setOnClickListener(this);
        mTvInvite.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitle("你问我答", View.VISIBLE);

        // Adapters are created before the views are looked up so that each can be attached right
        // after its view is found.
        answerAdapter = new AnswerAdapter(this);
        answerAdapter.setItemClickListener(this);
        mImgAdapter = new QuestionDetailImgAdapter(this, R.layout.item_img);
        setTitleLayoutVisible(View.VISIBLE);

        queationAnswerGridAdapter = new QueationAnswerGridAdapter(this);
        queationAnswerGridAdapter.setData(list);

        mTvHotQuestionTitle = ((TextView) findViewById(R.id.tv_hot_question_title));

        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvHotCollectionNum = (TextView) findViewById(R.id.tv_hot_collection_num);
        mTvHotMessagesNum = (TextView) findViewById(R.id.tv_hot_messages_num);
        mImgQuestionHead = (ImageView) findViewById(R.id.img_question_head);
        mImgBestAnswerHead = (CircleImageView) findViewById(R.id.img_best_answer_head);
        mTvBestName = (TextView) findViewById(R.id.tv_best_name);
        mTvBestDate = (TextView) findViewById(R.id.tv_best_date);
        mTvBestContent = (TextView) findViewById(R.id.tv_best_content);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mTvInvite = (TextView) findViewById(R.id.tv_invite);
        mLvQuestionAnswers = (RecyclerView) findViewById(R.id.lv_question_answers);
        mLvQuestionAnswers.setAdapter(answerAdapter);
        mGvQuestionImgs = (MyGridView) findViewById(R.id.gv_question_imgs);
        // Taps on question images reach onItemClick, which opens the image viewer at the tapped
        // position.
        mGvQuestionImgs.setOnItemClickListener(this);
        mLayoutTag = (TagFlowLayout) findViewById(R.id.layout_tag);


        //问我 回答
        mTvAsk = (TextView) findViewById(R.id.tv_ask);
        mTvAnswer = (TextView) findViewById(R.id.tv_answer);
        mTvAsk.setOnClickListener(this);
        mTvAnswer.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The switch runs only when checkDobuleClick reports that this id is not a repeat tap, and
        // the base class's onClick runs before it.
        if (!checkDobuleClick(v.getId())) {
            Logger.t("DoubleClick").d("不是双击操作");
            super.onClick(v);

            switch (v.getId()) {
                case R.id.tv_ask://我要问
                    Intent intent1 = new Intent(QuestionAnswerDetailActivity.this, QuestionPublishClassActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.tv_answer:
                    // While msg is set, the tap shows the audit message and the popup is not
                    // opened.
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                        return;
                    }
                    //我来回答
                    showPopWindow();
                    break;
                case R.id.tv_collect:     //关注问题
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                        return;
                    }
                    APIService retrofit = RetrofitUtil.getInstance(this).getRetrofit();
                    // mIsFav picks the request; collectState has already set it from the server's
                    // isfav, so a followed question sends cancelAnswer.
                    if (!mIsFav) {
                        //关注该问题
                        collectOrCancel(retrofit.collectAnswer(SPUtils.getInstance(this).getString("u_id"), answerId), COLLECT_QUESTION);
                    } else {
                        //取消收藏问题
                        collectOrCancel(retrofit.cancelAnswer(SPUtils.getInstance(this).getString("u_id"), answerId), CANCEL_COLLECT_QUESTION);
                    }
                    break;
                case R.id.tv_invite:   //邀请回答
                    
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                        return;
                    }

                    Intent intent = new Intent(QuestionAnswerDetailActivity.this, ExpertListActivity.class);
                    intent.putExtra("from", true);
                    intent.putExtra("qa", mQaId);
                    startActivity(intent);
                    break;
                // The popup's submit button lands here too, because showPopWindow registers this
                // activity as its click listener.
                case R.id.btn_update://回答问题
                    answerQuestion();
                    break;
                // The popup fills the screen, so a tap on its root layout outside the form closes
                // it.
                case R.id.layout_answer_popwindow://我要回答popwindow
                    if (mAnswerPopupWindow != null) {
                        mAnswerPopupWindow.dismiss();
                    }
            }

        }


    }


    @Override
    public void onNext(String datas) {
        // disposeErrorCode decides whether the response may be used; on false the screen keeps
        // what it showed before.
        if (!DataUtils.disposeErrorCode(this, datas)) {
            return;
        }

        // Each setter below reads a different part of the same parsed bean; setQa must run before
        // setBestAnswer because both write the best-answer views.
        if (datas != null) {
            QuestionDetailBean questionDetailBean = GsonUtil.getInstance().parseJson(datas, QuestionDetailBean.class);
            //设置标签
            setFlag(questionDetailBean);
            //设置提问信息
            setQa(questionDetailBean);
            //设置  最佳回答
            setBestAnswer(questionDetailBean);
            //设置 网格图片
            setImg(questionDetailBean);
            //设置 回答列表
            if (questionDetailBean.getData().getAnswerList() != null && !questionDetailBean.getData().getAnswerList().isEmpty()) {
                answerAdapter.setData(questionDetailBean.getData().getAnswerList());
            } else {
                // An empty or missing list leaves the adapter's earlier rows in place, and only
                // the first such response shows the toast.
                if (isFrist) {
                    showToast("暂时还没有人回答");
                    isFrist = false;
                }
            }


            // Status "2" leaves msg untouched; "1", "0" and "-1" each store their own message,
            // e.g. "1" stores the pending-review text, which the next tap on answer, follow or
            // invite then shows.
            if (!questionDetailBean.getData().getQa().getAudit_status().equals("2")) {
                if (questionDetailBean.getData().getQa().getAudit_status().equals("1")) {
                    msg = "问题待审核,暂时无法操作";
                } else if (questionDetailBean.getData().getQa().getAudit_status().equals("0")) {
                    msg = "审核未提交,暂时无法操作";
                } else if (questionDetailBean.getData().getQa().getAudit_status().equals("-1")) {
                    msg = "审核未通过,暂时无法操作";
                }
            }

            //是否是自己的
            if (questionDetailBean.getData().getQa().getUser_id().equals(getId())) {
                // The question is the user's own when its user_id equals the stored u_id; the
                // adapter gets this flag again on every reload.
                answerAdapter.setIsMine(true);
            } else {
                answerAdapter.setIsMine(false);
            }

        }

    }
    /**
     * Reads the same stored u_id key that the requests send, so ownership is judged against the
     * user making them.
     */
    private String getId(){
        return SPUtils.getInstance(this).getString("u_id");
    }

    //设置标签
    private void setFlag(QuestionDetailBean questionDetailBean) {
        // Each forum name becomes one tag; a new TagAdapter is set on every reload, so the tag
        // layout shows only the latest names.
        List<QuestionDetailBean.DataBean.ForumNamesBean> forumNames = questionDetailBean.getData().getForumNames();
        List<String> mVals = new ArrayList<>();
        for (QuestionDetailBean.DataBean.ForumNamesBean forumName : forumNames) {
            mVals.add(forumName.getForum_name());
        }

        TagAdapter tagAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String val) {
                // Inflated with attachToRoot false so the flow layout adds the view itself, while
                // the parent still supplies its layout params.
                TextView tv = (TextView) LayoutInflater.from(QuestionAnswerDetailActivity.this).inflate(R.layout.item_question_type_tag, mLayoutTag, false);
                tv.setText(val);
                return tv;
            }
        };

        mLayoutTag.setAdapter(tagAdapter);
    }

    //设置提问信息
    private void setQa(QuestionDetailBean questionDetailBean) {

        QuestionDetailBean.DataBean.QaBean qa = questionDetailBean.getData().getQa();
        // Stored for the follow requests, which send this server value rather than the intent's
        // mQaId.
        answerId = qa.getQa_id();
        mTvHotQuestionTitle.setText(qa.getQa_title());


        // Sets mIsFav and the button from the server's isfav string, so the follow state after a
        // reload always comes from the response.
        collectState(qa.getIsfav());
        mTvDate.setText(DateUtil.getFormatDate(qa.getAdd_time(), "MM-dd HH:mm"));
        mTvHotCollectionNum.setText(qa.getFollows());
        mTvHotMessagesNum.setText(qa.getAnswer_count());//回复数
        // Only the first entry of the comma-separated imgs string is shown as the header image:
        // "a.jpg,b.jpg" loads a.jpg, and setImg puts the whole list in the grid.
        if (!TextUtils.isEmpty(qa.getImgs())) {
            mImgQuestionHead.setVisibility(View.VISIBLE);
            String[] headImgs = qa.getImgs().split(",");
            if (headImgs.length > 0) {
                loadImage(headImgs[0], mImgQuestionHead);
            } else {
                loadImage(qa.getImgs(), mImgQuestionHead);
            }
        }
        // The question's content, the asker's nickname and the time go into the best-answer views;
        // setBestAnswer overwrites them only when a best answer with content exists.
        setTextData(qa.getContent(), mTvBestContent);
        setTextData(questionDetailBean.getData().getUser().getNick_name(), mTvBestName);
        setTextData(DateUtil.getFormatDate(qa.getAdd_time(), "MM-dd HH:mm"), mTvBestDate);
        if (questionDetailBean.getData().getUser().getUser_face() != null && !"".equals(questionDetailBean.getData().getUser().getUser_face())) {
            DataUtils.loadImage(this, questionDetailBean.getData().getUser().getUser_face(), mImgBestAnswerHead);
        }
    }


    //设置最佳答案
    private void setBestAnswer(QuestionDetailBean questionDetailBean) {
        // A best answer with empty content counts as none, so the asker's details set by setQa
        // stay visible.
        if (questionDetailBean.getData().getBestAnswer() != null && !TextUtils.isEmpty(questionDetailBean.getData().getBestAnswer().getContent())) {
            QuestionDetailBean.DataBean.BestAnswerBean bestAnswerBean = questionDetailBean.getData().getBestAnswer();


            setTextData(bestAnswerBean.getContent(), mTvBestContent);
            setTextData(bestAnswerBean.getNick_name(), mTvBestName);
            // The best answer's time uses a full year-to-seconds pattern, unlike the short
            // month-and-time pattern used for the question.
            setTextData(DateUtil.getFormatDate(bestAnswerBean.getAdd_time(), "yyyy-MM-dd HH:mm:ss"), mTvBestDate);
            loadImage(bestAnswerBean.getUser_face(), mImgBestAnswerHead);
        }
    }

    //设置图片
    private void setImg(QuestionDetailBean questionDetailBean) {

        // Both are cleared first so a reload does not append duplicates; mList is also what
        // onItemClick sends to the viewer, so it must match the grid's order.
        mImgAdapter.clear();
        mList.clear();

        if (!TextUtils.isEmpty(questionDetailBean.getData().getQa().getImgs())) {

            // "a.jpg,b.jpg" yields two entries in mList and in the grid, in that order.
            String[] questinImgs = questionDetailBean.getData().getQa().getImgs().split(",");
            Collections.addAll(mList, questinImgs);
            mImgAdapter.addAll(mList);
            mGvQuestionImgs.setAdapter(mImgAdapter);
        }

    }


    private void showPopWindow() {
        // Views, listeners and the popup are created once; later calls only show it again, reusing
        // the same EditText and counter.
        if (mAnswerPopupWindow == null) {
            answerPopView = LayoutInflater.from(this).inflate(R.layout.pop_answer, null);
            mEdAnswer = (EditText) answerPopView.findViewById(R.id.ed_answer);
            mTvSize = (TextView) answerPopView.findViewById(R.id.tv_size);
            mBtnUpdate = (Button) answerPopView.findViewById(R.id.btn_update);

            answerPopView.findViewById(R.id.layout_answer_popwindow).setOnClickListener(this);


            // The activity's onTextChanged keeps the length counter under the field current.
            mEdAnswer.addTextChangedListener(this);
            mBtnUpdate.setOnClickListener(this);
            // A full-screen popup with a translucent background covers the activity while an
            // answer is typed.
            mAnswerPopupWindow = new PopupWindow(answerPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //设置popwindow可获取焦点
            mAnswerPopupWindow.setFocusable(true);
            //设置点击popwindow外部可被取消
            mAnswerPopupWindow.setOutsideTouchable(true);
            //显示popwindow时背景黑色透明
            mAnswerPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#90000000")));

        }
        // Anchored to the decor view at the bottom with no offset.
        mAnswerPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs a follow or unfollow request; action selects which state collectState applies once the
     * response is accepted, and another value changes nothing.
     */
    private void collectOrCancel(Observable<String> observable, final int action) {
        RetrofitUtil.doHttpRequest(observable, new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void onNext(String s) {
                // A rejected response skips the state change and toast, but the reload below still
                // runs.
                if (DataUtils.disposeErrorCode(QuestionAnswerDetailActivity.this, s)) {
                    GeneralBean generalBean = GsonUtil.getInstance().parseJson(s, GeneralBean.class);
                    // mIsFav is flipped only when disposeErrorCode accepts the response. The detail
                    // is reloaded either way, so the follower count and isfav come back from the
                    // server.
                    if (action == COLLECT_QUESTION) {
                        mIsFav = true;
                        collectState("1");
                        showToast("关注成功");
                    } else if (action == CANCEL_COLLECT_QUESTION) {
                        mIsFav = false;
                        collectState("0");
                        showToast("取消关注成功");
                    }
                }
                initData();
            }

            @Override
            public void error(Throwable e) {

            }
        }, this, false));
    }

    //回答问题
    private void answerQuestion() {
        // Empty input only shows a toast; no request is sent and the popup stays open.
        if (!TextUtils.isEmpty(mEdAnswer.getText())) {
            // Sends the stored u_id, the intent's question id and the full typed text.
            RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit()
                    .answerQuestion(getSpUtils().getString("u_id"), mQaId, mEdAnswer.getText().toString()), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String s) {
                    if (!DataUtils.disposeErrorCode(QuestionAnswerDetailActivity.this, s)) {
                        return;
                    }
                    GeneralBean generalBean = GsonUtil.getInstance().parseJson(s, GeneralBean.class);
                    // Reloads the detail so the new answer appears in the list.
                    initData();
                }

                @Override
                public void error(Throwable e) {

                }
            }, this));

            // The popup is dismissed right after the request is sent; the detail is reloaded once
            // the answer is stored. The text field keeps its content for the next time the popup
            // opens.
            if (mAnswerPopupWindow.isShowing()) {
                mAnswerPopupWindow.dismiss();
            }

        } else {
            showToast("请输入回答内容");
        }
    }

    /**
     * Image URLs of the current question, rebuilt in setImg and passed whole to ImageActivity with
     * the tapped position.
     */
    private ArrayList<String> mList = new ArrayList<>();

    /**
     * 单击GridView触发的方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Dispatches by the parent's id; the image grid is the only AdapterView handled.
        switch (parent.getId()) {
            case R.id.gv_question_imgs:
                Intent intent = new Intent(this, ImageActivity.class);
                // Tapping the second image of "a.jpg,b.jpg" sends both URLs with position 1.
                intent.putStringArrayListExtra("image_path_list", mList);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the user id with the answer's own qa and answer ids, shows the message from the
     * response's dec part, then reloads.
     */
    private void acceptAnswer(final QuestionDetailBean.DataBean.AnswerListBean answerListBean) {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().acceptAnswer(SPUtils.getInstance(this).getString("u_id"), answerListBean.getQa_id(), answerListBean.getAnswer_id()), new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void onNext(String s) {
                if (!DataUtils.disposeErrorCode(QuestionAnswerDetailActivity.this, s)) {
                    return;
                }
                GeneralBean generalBean = GsonUtil.getInstance().parseJson(s, GeneralBean.class);

                showToast(generalBean.getDec().getMsg());
                initData();
            }

            @Override
            public void error(Throwable e) {

            }
        }, this));
    }

    /**
     * Takes the same three values as acceptAnswer but shows no toast; an accepted response only
     * triggers a reload.
     */
    private void startAnswer(QuestionDetailBean.DataBean.AnswerListBean answerListBean) {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit()
                .startAnswer(SPUtils.getInstance(this).getString("u_id"), answerListBean.getQa_id(), answerListBean.getAnswer_id()), new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void onNext(String s) {
                if (!DataUtils.disposeErrorCode(QuestionAnswerDetailActivity.this, s)) {
                    return;
                }
                initData();
            }

            @Override
            public void error(Throwable e) {

            }
        }, this, false));

    }

    //接受回答  开始解答  回复
    @Override
    public void onItemClickListener(View v, int position, Object o) {
        // The cast assumes the adapter passes the tapped row's AnswerListBean as o.
        QuestionDetailBean.DataBean.AnswerListBean answerListBean = (QuestionDetailBean.DataBean.AnswerListBean) o;
        // Accept and start are told apart by the tapped view's id; any other id is treated as a
        // reply.
        switch (v.getId()) {
            case R.id.tv_answer_accept:
                // An answer whose audit status is "1", "0" or "-1" cannot be accepted.
                if (answerListBean.getAudit_status().equals("1")) {
                    showToast("回答待审核,暂时无法操作");
                    return;
                } else if (answerListBean.getAudit_status().equals("0")) {
                    showToast("审核未提交,暂时无法操作");
                    return;
                } else if (answerListBean.getAudit_status().equals("-1")) {
                    showToast("审核未通过,暂时无法操作");
                    return;
                }
                // Reached only when the answer's status is none of "1", "0" or "-1", e.g. "2".
                acceptAnswer(answerListBean);
                break;
            case R.id.tv_star://开始解答

                // Starting an answer uses the same audit gate as accepting one.
                if (answerListBean.getAudit_status().equals("1")) {
                    showToast("回答待审核,暂时无法操作");
                    return;
                } else if (answerListBean.getAudit_status().equals("0")) {
                    showToast("审核未提交,暂时无法操作");
                    return;
                } else if (answerListBean.getAudit_status().equals("-1")) {
                    showToast("审核未通过,暂时无法操作");
                    return;
                }
                startAnswer(answerListBean);
                break;
            default://回复
                // Opens the reply screen with the answer id, the question id and the answer
                // author's id under these three keys.
                Intent intent = new Intent(this, QuestionReplyActivity.class);
                intent.putExtra("ANSWER_ID_KEY", answerListBean.getAnswer_id());
                intent.putExtra("QA_ID_ID", answerListBean.getQa_id());
                intent.putExtra("reply_user_id_key", answerListBean.getUser_id());
                startActivity(intent);
                break;
        }
    }


    /**
     * "1" marks the question as followed and "0" as not followed; any other value changes neither
     * the label nor mIsFav.
     */
    private void collectState(String isfav) {
        //1收藏  0未收藏
        if (isfav.equals("1")) {
            mIsFav = true;
            mTvCollect.setText("已关注");
            mTvCollect.setTextColor(getResources().getColor(R.color.color_43C6F5));
            mTvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_attention_checked), null, null, null);
        } else if (isfav.equals("0")) {
            mTvCollect.setText("关注问题");
            mIsFav = false;
            mTvCollect.setTextColor(getResources().getColor(R.color.color_43C6F5));
            mTvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_attention_checked), null, null, null);
        }
    }

    /**
     * Failures of the detail request are ignored, so the screen keeps its previous content.
     */
    @Override
    public void error(Throwable e) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length against 300, e.g. 12 typed characters show "12/300".
        mTvSize.setText(s.length() + "/300");
    }

    /**
     * Required by TextWatcher; only onTextChanged does work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
