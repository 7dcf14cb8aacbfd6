/*
 * Plays the audio sections of one micro lesson through the shared GSY media player, and shows the
 * lesson's details, like and collect counts, related lessons, a play list and a comment box.
 * onCreate binds AuditionService. When the connection arrives, initData sends the detail and
 * related-lesson requests. The detail response then triggers the section-list request, and that
 * response restores the saved index and position and prepares the first track. Every HTTP result
 * comes back through onNext, keyed by request code, while player state changes funnel through
 * setStateAndUi. setStateAndUi drives the progress timer, the button state, the background
 * notification and auto-advance. Positions are persisted with getSpUtils under keys built from
 * course_id and section_id.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeto.app.R;
import com.selmeto.app.adapter.TimerAdapter;
import com.selmeto.app.base.BaseAudioActivity;
import com.selmeto.app.base.SwanApplication;
import com.selmeto.app.bean.BuySimilarClassBean;
import com.selmeto.app.bean.MicroLessonDetailBean;
import com.selmeto.app.bean.MicroLessonSetLikeBean;
import com.selmeto.app.bean.UserMicroClassSectionBean;
import com.selmeto.app.custom.SwanProgressBarDialog;
import com.selmeto.app.ext.AudioTimerCounter;
import com.selmeto.app.ext.AuditionBinder;
import com.selmeto.app.ext.AuditionCallBack;
import com.selmeto.app.ext.AuditionService;
import com.selmeto.app.ext.AuditionServiceConnection;
import com.selmeto.app.ext.OrderUtil;
import com.selmeto.app.ext.SystemHelper;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.HomeObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnAudioMsgEvent;
import com.selmeto.app.ui.components.OnMediaPlayerEvent;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.ui.microlesson.adapter.BuyMicroLessonsAdapter;
import com.selmeto.app.ui.microlesson.adapter.MicroLessonsMediaListAdapter;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.OnItemClickListener;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own listener for the seek bar, HTTP results, play-list and timer-list clicks,
 * player callbacks, the AuditionService connection, notification controls and the countdown
 * finish. This lets those callbacks share the playback fields below without any extra wiring.
 */
public class MicroMediaActivity extends BaseAudioActivity implements SeekBar.OnSeekBarChangeListener, HomeObserver.HomeLoadState<String>, MicroLessonsMediaListAdapter.OnItemClickListener, OnItemClickListener,
        GSYMediaPlayerListener, VideoAllCallBack,AuditionServiceConnection.onAuditionConnListener, AuditionCallBack, AudioTimerCounter.OnTimeFinish {
    /**
     * Request codes go to HomeObserver through requestData and come back unchanged to onNext,
     * whose switch picks the handler; each code must stay distinct.
     */
    public static final int CLASS_DETAIL_REQUEST_ID = 10001;
    public static final int CLASS_ABOUT_REQUEST_ID = 10002;//相关课程(购买此课程的用户还购买了)
    public static final int CLASS_START_REQUEST_ID = 10003;//点赞
    public static final int CLASS_COLLECT_REQUEST_ID = 10004;//收藏
    public static final int CLASS_ADD_COMMENT_REQUEST_ID = 10005;//添加评论
    public static final int CLASS_LIST_REQUEST_ID = 10006;//课程章节播放列表
    public static final int CLASS_CANCEL_COLLECT_REQUEST_ID = 10007;//取消收藏
    /**
     * Reassigned in loadInitData and used by most request methods; setLike builds its own local
     * service instead.
     */
    private APIService mApiService;
    /**
     * Used only for the cancel-collection request in setMicroLessonCol.
     */
    private APIService apiService_col;
    /**
     * Shared by the play-list popup and the comment popup, so it always holds whichever was opened
     * last. onItemClick and a successful comment dismiss through it.
     */
    private PopupWindow popupWindow;
    /**
     * Built once in initTimePopupWindow and shown again from onClick each time the timing label is
     * tapped.
     */
    private PopupWindow timePopupWindow;
    private SimpleDraweeView mImgPlay;
    private ImageView mImgHead, mImgPlayLast, mImgPlayNext;
    private TextView mTvSpeaker;
    private CheckBox mCkStart, mCkCollect;
    private TextView mTvPlayTime, mTvTotalTime, mTvPlayMenu;
    private TextView mTvTitle;//标题
    private TextView tv_show_keynote_speaker, tv_class_num;
    private AppCompatSeekBar mBarSeek;
    private SwanProgressBarDialog mDialog;
    private RecyclerView recyclerView_buy_mic, mRecyclerView_mic_media_list;//相关推荐
    private LinearLayout bug_similar_linearLayout, comment_linearLayout;//相关推荐,发布评论
    private EditText et_feed;
    private BuyMicroLessonsAdapter buyMicroLessonsAdapter;//相关推荐 适配器
    private MicroLessonsMediaListAdapter mMicroLessonsMediaListAdapter;
    /**
     * Chooses between the collect and cancel-collection requests in setMicroLessonCol. It is set
     * from is_fav in setDetailData and updated after a successful response.
     */
    private boolean collectionState = false;//收藏
    /**
     * Passed as the sort and page arguments of loadSectionList; this class does not reassign them,
     * so the list is requested with 0 and 0.
     */
    private int sort = 0;
    private int page_index = 0;
    private TextView mTvTiming;
    private TimerAdapter timerAdapter;
    /**
     * Holds the four auto-stop choices added in initTimePopupWindow. Index 0 is the "off" choice,
     * which completion, next() and timeFinish check again when they end a timer.
     */
    private List<TimerAdapter.TimerBean> mTimerBeanList = new ArrayList<>();
    /**
     * Chooses between the like and unlike requests and is toggled only after a successful response
     * in onNext.
     */
    private boolean setLikeState = false;//点赞状态
    private NestedScrollView mLayoutScroll;
    private LinearLayout rl_madia_layout;
    /**
     * Read from the intent in onCreate, with -1 when the extra is absent. Used in every request
     * and in every saved-progress key.
     */
    private int course_id;//课程ID
    /**
     * Set only from the detail response; onItemClick compares it with "1" to allow any section, so
     * a play-list click relies on the detail having arrived.
     */
    private String mIsBuy;//是否购买
    private MicroLessonDetailBean microLessonDetailBean;
    /**
     * True while mediaList is held in reversed order; saveMediaInfo uses it to map playIndex back
     * to the server order before saving.
     */
    private boolean mIsReverse = false;
    /**
     * Sections in the current display order; playIndex, the play-list adapter and next/last all
     * index into this same list.
     */
    private List<UserMicroClassSectionBean.DataBean> mediaList = new ArrayList<>();//课程章节列表
    public static final String HOME_KEY = "home";
    /**
     * An order number made once per instance, used to tag log lines and sent in the
     * OnAudioMsgEvent posted from onDestroy.
     */
    private String uniqueID = OrderUtil.GetOrderNumber("audio");
    /**
     * True while the activity is stopped without a back press. Every state change then posts or
     * updates the service notification, and otherwise removes it.
     */
    private boolean IS_ONSTOP = false;
    private boolean isBackPlay = false;
    private boolean isCanLast = false;
    private boolean isCanNext = false;
    private boolean isCanPlayPause = false;
    /**
     * Checked when a track completes: when true, setStateAndUi returns before auto-advancing. load
     * and most player states reset it to false.
     */
    private boolean isArtificial = false;
    private UserMicroClassSectionBean.DataBean currentPlayMusic;
    /**
     * Index of the current section in mediaList's current order; it is mirrored whenever the list
     * is reversed.
     */
    private int playIndex = 0;//播放的课程 index
    private boolean mIsFromHome;//是否从home 过来的
    /**
     * Last non-zero position in milliseconds, written by setTextAndProgress on every progress
     * tick. start() resumes from it after the player is released, and onDestroy saves it; load
     * resets it to 0.
     */
    private long playPos = 0;//播放的上一次记录
    private boolean seekToFromUser = false;
    private AuditionBinder auditionBinder;
    /**
     * True only after bindService succeeded, so doUnBindService unbinds at most once per
     * successful bind.
     */
    private boolean mShouldUnbind = false;
    /**
     * Set by the "after current content" timer choice. When true, a completed track is reloaded
     * without advancing, instead of moving on to the next one.
     */
    private boolean isCompleteFinish = false;//播放完当前内容后停止
    private AuditionServiceConnection auditionServiceConnection;
    private AudioTimerCounter timerCounter;
    private boolean isTimer;//是否开启定时
    /**
     * Set by a back press so that the following onStop skips posting the notification; onStart,
     * onResume and onRestart clear it.
     */
    private boolean isHandGoBack = false;
    private boolean isPlayed;
    /**
     * Created together by startProgressTimer and cleared together by cancelProgressTimer, so at
     * most one 300 ms progress task runs at a time.
     */
    protected ProgressTimerTask mProgressTimerTask;
    protected Timer updateProcessTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the views and the service binding so that course_id is available
        // to every later step.
        super.onCreate(savedInstanceState);
        mIsFromHome = getIntent().getBooleanExtra(HOME_KEY, false);
        course_id = getIntent().getIntExtra("course_id", -1);//根据选择的课程id查询详情
        // Registered here and unregistered at the end of onDestroy; onMediaPlayerEvent is the
        // subscriber method EventBus requires for registration.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        setContentView(R.layout.activity_micro_media);
        Logger.t("dddddddddddddddddddd").d("onCreate: course_id=%s \t\t \r\n mIsFromHome=%s", course_id, mIsFromHome);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setVideoAllCallBack(this);
        setReleaseWhenLossAudio(false);
        // The player options are installed on the shared GSYVideoManager before any setUp call, so
        // the first prepared track already uses them.
        GSYVideoManager.instance().setOptionModelList(getvideoOptionModels());
        // Records this course under a fresh index in the application-wide map; onKeyDown checks
        // the map's size to decide whether to ask before leaving.
        SwanApplication.setMicromediaActivityMap(SwanApplication.getMicromediaActivityMapNewIndex(), course_id);
        mApiService = RetrofitUtil.getInstance(MicroMediaActivity.this).getRetrofit();
        // The timer adapter must exist before initTimePopupWindow, which attaches this activity as
        // its item listener.
        timerAdapter = new TimerAdapter(mTimerBeanList, this);
        mDialog = new SwanProgressBarDialog(this);
        initView();//初始化ID
        initEvent();//添加监听
        initTimePopupWindow();
        // The connection object must exist before doBindService hands it to bindService. The data
        // requests wait for onServiceConnected.
        auditionServiceConnection = new AuditionServiceConnection(this);
        doBindService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning to the foreground clears both flags, so the next state change removes the
        // notification instead of posting it.
        IS_ONSTOP = false;
        isHandGoBack = false;
        Logger.i("-activity-state onStart: %s", uniqueID);

    }

    @Override
    protected void onResume() {
        super.onResume();
        isHandGoBack = false;
        IS_ONSTOP = false;
        // While visible the activity shows its own controls, so the service notification is taken
        // down.
        if (auditionBinder != null) {
            auditionBinder.getAuditionService().removeNotification();
        }
        Logger.i("-activity-state onResume: %s", uniqueID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i("-activity-state onPause: %s", uniqueID);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isHandGoBack = false;
        IS_ONSTOP = false;
        Logger.i("-activity-state onRestart: %s", uniqueID);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The progress dialog is closed so that it is not left attached while the activity is in
        // the background.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // A back press already finishes the activity, so no background notification is posted in
        // that case.
        if (isHandGoBack) {
            IS_ONSTOP = false;
            return;
        }

        // From here on, every state change in setStateAndUi updates the notification instead of
        // removing it.
        IS_ONSTOP = true;
        if (auditionBinder != null && microLessonDetailBean != null) {
            // The notification needs the detail title, so it is posted only once the detail
            // request has completed.
            auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(),
                    getGSYVideoManager().isPlaying(), playIndex, this);
        }

        Logger.i("-activity-state onStop: %s", uniqueID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaList.get throws when the list is empty or playIndex is out of range; the exception
        // is swallowed so that the teardown below still runs.
        try {
            int section_id = mediaList.get(playIndex).getSection_id();
            saveMediaProgress((int) playPos, section_id);
        } catch (Exception e) {
            // ignored
        }
        // Stores the course id and the section index in server order, so the next visit's list
        // response can pick the same section again.
        saveMediaInfo();
        // Tells other subscribers which course and instance is closing.
        org.greenrobot.eventbus.EventBus.getDefault().post(new OnAudioMsgEvent(course_id, uniqueID));
        if (auditionBinder != null) {
            auditionBinder.getAuditionService().removeNotification();
        }
        if (timerCounter != null) {
            timerCounter.cancel();
            timerCounter = null;
        }
        // The Timer thread has to be stopped, or its task would keep posting UI updates to a
        // destroyed activity.
        cancelProgressTimer();
        // Only unbinds if the back-press path has not already done so, because doUnBindService
        // clears mShouldUnbind.
        doUnBindService();
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        setVideoAllCallBack(null);
        // Releases every player of the shared manager, not just this activity's track.
        GSYVideoManager.releaseAllVideos();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        Logger.i("-activity-state onDestroy: %s", uniqueID);
    }

    @Subscribe
    public void onMediaPlayerEvent(OnMediaPlayerEvent event) {
    }


    @Override
    public void initView() {
        // Binds the views and sets up the related-lessons list, then puts the play button into its
        // loading animation.
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("收听微课", View.VISIBLE);
        mBarSeek = findViewById(R.id.bar_seek);
        rl_madia_layout = findViewById(R.id.rl_madia_layout);//播放窗口布局
        mImgHead = findViewById(R.id.img_head);
        mTvSpeaker = findViewById(R.id.tv_speaker);
        mCkStart = findViewById(R.id.ck_start);
        mCkCollect = findViewById(R.id.ck_collect);
        mTvPlayTime = findViewById(R.id.tv_play_time);
        mTvTotalTime = findViewById(R.id.tv_total_time);
        mTvPlayMenu = findViewById(R.id.tv_play_menu);
        mImgPlayLast = findViewById(R.id.img_last);
        mImgPlay = findViewById(R.id.img_play);
        mImgPlayNext = findViewById(R.id.img_next);
        mTvTiming = findViewById(R.id.tv_timing);//定时
        mTvTitle = findViewById(R.id.tv_media_title);
        tv_show_keynote_speaker = findViewById(R.id.tv_show_keynote_speaker);//主讲老师
        comment_linearLayout = findViewById(R.id.comment_LinearLayout);//添加评论
        tv_class_num = findViewById(R.id.tv_class_num);//课程章节数
        bug_similar_linearLayout = findViewById(R.id.bug_similar_LinearLayout);//相似课程
        recyclerView_buy_mic = findViewById(R.id.recyclerView_buy_mic);
        recyclerView_buy_mic.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list scrolls with the surrounding NestedScrollView
        // instead of on its own.
        recyclerView_buy_mic.setNestedScrollingEnabled(false);
        buyMicroLessonsAdapter = new BuyMicroLessonsAdapter(this);
        recyclerView_buy_mic.setAdapter(buyMicroLessonsAdapter);
        buyMicroLessonsAdapter.setOnItemClickListener(new BuyMicroLessonsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {//相关推荐

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mLayoutScroll = (NestedScrollView) findViewById(R.id.layout_scroll);

        // The play button shows the loading animation and the seek bar stays disabled until the
        // section list arrives.
        initPlayLoading();
    }

    @Override
    public void initEvent() {
        // Every control routes to onClick, which dispatches on the view id; the seek bar has its
        // own listener methods.
        mImgHead.setOnClickListener(this);
        mTvPlayMenu.setOnClickListener(this);
        mImgPlayLast.setOnClickListener(this);
        mImgPlay.setOnClickListener(this);
        mImgPlayNext.setOnClickListener(this);
        mTvTiming.setOnClickListener(this);
        mBarSeek.setOnSeekBarChangeListener(this);
        mCkStart.setOnClickListener(this);
        mCkCollect.setOnClickListener(this);
        comment_linearLayout.setOnClickListener(this);
    }

    /**
     * Shows a drawable through a Fresco controller with animation autoplay, and enables or
     * disables the seek bar at the same time. imgId is a drawable resource id in text form, used
     * as the path of a "res" URI. For example, the list response passes
     * String.valueOf(R.drawable.img_play_gray) with false.
     */
    public void initPlaySateUI(String imgId, boolean isClick) {
        setSeekBarClickable(isClick);
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(imgId)
                .build();
        AbstractDraweeControllerBuilder b = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri);
        b.setAutoPlayAnimations(true);
        com.facebook.drawee.controller.AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) b).build();
        mImgPlay.setController(controller);
    }

    /**
     * Same as initPlaySateUI with the load drawable and the seek bar turned off; called from
     * initView before any track exists.
     */
    public void initPlayLoading() {
        Logger.t("dddddddddddddddddddd").d("initPlayLoading");
        setSeekBarClickable(false);
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.load))
                .build();
        AbstractDraweeControllerBuilder b = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri);
        b.setAutoPlayAnimations(true);
        com.facebook.drawee.controller.AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) b).build();
        mImgPlay.setController(controller);
    }

    /**
     * Called from onServiceConnected, so both requests start only after the service is bound. The
     * section list follows from the detail response.
     */
    @Override
    public void initData() {
        loadInitData(course_id);//查询详情
        loadBuySimilar();//查询相关推荐
    }

    /**
     * Every request in this class goes through here; HomeObserver reports the parsed body to
     * onNext or the failure to error with the same requestCode.
     */
    public void requestData(Observable observable, int requestCode) {
        RetrofitUtil.doHttpRequest(observable, new HomeObserver(this, this, requestCode, false));
    }

    /**
     * Failures are ignored here; the UI keeps whatever state it had.
     */
    @Override
    public void error(Throwable e, int requestCode) {
    }

    @Override
    public void onNext(String result, int requestCode) {
        // Each request shows mDialog, so any response closes it first.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Results that DataUtils.disposeErrorCode rejects skip the switch. Only the like checkbox
        // is then restored from the last detail, because a click has already toggled it.
        if (DataUtils.disposeErrorCode(this, result)) {
            switch (requestCode) {
                case CLASS_DETAIL_REQUEST_ID:  //微课详情
                    if (DataUtils.disposeErrorCode(MicroMediaActivity.this, result)) {
                        microLessonDetailBean = GsonUtil.getInstance().parseJson(result, MicroLessonDetailBean.class);
                        setDetailData(microLessonDetailBean);//微课详情的数据
                        // The section list is loaded only once. Detail refreshes after a like,
                        // collect or comment must not restart playback by replacing mediaList.
                        if (mediaList.isEmpty()) {
                            loadSectionList(sort, page_index);//获取课程章节
                        }
                    }
                    break;
                case CLASS_ABOUT_REQUEST_ID:  //查询购买相关课
                    if (DataUtils.disposeErrorCode(this, result)) {
                        setAboutClassData(GsonUtil.getInstance().parseJson(result, BuySimilarClassBean.class));//相似课程
                    }
                    break;
                case CLASS_START_REQUEST_ID://点赞
                    if (DataUtils.disposeErrorCode(this, result)) {
                        if (result != null) {
                            MicroLessonSetLikeBean microLessonSetLikeBean = GsonUtil.getInstance().parseJson(result, MicroLessonSetLikeBean.class);
                            // "000000" is the success code checked for like, collect and
                            // related-lesson responses.
                            if (microLessonSetLikeBean.getDec().getCode().equals("000000")) {
                                if (setLikeState) {//已点赞
                                    mCkStart.setChecked(false);//未点赞
                                    // The displayed count is derived from the count in the last
                                    // detail response, adjusted by one. For example, "12" becomes
                                    // 11 after an unlike or 13 after a like.
                                    if (microLessonDetailBean.getData().getPraise_num() != null && Integer.parseInt(microLessonDetailBean.getData().getPraise_num()) > 0) {
                                        mCkStart.setText((Integer.parseInt(microLessonDetailBean.getData().getPraise_num()) - 1) + "");
                                    }
                                } else {
                                    mCkStart.setChecked(true);//已点赞
                                    ToastUtils.getInstance(this).showToast("点赞成功");
                                    if (microLessonDetailBean.getData().getPraise_num() != null) {
                                        mCkStart.setText((Integer.parseInt(microLessonDetailBean.getData().getPraise_num()) + 1) + "");
                                    }
                                }
                                // The flag flips only after a successful response; it decides
                                // whether the next click sends a like or an unlike.
                                setLikeState = !setLikeState;
                                // Storing the new count means the next toggle counts from the
                                // displayed value rather than from the stale detail count.
                                microLessonDetailBean.getData().setPraise_num(mCkStart.getText().toString());
                            } else {
                                // On a non-success code, the checkbox, which the click already
                                // toggled, is put back from is_praise in the last detail. Values
                                // other than 0 and 1 leave it unchanged.
                                if (microLessonDetailBean.getData().getIs_praise() == 1) {
                                    mCkStart.setChecked(true);
                                } else if (microLessonDetailBean.getData().getIs_praise() == 0) {
                                    mCkStart.setChecked(false);
                                }
                            }
                        } else {
                            if (microLessonDetailBean.getData().getIs_praise() == 1) {
                                mCkStart.setChecked(true);
                            } else if (microLessonDetailBean.getData().getIs_praise() == 0) {
                                mCkStart.setChecked(false);
                            }
                        }
                    }
                    break;
                case CLASS_COLLECT_REQUEST_ID://收藏
                    if (DataUtils.disposeErrorCode(this, result)) {
                        MicroLessonSetLikeBean microLessonSetLikeBean = GsonUtil.getInstance().parseJson(result, MicroLessonSetLikeBean.class);
                        // The stored detail is replaced by a parse of this response, and the
                        // detail request sent just below replaces it again once it returns.
                        microLessonDetailBean = GsonUtil.getInstance().parseJson(result, MicroLessonDetailBean.class);
                        if (microLessonSetLikeBean.getDec().getCode().equals("000000")) {
                            collectionState = true;
                            mCkCollect.setChecked(true);//收藏成功
                            loadInitData(course_id);//查询详情刷新页面
                            ToastUtils.getInstance(MicroMediaActivity.this).showToast("收藏成功");
                        }
                    }
                    break;
                case CLASS_CANCEL_COLLECT_REQUEST_ID://取消收藏
                    if (DataUtils.disposeErrorCode(this, result)) {
                        MicroLessonSetLikeBean microLessonSetLikeBean = GsonUtil.getInstance().parseJson(result, MicroLessonSetLikeBean.class);
                        microLessonDetailBean = GsonUtil.getInstance().parseJson(result, MicroLessonDetailBean.class);
                        if (microLessonSetLikeBean.getDec().getCode().equals("000000")) {
                            ToastUtils.getInstance(MicroMediaActivity.this).showToast("取消收藏");
                            collectionState = false;
                            mCkCollect.setChecked(false);//取消收藏成功
                            loadInitData(course_id);//查询详情刷新页面
                        }
                    }
                    break;
                case CLASS_ADD_COMMENT_REQUEST_ID://添加评论
                    LogUtils.d("======添加评论了=====" + result);
                    if (DataUtils.disposeErrorCode(this, result)) {
                        showToast("您的评论已提交，请等待系统审核！");
                        // popupWindow holds the comment popup at this point, because submitComment
                        // assigned it before the request was sent.
                        popupWindow.dismiss();
                        setBackgroundAlpha(1f, MicroMediaActivity.this);
                        // Reloading the detail refreshes the counts; the section list is kept
                        // because mediaList is no longer empty.
                        loadInitData(course_id);
                    }
                    break;
                case CLASS_LIST_REQUEST_ID://课程章节列表
                    Logger.t("dddddddddddddddddddd").d("请求播放列表-onNext");
                    UserMicroClassSectionBean userMicroClassSectionBean = GsonUtil.getInstance().parseJson(result, UserMicroClassSectionBean.class);
                    // The list is replaced rather than appended to, so a repeated response cannot
                    // duplicate sections.
                    mediaList.clear();
                    mediaList.addAll(userMicroClassSectionBean.getData());
                    // The play button shows a grey icon and the seek bar is disabled until the
                    // player reaches CURRENT_STATE_PLAYING.
                    initPlaySateUI(String.valueOf(R.drawable.img_play_gray), false);
                    if (mediaList.isEmpty()) {
                        showToast("播放列表为空");
                    } else {
                        // The count label is set through post, which queues the update on the
                        // label's message queue.
                        tv_class_num.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_class_num.setText(String.format("共%s节", mediaList.size()));
                            }
                        });
                        Map<String, String> header = new HashMap<>();
                        // The same header map and cache directory are built by load,
                        // loadWithComplete and loadWithPos, so every section is set up the same
                        // way.
                        header.put("allowCrossProtocolRedirects", "true");
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "cacheAudio");
                        int spLastIndex = getSpLastIndex();
                        // A saved index past the end falls back to the first section. For example,
                        // a saved index of 5 with 3 sections gives playIndex 0, and a saved index
                        // of 2 with 3 sections keeps 2.
                        playIndex = spLastIndex >= mediaList.size() ? 0 : spLastIndex;
                        UserMicroClassSectionBean.DataBean dataBean = mediaList.get(playIndex);
                        currentPlayMusic = dataBean;
                        setUp(currentPlayMusic.getAudio_url(), true, file, header, "");
                        long lastPlayPos = getSpLastPlayPos(dataBean.getSection_id());
                        Logger.e("------: %s,%s,%s,%s", mediaList.size(), playIndex, dataBean.getSection_id(), lastPlayPos);
                        // getSpLastPlayPos turns a missing entry (-1) or an error into 0, so 0
                        // means there is no saved position for this section.
                        if (lastPlayPos > 0) {
                            setSeekOnStart(lastPlayPos);
                        }
                        // The track is prepared with setStartAfterPrepared(false), the same call
                        // used before reloading after a completion or a timer end.
                        setStartAfterPrepared(false);
                        startPlayLogic();
                    }
                    break;
                default:
                    break;
            }
        } else if (microLessonDetailBean != null) {
            if (microLessonDetailBean.getData().getIs_praise() == 1) {
                mCkStart.setChecked(true);
            } else if (microLessonDetailBean.getData().getIs_praise() == 0) {
                mCkStart.setChecked(false);
            }
        }
    }

//    ================================passive method=========================================

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The data requests start only once the service is bound, so the notification calls in
        // later state changes can use auditionBinder.
        initData();
        // The binder is kept for the whole lifetime of the activity; onServiceDisconnected does
        // not clear it.
        auditionBinder = (AuditionBinder) service;
        if (auditionBinder != null) {
            auditionBinder.getAuditionService().removeNotification();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.i("-activity-state onServiceDisconnected: %s", uniqueID);
        if (auditionBinder != null) {
            auditionBinder.getAuditionService().removeNotification();
        }
    }

    @Override
    public void onServiceLast() {
        last();
    }

    @Override
    public void onServiceClosePause() {
        closePause();
    }

    @Override
    public void onServiceNext() {
        next();
    }

    @Override
    public void onServiceStartOrPause() {
        startOrPause();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Marks the exit as a back press, so the onStop that follows does not post a
            // notification.
            isHandGoBack = true;
            // When this is the only entry in the application's map and isPlayed is set, a confirm
            // dialog appears; both of its buttons finish the activity.
            if (SwanApplication.getMicromediaActivityMap().size() == 1 && isPlayed) {
                getDialog().show();
                return true;
            }
            if (auditionBinder != null) {
                auditionBinder.getAuditionService().removeNotification();
            }
            doUnBindService();
            finish();
            // The back key is always consumed here, and finish is called explicitly.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //    ==================================GROUP UI 速度 进度 点赞 评论 收藏 ==========================
    public void checkStateUI() {//更新按钮状态
        Logger.e("mmmmmmmmmmm: %s,%s", mediaList.size(), playIndex);
        // isCanPlayPause blocks startOrPause only while the player is preparing.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            isCanPlayPause = false;
        } else {
            isCanPlayPause = true;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            // In the playing state the pause icon is shown only when the manager really reports
            // playback, because the state can lead the actual player.
            if (getGSYVideoManager().isPlaying()) {
                setViewResource(R.id.img_play, R.drawable.img_pause);
            } else {
                setViewResource(R.id.img_play, R.drawable.img_play);
            }
        } else {
            setViewResource(R.id.img_play, R.drawable.img_play);
        }
        // An empty list leaves isCanLast and isCanNext as they were. With one section both are
        // false. For example, with 3 sections, index 0 allows only next, index 2 allows only last,
        // and index 1 allows both.
        if (mediaList.size() > 0) {
            if (mediaList.size() == 1) {
                isCanLast = false;
                isCanNext = false;
                setViewResource(R.id.img_last, R.drawable.img_play_last_gray);
                setViewResource(R.id.img_next, R.drawable.img_play_next_gray);
            } else if (mediaList.size() > 1) {
                if (playIndex == 0) {
                    isCanLast = false;
                    setViewResource(R.id.img_last, R.drawable.img_play_last_gray);
                    if (mediaList.size() > 1) {
                        isCanNext = true;
                        setViewResource(R.id.img_next, R.drawable.img_play_next);
                    } else {
                        isCanNext = false;
                        setViewResource(R.id.img_next, R.drawable.img_play_next_gray);
                    }
                } else if (playIndex == mediaList.size() - 1) {
                    isCanLast = true;
                    isCanNext = false;
                    setViewResource(R.id.img_last, R.drawable.img_play_last);
                    setViewResource(R.id.img_next, R.drawable.img_play_next_gray);
                } else {
                    isCanLast = true;
                    isCanNext = true;
                    setViewResource(R.id.img_last, R.drawable.img_play_last);
                    setViewResource(R.id.img_next, R.drawable.img_play_next);
                }
            }
        }
    }

    /**
     * Does nothing when both fields are already null, so every path that ends playback can call it
     * without first checking.
     */
    public void cancelProgressTimer() {
        if (updateProcessTimer != null) {
            updateProcessTimer.cancel();
            updateProcessTimer = null;
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
            mProgressTimerTask = null;
        }
    }

    /**
     * Both buttons of the back dialog do the same thing: they close it and finish the activity.
     */
    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE://取消
                    dialog.dismiss();
                    finish();
                    break;
                case DialogInterface.BUTTON_POSITIVE://确定
                    dialog.dismiss();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    //后台继续播放 添加dialog
    private AlertDialog getDialog() {
        AlertDialog dialog;
        // On API 21 and above the dialog uses the platform Material light alert theme; older
        // releases use the default theme. Each call builds a new dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setTitle("提示")
                    .setMessage("是否继续播放?")
                    .setPositiveButton("确认", mOnClickListener)
                    .setNegativeButton("取消", mOnClickListener)
                    .create();
        } else {
            dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否继续播放?")
                    .setPositiveButton("确认", mOnClickListener)
                    .setNegativeButton("取消", mOnClickListener)
                    .create();
        }
        return dialog;
    }


    //设置相似课程数据
    private void setAboutClassData(BuySimilarClassBean buySimilarClassBean) {
        // The related section is shown only for a success code with a non-empty list. A null data
        // list leaves the section's visibility as it was.
        if (buySimilarClassBean.getDec().getCode() != null) {
            if (buySimilarClassBean.getDec().getCode().equals("000000")) {
                if (buySimilarClassBean.getData() != null) {
                    bug_similar_linearLayout.setVisibility(View.VISIBLE);
                    if (buySimilarClassBean.getData().size() > 0) {
                        buyMicroLessonsAdapter.setData(buySimilarClassBean.getData());//购买课程的相关推荐
                    } else {
                        bug_similar_linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // img_back is handled here although initEvent does not register it. Unlike onKeyDown, this
        // path does not check the application's activity map.
        switch (v.getId()) {

            case R.id.ck_collect://收藏
                MicroMediaActivity.this.setMicroLessonCol();
                break;
            case R.id.comment_LinearLayout://发布评论
                //发布评论 弹出框
                submitComment();
                break;
            case R.id.ck_start:
                //点赞
                setLike();
                break;
            case R.id.img_back:
                isHandGoBack = true;
                if (isPlayed) {
                    getDialog().show();
                    break;
                }
                if (auditionBinder != null) {
                    auditionBinder.getAuditionService().removeNotification();
                }
                doUnBindService();
                finish();
                break;
            case R.id.tv_play_menu://打开音频列表
                if (mediaList == null) {
                    showToast("当前播放列表为空");
                } else {
                    if (!mediaList.isEmpty()) {
                        openMicroList();
                    } else {
                        showToast("当前播放列表为空");
                    }
                }
                break;
            case R.id.img_last:
                last();
                break;
            case R.id.img_next:
                next();
                break;
            case R.id.img_play:
                // Taps during preparation are dropped; startOrPause would also reject them through
                // isCanPlayPause.
                if (getCurrentState() == CURRENT_STATE_PREPAREING) {
                    return;
                }
                startOrPause();
                break;
            case R.id.tv_timing://定时
                // The background is dimmed to half alpha, and the popup's dismiss listener sets it
                // back to full.
                setBackgroundAlpha(0.5f, MicroMediaActivity.this);
                timePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    //--------------------------------初始化相关----------------------------------

    private void initTimePopupWindow() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.layout_pop_timer, null, false);
        RecyclerView recyclerView = popupWindow_view.findViewById(R.id.recycler_view);//列表
        TextView tv_close = popupWindow_view.findViewById(R.id.tv_close);//取消
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //不开启
        mTimerBeanList.add(new TimerAdapter.TimerBean("不开启", true, -1));
        //播放完当前音频
        mTimerBeanList.add(new TimerAdapter.TimerBean("播放完当前内容", false, 0));
        //10分钟后
        mTimerBeanList.add(new TimerAdapter.TimerBean("10分钟后", false, 10 * 60 * 1000));
        //20分钟后
        mTimerBeanList.add(new TimerAdapter.TimerBean("20分钟后", false, 20 * 60 * 1000));
        timerAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(timerAdapter);
        //取消
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopupWindow.dismiss();
            }
        });
        timePopupWindow = new PopupWindow(MicroMediaActivity.this);
        timePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        timePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        timePopupWindow.setContentView(popupWindow_view);
        //点击外面可以消失
        timePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        timePopupWindow.setOutsideTouchable(true);
        timePopupWindow.setFocusable(true);//设置pw获得焦点
        //关闭时恢复背景透明度
        timePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f, MicroMediaActivity.this);
            }
        });
    }

    @Override
    public void itemClickListener(View view, int position, Object o) {
        // Keeps the choices single-select: all are cleared, then the tapped one is checked.
        for (int i = 0; i < mTimerBeanList.size(); i++) {
            mTimerBeanList.get(i).setChecked(false);
        }
        mTimerBeanList.get(position).setChecked(true);
        timerAdapter.notifyDataSetChanged();
        // startAutoStop cancels any running countdown before it applies the new choice.
        startAutoStop(mTimerBeanList.get(position).getTime());
        timePopupWindow.dismiss();
        // Only the "off" choice has a negative time; every other choice, including "after current
        // content", shows the "on" label.
        if (mTimerBeanList.get(position).getTime() < 0) {
            showToast("定时已关闭");
            mTvTiming.setText("定时关闭");//定时关闭
        } else {
            mTvTiming.setText("定时开启");//定时开启
            showToast("定时已开启");
        }
    }

    //--------------------------------网络请求相关----------------------------------

    //查询课程详情
    public void loadInitData(int course_id) {
        // The dialog is reset before being shown, so repeated loads never stack dialogs.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.show();
        mApiService = RetrofitUtil.getInstance(this).getRetrofit();
        // The detail is requested only when the login flag is set; u_id is parsed with
        // Integer.parseInt, so it must hold digits.
        if (SPUtils.getInstance(this).getBoolean("login")) {
            requestData(mApiService.microLessonDetail(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")),
                    SPUtils.getInstance(this).getString("token")), CLASS_DETAIL_REQUEST_ID);
        }
    }

    //查询相关购买课程
    public void loadBuySimilar() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.show();
        // Unlike the detail request, this one has no login check and passes u_id as a string.
        requestData(mApiService.microLessonBuySimilar(course_id, SPUtils.getInstance(this).getString("u_id")), CLASS_ABOUT_REQUEST_ID);
    }

    //点赞
    private void setLike() {
        APIService mApiService = RetrofitUtil.getInstance(MicroMediaActivity.this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            Observable observable;
            // A like is sent when the current state is unliked, and an unlike otherwise. onNext
            // flips the state once the response succeeds.
            if (!setLikeState) {//未点赞
                observable = mApiService.microLessonSetLike(course_id, Integer.parseInt(SPUtils.getInstance(MicroMediaActivity.this).getString("u_id")),
                        SPUtils.getInstance(this).getString("token"));
            } else {//已点赞
                observable = mApiService.microLessonSetUnLike(course_id, Integer.parseInt(SPUtils.getInstance(MicroMediaActivity.this).getString("u_id")),
                        SPUtils.getInstance(this).getString("token"));
            }
            requestData(observable, CLASS_START_REQUEST_ID);
        }
    }

    /**
     * 添加评论
     */
    public void addMicroLessonComData() {
        // Sends the trimmed text of et_feed, so submitComment must have created the field first.
        requestData(mApiService.addMicroLessonCom(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")), 0, 0,
                et_feed.getText().toString().trim(), SPUtils.getInstance(this).getString("token")), CLASS_ADD_COMMENT_REQUEST_ID);
    }


    //微课收藏 / 取消收藏
    private void setMicroLessonCol() {
        // Without the login flag the click does nothing, although the checkbox itself has already
        // toggled.
        if (!SPUtils.getInstance(this).getBoolean("login")) {
            return;
        }
        if (!collectionState) {//未收藏
            requestData(mApiService.microLessonSetCollection(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")),
                    SPUtils.getInstance(this).getString("token")), CLASS_COLLECT_REQUEST_ID);
        } else {//已收藏
            apiService_col = RetrofitUtil.getInstance(this).getRetrofit();
            requestData(apiService_col.microLessonCancelCollection(course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")),
                    SPUtils.getInstance(this).getString("token")), CLASS_CANCEL_COLLECT_REQUEST_ID);
        }
    }

    //获取课程章节列表数据
    public void loadSectionList(int sort, int page_index) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.show();
        requestData(mApiService.microLessonSectionList(course_id, sort, page_index), CLASS_LIST_REQUEST_ID);
    }


    //--------------------------------其他----------------------------------
    private void setDetailData(MicroLessonDetailBean microLessonDetailBean) {
        DataUtils.setData(microLessonDetailBean.getData().getTitle(), mTvTitle, true);
        // The cover image is loaded only when the URL is non-null and non-empty.
        if (microLessonDetailBean.getData().getCover() != null && !"".equals(microLessonDetailBean.getData().getCover())) {
            DataUtils.loadImage(MicroMediaActivity.this, microLessonDetailBean.getData().getCover(), mImgHead);
        }
        if (microLessonDetailBean.getData() != null) {
            // The lecturer name is shown only when lecturer_title is non-null.
            if (microLessonDetailBean.getData().getLecturer_title() != null) {
                tv_show_keynote_speaker.setText(microLessonDetailBean.getData().getLecturer_name());
                //显示主讲老师
            }
            mIsBuy = microLessonDetailBean.getData().getIs_buy();
            // Only "1" and "0" change the collect state; any other value leaves collectionState
            // and the checkbox unchanged.
            if (microLessonDetailBean.getData().getIs_fav().equals("1")) {//收藏状态
                collectionState = true;//已收藏 再次点击取消收藏
                mCkCollect.setChecked(true);
            } else if (microLessonDetailBean.getData().getIs_fav().equals("0")) {
                collectionState = false;//未收藏 再次点击加入收藏
                mCkCollect.setChecked(false);
            }
            //收藏
            if (microLessonDetailBean.getData().getFav_count() != null) {
                mCkCollect.setText(microLessonDetailBean.getData().getFav_count());//收藏数
            }
            //点赞
            if (microLessonDetailBean.getData().getPraise_num() != null) {
                mCkStart.setText(microLessonDetailBean.getData().getPraise_num());//点赞数
            }
            // is_praise sets both the checkbox and setLikeState, which decides the next like
            // request. Values other than 0 and 1 leave both unchanged.
            if (microLessonDetailBean.getData().getIs_praise() == 1) {
                mCkStart.setChecked(true);
                setLikeState = true;//已点赞
            } else if (microLessonDetailBean.getData().getIs_praise() == 0) {
                mCkStart.setChecked(false);
                setLikeState = false;//未点赞
            }
        }
    }

    //设置屏幕的背景透明度
    public static void setBackgroundAlpha(float alpha, Context mContext) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek; programmatic updates from setProgressAndTime also fire this
        // callback. For example, a duration of 200000 ms at progress 30 seeks to 200000 / 100 * 30
        // = 60000 ms.
        if (fromUser) {
            seekToFromUser = true;
            seekTo(getDuration() / 100L * progress);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.t("ddddddddddddddddddddddd").d("onStopTrackingTouch====seekBar：%s | %s | %s", seekBar.getProgress(), seekBar.getProgress(), getDuration());
        // With an unknown or zero duration the label is left unchanged. For example, 200000 ms at
        // progress 30 gives 60000 ms, which getMediaTime shows as "01:00".
        if (getDuration() > 0) {
            long mSeekTimePosition = getDuration() * seekBar.getProgress() / 100;//当前进度
            mTvPlayTime.setText(getMediaTime(mSeekTimePosition));
        }
    }

    /**
     * 获取音频播放时间 00:00
     *
     * @return String
     */
    private String getMediaTime(long millisecond) {
        String time = "";
        long second_num = millisecond / 1000;
        long minute_num = second_num / 60;
        if (minute_num <= 0) {
            if (second_num >= 10) {
                time = "00:" + second_num;
            } else if (second_num < 10) {
                time = "00:0" + second_num;
            }
        } else if (minute_num >= 10) {
            if (second_num % 60 >= 10) {
                time = minute_num + ":" + (second_num % 60);
            } else if (second_num % 60 < 10) {
                time = minute_num + ":0" + (second_num % 60);
            }
        } else if (minute_num > 0 && minute_num < 10) {
            if (second_num % 60 >= 10) {
                time = "0" + minute_num + ":" + (second_num % 60);
            } else if (second_num % 60 < 10) {
                time = "0" + minute_num + ":0" + (second_num % 60);
            }
        }
        return time;
    }

    //--------------------------------绑定服务-------------------
    private void doBindService() {
        // Any notification left by an earlier binding is removed before binding again.
        if (auditionBinder != null) {
            auditionBinder.getAuditionService().removeNotification();
        }
        if (!mShouldUnbind) {
            // BIND_AUTO_CREATE starts the service if needed; mShouldUnbind is set only when
            // bindService reports success, so a failed bind is never unbound.
            if (bindService(new Intent(MicroMediaActivity.this, AuditionService.class),
                    auditionServiceConnection, Context.BIND_AUTO_CREATE)) {
                mShouldUnbind = true;
            }
        }
    }

    private void doUnBindService() {
        // Guarded by the flag, because both the back paths and onDestroy call this and a second
        // unbind of the same connection throws.
        if (mShouldUnbind) {
            unbindService(auditionServiceConnection);
            mShouldUnbind = false;
        }
    }

    //    ======================================播放器回调============================================
    private class ProgressTimerTask extends TimerTask {
        /**
         * Runs on the Timer's thread every 300 ms. It updates the UI only while playing or paused,
         * and posts the work to the main looper because it touches views.
         */
        @Override
        public void run() {
            if (getCurrentState() == CURRENT_STATE_PLAYING || getCurrentState() == CURRENT_STATE_PAUSE
                    || getCurrentState() == CURRENT_STATE_PAUSE_COMPLETE) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setTextAndProgress(0);
                    }
                });
            }
        }
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        Logger.i("-video-player onPrepared: %s", url);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        Logger.i("-video-player onAutoComplete: %s", url);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        Logger.i("-video-player onClickStartIcon: %s", url);
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        Logger.i("-video-player onClickStartError: %s", url);
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        Logger.i("-video-player onClickStop: %s", url);
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        Logger.i("-video-player onClickStopFullscreen: %s", url);
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        Logger.i("-video-player onClickResume: %s", url);
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        Logger.i("-video-player onClickResumeFullscreen: %s", url);
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        Logger.i("-video-player onClickSeekbar: %s", url);
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        Logger.i("-video-player onClickSeekbarFullscreen: %s", url);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        Logger.i("-video-player onEnterFullscreen: %s", url);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        Logger.i("-video-player onQuitFullscreen: %s", url);
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
        Logger.i("-video-player onClickStartThumb: %s", url);
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
        Logger.i("-video-player onClickBlank: %s", url);
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        Logger.i("-video-player onClickBlankFullscreen: %s", url);
    }

    @Override
    public void onBufferingUpdate(int secProgress) {
        // The buffer percentage is rounded up from 99 to 100 so that the secondary bar can show as
        // full.
        if (secProgress == 99) {
            secProgress = 100;
        }
        mBarSeek.setSecondaryProgress(secProgress);
    }

//--------------------

    protected void resolveUIState(int state) {
        // Maps a player state to the play icon. The seek bar is enabled only in the playing state
        // and disabled in the normal, error and completed states.
        switch (state) {
            case CURRENT_STATE_NORMAL:
                mBarSeek.setEnabled(false);
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                mBarSeek.setEnabled(true);
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_ERROR:
                mBarSeek.setEnabled(false);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                mBarSeek.setEnabled(false);
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_PAUSE_COMPLETE:
                changeUiToPauseShow();
                break;
            default:
                break;
        }
    }

    public void changeUiToPreparingShow() {
        setViewResource(mImgPlay, R.drawable.img_play);
    }

    public void changeUiToNormal() {
        setViewResource(mImgPlay, R.drawable.img_play);
    }

    public void changeUiToCompleteShow() {
        setViewResource(mImgPlay, R.drawable.img_play);
    }

    public void changeUiToPlayingShow() {
        // The pause icon is shown only when the manager reports real playback; otherwise the icon
        // is left as it was.
        if (getGSYVideoManager().isPlaying()) {
            setViewResource(mImgPlay, R.drawable.img_pause);
        }
    }

    public void changeUiToPauseShow() {
        setViewResource(mImgPlay, R.drawable.img_play);
    }

    public void changeUiToPlayingBufferingShow() {
        if (getGSYVideoManager().isPlaying()) {
            setViewResource(mImgPlay, R.drawable.img_pause);
        }
    }

    protected void setViewEnable(View view, boolean isEnable) {
        if (view != null) {
            view.setEnabled(isEnable);
        }
    }

    /**
     * The id must refer to an ImageView because of the cast; an id not found in the layout is
     * ignored.
     */
    protected void setViewResource(int vId, int resource) {
        ImageView view = (ImageView) findViewById(vId);
        if (view != null) {
            view.setImageResource(resource);
        }
    }

    protected void setViewResource(ImageView view, int resource) {
        if (view != null) {
            view.setImageResource(resource);
        }
    }

    protected void setTextAndProgress(int secProgress) {
        // Turns the current position into a percentage of the duration. For example, 45000 of
        // 180000 ms gives 25. A duration of 0 is replaced by 1 so the division cannot fail.
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        int progress = position * 100 / (duration == 0 ? 1 : duration);
        // Position 0 is skipped, so a fresh track does not overwrite the saved position. Otherwise
        // the position and the section index are saved on every tick.
        if (position != 0) {
            playPos = position;

            try {
                int section_id = mediaList.get(playIndex).getSection_id();
                saveMediaProgress(position, section_id);
            } catch (Exception e) {
                // ignored
            }
            saveMediaInfo();
        }
        setProgressAndTime(progress, secProgress, position, duration);
    }


    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mBarSeek == null || mTvPlayTime == null || mTvTotalTime == null) return;
        // Progress 0 does not move the bar, and a zero current time leaves the time label
        // unchanged; resetProgressAndTime and AutoCompleteProgressAndTime zero them instead.
        if (progress != 0) mBarSeek.setProgress(progress);
        mTvTotalTime.setText(CommonUtil.stringForTime(totalTime));
        if (currentTime > 0) {
            mTvPlayTime.setText(CommonUtil.stringForTime(currentTime));
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        // The prepared flag is cleared whenever the player ends up released, completed or in
        // error, so the next start has to prepare again.
        if (mCurrentState == CURRENT_STATE_NORMAL && isCurrentMediaListener()
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE
                || mCurrentState == CURRENT_STATE_ERROR) {
            mHadPrepared = false;
        }
        // Except for buffering, every state either posts an updated notification (when IS_ONSTOP)
        // or removes it. Only the playing state reports true as its play flag.
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                isArtificial = false;
                // The shared player is released only when this activity is the manager's current
                // listener, so another screen's playback is not torn down.
                if (isCurrentMediaListener()) {
                    Logger.e(hashCode() + "%s------------------------------ dismiss CURRENT_STATE_NORMAL", "-video-player");
                    cancelProgressTimer();
                    getGSYVideoManager().releaseMediaPlayer();
                    mBufferPoint = 0;
                    mSaveChangeViewTIme = 0;
                    if (mAudioManager != null) {
                        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
                    }
                }
                releaseNetWorkState();
                if (auditionBinder != null) {
                    if (IS_ONSTOP) {
                        auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                    } else {
                        auditionBinder.getAuditionService().removeNotification();
                    }
                }
                break;
            case CURRENT_STATE_PREPAREING:
                isArtificial = false;
                // The bar is cleared only when playPos is 0, so preparing a resumed track keeps
                // its last shown position.
                resetProgressAndTime();
                if (auditionBinder != null) {
                    if (IS_ONSTOP) {
                        auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                    } else {
                        auditionBinder.getAuditionService().removeNotification();
                    }
                }
                break;
            case CURRENT_STATE_PLAYING:
                isArtificial = false;
                if (isCurrentMediaListener()) {
                    Logger.e(hashCode() + "%s------------------------------ CURRENT_STATE_PLAYING", "-video-player");
                    startProgressTimer();
                    // Reaching the playing state switches the button back from the grey or loading
                    // image and enables the seek bar.
                    initPlaySateUI(String.valueOf(R.drawable.img_play), true);
                }
                if (auditionBinder != null) {
                    if (IS_ONSTOP) {
                        auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), true, playIndex, this);
                    } else {
                        auditionBinder.getAuditionService().removeNotification();
                    }
                }
                break;
            case CURRENT_STATE_PAUSE:
                isArtificial = false;
                Logger.e(hashCode() + "%s------------------------------ CURRENT_STATE_PAUSE", "-video-player");
                // The progress timer also runs while paused, so the labels keep up with seeks made
                // in the paused state.
                startProgressTimer();
                if (auditionBinder != null) {
                    if (IS_ONSTOP) {
                        auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                    } else {
                        auditionBinder.getAuditionService().removeNotification();
                    }
                }
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (isCurrentMediaListener()) {
                    startProgressTimer();
                }
                break;
            case CURRENT_STATE_ERROR:
                showToast("当前课程播放资源,无法播放,请更换其他课程试试");
                isArtificial = false;
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().releaseMediaPlayer();
                }
                if (auditionBinder != null) {
                    if (IS_ONSTOP) {
                        auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                    } else {
                        auditionBinder.getAuditionService().removeNotification();
                    }
                }
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                Logger.e(hashCode() + "%s------------------------------ dismiss CURRENT_STATE_AUTO_COMPLETE", "-video-player");
                // The timer stops and the bar is reset, then one of three paths runs: skip when
                // isArtificial, stop after the current section, or move on.
                cancelProgressTimer();
                AutoCompleteProgressAndTime();
                if (isArtificial) {
                    // This return also skips checkStateUI and resolveUIState at the end of the
                    // method.
                    return;
                } else if (isCompleteFinish) {
                    try {
                        isCompleteFinish = false;
                        for (int i = 0; i < mTimerBeanList.size(); i++) {
                            mTimerBeanList.get(i).setChecked(false);
                        }
                        mTimerBeanList.get(0).setChecked(true);
                        timerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // ignored
                    }
                    mTvTiming.setText("定时关闭");//定时关闭
                    release();
                    currentPlayMusic = mediaList.get(playIndex);
                    if (auditionBinder != null) {
                        if (IS_ONSTOP) {
                            auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                        } else {
                            auditionBinder.getAuditionService().removeNotification();
                        }
                    }
                    setStartAfterPrepared(false);
                    loadWithComplete(currentPlayMusic.getAudio_url());
                } else if (mediaList.size() > playIndex + 1) {
                    ++playIndex;
                    currentPlayMusic = mediaList.get(playIndex);
                    load(currentPlayMusic.getAudio_url());
                    if (auditionBinder != null) {
                        if (IS_ONSTOP) {
                            auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                        } else {
                            auditionBinder.getAuditionService().removeNotification();
                        }
                    }
                } else {

                    // The last section has finished: the timer is turned off and the same section
                    // is prepared again after setStartAfterPrepared(false).
                    try {
                        isCompleteFinish = false;
                        for (int i = 0; i < mTimerBeanList.size(); i++) {
                            mTimerBeanList.get(i).setChecked(false);
                        }
                        mTimerBeanList.get(0).setChecked(true);
                        timerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // ignored
                    }
                    if (timerCounter != null) {
                        timerCounter.cancel();
                        timerCounter = null;
                    }
                    mTvTiming.setText("定时关闭");//定时关闭
                    release();
                    currentPlayMusic = mediaList.get(playIndex);
                    if (auditionBinder != null) {
                        if (IS_ONSTOP) {
                            auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                        } else {
                            auditionBinder.getAuditionService().removeNotification();
                        }
                    }
                    setStartAfterPrepared(false);
                    loadWithComplete(currentPlayMusic.getAudio_url());
                }
                break;
            case CURRENT_STATE_PAUSE_COMPLETE:
                isArtificial = false;
                Logger.e(hashCode() + "%s------------------------------ CURRENT_STATE_PAUSE_COMPLETE", "-video-player");
                startProgressTimer();
                if (auditionBinder != null) {
                    if (IS_ONSTOP) {
                        auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                    } else {
                        auditionBinder.getAuditionService().removeNotification();
                    }
                }
                break;
        }
        // The button flags and icons are recomputed after every state change except the
        // isArtificial early return.
        checkStateUI();
        resolveUIState(state);
    }

//----------

    /**
     * 打开播放列表
     */
    public void openMicroList() {
        // A new popup is built on each open while the adapter is reused; its clicks reach
        // onItemClick.
        popupWindow = new PopupWindow(MicroMediaActivity.this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupWindow_view = LayoutInflater.from(MicroMediaActivity.this).inflate(R.layout.pop_user_mdedia_list_layout, null, false);
        popupWindow.setContentView(popupWindow_view);
        setBackgroundAlpha(0.5f, MicroMediaActivity.this);
        TextView tv_positive_sequence = popupWindow_view.findViewById(R.id.tv_positive_sequence);//正序
        TextView tv_antitone = popupWindow_view.findViewById(R.id.tv_antitone);//倒序
        TextView tv_close = popupWindow_view.findViewById(R.id.tv_close);//取消
        mRecyclerView_mic_media_list = popupWindow_view.findViewById(R.id.recyclerView_mic_media_list);

        mRecyclerView_mic_media_list.setLayoutManager(new LinearLayoutManager(MicroMediaActivity.this));
        mRecyclerView_mic_media_list.setNestedScrollingEnabled(false);
        if (mMicroLessonsMediaListAdapter == null) {
            mMicroLessonsMediaListAdapter = new MicroLessonsMediaListAdapter(this);
        }
        mRecyclerView_mic_media_list.setAdapter(mMicroLessonsMediaListAdapter);
        mMicroLessonsMediaListAdapter.setOnItemClickListener(this);

        // An empty list leaves the adapter's data unchanged; onClick refuses to open the popup in
        // that case anyway.
        if (mediaList != null) {
            if (mediaList.size() > 0) {
                mMicroLessonsMediaListAdapter.setData(mediaList);
            }
        }
        //点击正序的时候是 0~n
        tv_positive_sequence.setOnClickListener(new OnMultiClickListener() {//正序
            @Override
            public void onMultiClick(View v) {
                if (mediaList != null) {
                    if (mIsReverse) {
                        if (mediaList.size() > 0) {
                            // Mirrors playIndex so it still points at the same section after the
                            // reverse. For example, with 5 sections, index 1 becomes 5 - 1 - 1 =
                            // 3.
                            playIndex = (mediaList.size() - playIndex - 1) < 0 ? 0 : (mediaList.size() - playIndex - 1);
                            checkStateUI();//更新UI状态
                            // mediaList is reversed in place, so playIndex, next/last and the
                            // adapter all follow the new order, while saveMediaInfo maps the index
                            // back.
                            Collections.reverse(mediaList);
                            mIsReverse = false;
                            mMicroLessonsMediaListAdapter.setData(mediaList);
                        }
                    }
                }
            }
        });

        //点击倒序的时候是n~0
        tv_antitone.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mediaList != null) {
                    if (!mIsReverse) {
                        if (mediaList.size() > 0) {
                            // The same mirroring as the ascending button, applied only when the
                            // list is not already reversed.
                            playIndex = (mediaList.size() - playIndex - 1) < 0 ? 0 : (mediaList.size() - playIndex - 1);
                            checkStateUI();//更新UI状态
                            mIsReverse = true;
                            Collections.reverse(mediaList);
                            mMicroLessonsMediaListAdapter.setData(mediaList);
                        }
                    }
                }
            }
        });

        tv_close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                popupWindow.dismiss();
                setBackgroundAlpha(1f, MicroMediaActivity.this);
            }
        });
        // The background drawable and outside touch let a tap outside close the popup, and the
        // dismiss listener restores the window's alpha.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);//设置pw获得焦点
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //关闭时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f, MicroMediaActivity.this);
            }
        });
    }

    //添加发布评论窗口
    public void submitComment() {
        // Full-screen popup; it replaces whatever popupWindow held, which is the popup the comment
        // response later dismisses.
        popupWindow = new PopupWindow(MicroMediaActivity.this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View popupWindow_view = LayoutInflater.from(MicroMediaActivity.this).inflate(R.layout.pop_submit_comment_layout, null, false);
        popupWindow.setContentView(popupWindow_view);
        setBackgroundAlpha(0.5f, MicroMediaActivity.this);
        TextView tv_submit_com = popupWindow_view.findViewById(R.id.tv_submit_com);//发布留言
        TextView tv_number = popupWindow_view.findViewById(R.id.tv_number);//字数
        et_feed = popupWindow_view.findViewById(R.id.et_feed);//内容

        et_feed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the untrimmed length of the text as it is typed.
                tv_number.setText(String.valueOf(editable.length()));

            }
        });

        //点击发布留言,申请审核
        tv_submit_com.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (et_feed.getText().toString().trim() != null) {
                    // Only a non-empty trimmed text is sent; whitespace alone gets the
                    // empty-content toast.
                    if (et_feed.getText().toString().trim().length() > 0) {
                        LogUtils.d("======添加评论了=====" + et_feed.getText().toString().trim());
                        addMicroLessonComData();
                    } else {
                        showToast("评论内容不能为空！");
                    }
                }
            }
        });


        //外部布局
        View layout_answer_popwindow = popupWindow_view.findViewById(R.id.layout_answer_popwindow);
        // A tap on the outer layout closes the popup, and the dismiss listener restores the alpha.
        layout_answer_popwindow.setOnClickListener(v -> popupWindow.dismiss());

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);//设置pw获得焦点
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //关闭时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f, MicroMediaActivity.this);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // A bought course can play any section. Otherwise only sections whose is_try is "1" play,
        // and an empty is_try does nothing.
        if (mIsBuy.equals("1")) {
            // The adapter shows mediaList itself, so its position is a valid playIndex in the
            // current order.
            playIndex = position;
            currentPlayMusic = mediaList.get(playIndex);
            load(currentPlayMusic.getAudio_url());
            if (auditionBinder != null) {
                if (IS_ONSTOP) {
                    auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                } else {
                    auditionBinder.getAuditionService().removeNotification();
                }
            }
            popupWindow.dismiss();
        } else {
            if (!TextUtils.isEmpty(mediaList.get(position).getIs_try())) {
                if (mediaList.get(position).getIs_try().equals("1")) {
                    playIndex = position;
                    currentPlayMusic = mediaList.get(playIndex);
                    load(currentPlayMusic.getAudio_url());
                    if (auditionBinder != null) {
                        if (IS_ONSTOP) {
                            auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                        } else {
                            auditionBinder.getAuditionService().removeNotification();
                        }
                    }
                    popupWindow.dismiss();
                } else {
                    showToast("该课程不免费试听哦!");
                }
            }
        }
    }


    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * 播放下一节,没有下一节时关闭定时
     */
    public void next() {
        // With no next section, the timer choice is reset to off and any countdown is cancelled
        // instead of moving.
        if (!isCanNext) {
            try {
                isCompleteFinish = false;
                for (int i = 0; i < mTimerBeanList.size(); i++) {
                    mTimerBeanList.get(i).setChecked(false);
                }
                mTimerBeanList.get(0).setChecked(true);
                timerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // ignored
            }
            if (timerCounter != null) {
                timerCounter.cancel();
                timerCounter = null;
            }
            mTvTiming.setText("定时关闭");//定时关闭
            return;
        }
        isArtificial = true;
        // isCanNext, computed by checkStateUI, guarantees that playIndex + 1 is still inside the
        // list.
        currentPlayMusic = mediaList.get(++playIndex);
        load(currentPlayMusic.getAudio_url());
        if (auditionBinder != null) {
            if (IS_ONSTOP) {
                auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
            } else {
                auditionBinder.getAuditionService().removeNotification();
            }
        }
    }

    public void last() {
        // isCanLast is false at index 0, so the decrement below cannot go negative.
        if (!isCanLast) {
            return;
        }
        isArtificial = true;
        currentPlayMusic = mediaList.get(--playIndex);
        load(currentPlayMusic.getAudio_url());
        if (auditionBinder != null) {
            if (IS_ONSTOP) {
                auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
            } else {
                auditionBinder.getAuditionService().removeNotification();
            }
        }
    }

    /**
     * 关闭暂停
     */
    public void closePause() {
        // Posted to the main looper because the notification callback may not run on the UI
        // thread; it pauses only when playback is active.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isPlaying()) {
                    updatePlayUI(false);
                    pause();
                }
            }
        });
    }

    public void startOrPause() {
        // In the error state, play is refused with a toast and the notification is refreshed with
        // a not-playing flag.
        if (mCurrentState == CURRENT_STATE_ERROR) {
            showToast("当前课程播放资源,无法播放,请更换其他课程试试");
            if (auditionBinder != null) {
                if (IS_ONSTOP) {
                    auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                } else {
                    auditionBinder.getAuditionService().removeNotification();
                }
            }
            return;
        }
        // checkStateUI sets this flag to false while preparing, so taps during preparation are
        // dropped.
        if (!isCanPlayPause) {
            return;
        }
        // The icon and the notification are updated first, then the player is paused or started.
        // The notification's play flag matches the action taken.
        if (isPlaying()) {
            updatePlayUI(false);
            if (auditionBinder != null) {
                if (IS_ONSTOP) {
                    auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
                } else {
                    auditionBinder.getAuditionService().removeNotification();
                }
            }
            pause();
        } else {
            updatePlayUI(true);
            if (auditionBinder != null) {
                if (IS_ONSTOP) {
                    auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), true, playIndex, this);
                } else {
                    auditionBinder.getAuditionService().removeNotification();
                }
            }
            start();
        }
    }

    public void load(String url) {
        // Resets the resume position so that the new section starts from zero, and so that a later
        // release does not resume at the old section's time.
        playPos = 0;
        isArtificial = false;
        // Active playback is stopped before setUp points the shared player at the new URL.
        if (isPlaying()) {
            stop();
            updatePlayUI(false);
        }
        Map<String, String> header = new HashMap<>();
        header.put("allowCrossProtocolRedirects", "true");
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "cacheAudio");
        setUp(url, true, file, header, "");
        startPlayLogic();
    }

    /**
     * Does the same steps as load; used after completion and after a timer end.
     */
    public void loadWithComplete(String url) {
        playPos = 0;
        isArtificial = false;
        if (isPlaying()) {
            stop();
            updatePlayUI(false);
        }
        Map<String, String> header = new HashMap<>();
        header.put("allowCrossProtocolRedirects", "true");
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "cacheAudio");
        setUp(url, true, file, header, "");
        startPlayLogic();
    }

    /**
     * Unlike load, keeps playPos and seeks to pos once started; start() uses it to rebuild a
     * released player at the last tick position.
     */
    public void loadWithPos(String url, long pos) {
        isArtificial = false;
        if (isPlaying()) {
            stop();
            updatePlayUI(false);
        }
        Map<String, String> header = new HashMap<>();
        header.put("allowCrossProtocolRedirects", "true");
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "cacheAudio");
        setUp(url, true, file, header, "");
        setSeekOnStart(pos);
        startPlayLogic();
    }

    public void startAutoStop(long time) {
        // A negative time turns the timer off and 0 stops after the current section. Both cancel
        // any running countdown.
        if (time < 0) {
            isCompleteFinish = false;
            isTimer = false;
            if (timerCounter != null) {
                timerCounter.cancel();
                timerCounter = null;
            }
        } else if (time == 0) {
            isCompleteFinish = true;
            isTimer = false;
            if (timerCounter != null) {
                timerCounter.cancel();
                timerCounter = null;
            }
        } else {
            isCompleteFinish = false;
            isTimer = true;
            if (timerCounter != null) {
                timerCounter.cancel();
                timerCounter = null;
            }
            // A positive time starts a countdown with a 1000 ms interval; timeFinish runs when it
            // ends.
            timerCounter = new AudioTimerCounter(time, 1000);
            timerCounter.setOnTimeFinish(this);
            timerCounter.start();
        }
    }

    @Override
    public void timeFinish() {
        // When the countdown ends, the choice is reset to off, progress updates stop, the player
        // is released, and the current section is prepared again after
        // setStartAfterPrepared(false).
        try {
            isCompleteFinish = false;
            for (int i = 0; i < mTimerBeanList.size(); i++) {
                mTimerBeanList.get(i).setChecked(false);
            }
            mTimerBeanList.get(0).setChecked(true);
            timerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // ignored
        }
        if (timerCounter != null) {
            timerCounter.cancel();
            timerCounter = null;
        }
        mTvTiming.setText("定时关闭");//定时关闭
        cancelProgressTimer();
        AutoCompleteProgressAndTime();
        release();
        currentPlayMusic = mediaList.get(playIndex);
        if (auditionBinder != null) {
            if (IS_ONSTOP) {
                auditionBinder.getAuditionService().updateNotification(microLessonDetailBean.getData().getTitle(), mediaList.size(), false, playIndex, this);
            } else {
                auditionBinder.getAuditionService().removeNotification();
            }
        }
        setStartAfterPrepared(false);
        loadWithComplete(currentPlayMusic.getAudio_url());
    }

//    =========================播放逻辑========================================

    public void updatePlayUI(boolean isPlay) {
        if (isPlay) {
            // runOnUiThread lets the service callbacks call this from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImgPlay.setImageResource(R.drawable.img_pause);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImgPlay.setImageResource(R.drawable.img_play);
                }
            });
        }
    }

    public boolean isPlaying() {
        return getGSYVideoManager().isPlaying();
    }

    public void start() {
        Logger.e("mCurrentState = %s,%s,%s,%s", mCurrentState, getGSYVideoManager().getLastState(), playPos, mCurrentPosition);
        // Branches on state: error gets a toast, a released player is rebuilt at playPos, and a
        // paused player resumes. Any other prepared state starts the manager directly, and an
        // unprepared one goes through startAfterPrepared.
        if (mCurrentState == CURRENT_STATE_ERROR) {
            showToast("当前课程播放资源,无法播放,请更换其他课程试试");

        } else if (mCurrentState == CURRENT_STATE_NORMAL) {
            loadWithPos(mediaList.get(playIndex).getAudio_url(), playPos);
        } else if (isStartAfterPrepared()) {
            if (this.mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume(true);
            } else {
                // Before starting the manager directly, other music is paused and transient audio
                // focus is requested; any exception from the start is swallowed.
                pauseMusic();
                try {
                    getGSYVideoManager().start();
                    if (mAudioManager != null) {
                        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                } catch (Exception e) {

                }
            }
        } else {
            startAfterPrepared();
        }
    }

    public void pause() {
        getGSYVideoManager().pause();
    }

    public void stop() {
        getGSYVideoManager().stop();
    }


    @Override
    public void startPlayLogic() {
        prepareVideo();
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Sets this activity as the shared manager's listener on every access, so the singleton
        // reports to whichever instance used it last.
        GSYVideoManager.instance().setListener(this);
        return GSYVideoManager.instance();
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
        Logger.i("-video-player onEnterSmallWidget: %s", url);
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        Logger.i("-video-player onTouchScreenSeekVolume: %s", url);
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        Logger.i("-video-player onTouchScreenSeekPosition: %s", url);
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        Logger.i("-video-player onTouchScreenSeekLight: %s", url);
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        Logger.i("-video-player onPlayError: %s", url);
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        Logger.i("-video-player onQuitSmallWidget: %s", url);
    }

    @Override
    public void releaseVideos() {
        // Releases every player held by the shared manager.
        GSYVideoManager.releaseAllVideos();
    }

    public void setSeekBarClickable(boolean isClickable) {
        // Clickable, enabled, selected and focusable are set together, so the seek bar is either
        // fully interactive or fully inert.
        if (isClickable) {
            mBarSeek.setClickable(true);
            mBarSeek.setEnabled(true);
            mBarSeek.setSelected(true);
            mBarSeek.setFocusable(true);
        } else {
            mBarSeek.setClickable(false);
            mBarSeek.setEnabled(false);
            mBarSeek.setSelected(false);
            mBarSeek.setFocusable(false);
        }
    }

    public void saveMediaInfo() {
        // Saves the index in server order. For example, a reversed list of 5 with playIndex 3 is
        // stored as 1, matching the order of the next list response.
        getSpUtils().saveInt("media_id", course_id);
        int position = playIndex;
        if (mIsReverse) {
            position = (mediaList.size() - playIndex - 1) < 0 ? 0 : (mediaList.size() - playIndex - 1);
        }
        getSpUtils().saveInt(String.format("mid_%s_pos", course_id), position);
    }

    public void saveMediaProgress(int progress, int section_id) {
        // Stores the position in milliseconds, as passed by setTextAndProgress and onDestroy,
        // under a key that is unique per course and section.
        getSpUtils().saveInt(String.format("mid_%s_%s_percent", course_id, section_id), progress);
    }

    public void resetProgressAndTime() {
        if (mBarSeek == null || mTvTotalTime == null || mTvPlayTime == null) {
            return;
        }
        // Clears the bar and labels only for a fresh start; a track resumed with a non-zero
        // playPos keeps its display.
        if (playPos == 0) {
            mBarSeek.setProgress(0);
            mBarSeek.setSecondaryProgress(0);
            mTvPlayTime.setText(CommonUtil.stringForTime(0));
            mTvTotalTime.setText(CommonUtil.stringForTime(0));
        }
    }

    public void AutoCompleteProgressAndTime() {
        if (mBarSeek == null || mTvTotalTime == null || mTvPlayTime == null) {
            return;
        }
        // Shows the bar full for the finished track, then resets it to zero. When called on the
        // main thread, runOnUiThread runs the reset immediately.
        playPos = 0;
        mBarSeek.setProgress(100);
        mBarSeek.setSecondaryProgress(100);
        mTvPlayTime.setText(mTvTotalTime.getText());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBarSeek.setProgress(0);
                mBarSeek.setSecondaryProgress(100);
                mTvPlayTime.setText(CommonUtil.stringForTime(0));
            }
        });
    }

    public void startProgressTimer() {
        // Cancels the previous timer first because a cancelled Timer cannot schedule again. A new
        // one ticks at once and then every 300 ms.
        cancelProgressTimer();
        updateProcessTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        updateProcessTimer.schedule(mProgressTimerTask, 0, 300);
    }

    public List<com.shuyu.gsyvideoplayer.model.VideoOptionModel> getvideoOptionModels() {
        // Option entries for the player library; onCreate installs them on the shared manager
        // before any track is set up.
        List<com.shuyu.gsyvideoplayer.model.VideoOptionModel> videoOptionModelList = new ArrayList<>();
        videoOptionModelList.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(IJKPLAYER_OPT_CATEGORY_PLAYER, "vn", 1));
        videoOptionModelList.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(IJKPLAYER_OPT_CATEGORY_PLAYER, "nodisp", 1));
        videoOptionModelList.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(IJKPLAYER_OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1));
        videoOptionModelList.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(IJKPLAYER_OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1));
        videoOptionModelList.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(IJKPLAYER_OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1));
        videoOptionModelList.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(IJKPLAYER_OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1));
        videoOptionModelList.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(IJKPLAYER_OPT_CATEGORY_PLAYER, "soundtouch", 1));
        videoOptionModelList.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(IJKPLAYER_OPT_CATEGORY_FORMAT, "fflags", "fastseek"));
        videoOptionModelList.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(IJKPLAYER_OPT_CATEGORY_PLAYER, "max-fps", 30));
        videoOptionModelList.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(IJKPLAYER_OPT_CATEGORY_PLAYER, "framedrop", 1));
        videoOptionModelList.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(IJKPLAYER_OPT_CATEGORY_PLAYER, "reconnect", 5));
        return videoOptionModelList;
    }

    @Override
    public void onBackFullscreen() {

    }

    public int getSpLastIndex() {
        try {
            int index = getSpUtils().getInt(String.format("mid_%s_pos", course_id));
            // A stored value of -1 or a failed read becomes index 0; the list handler also clamps
            // values that are too large.
            return index == -1 ? 0 : index;
        } catch (Exception e) {
            return 0;
        }
    }

    public int getSpLastPlayPos(int section_id) {
        try {
            // A stored value of -1 or a failed read becomes 0, which the list handler treats as no
            // saved position.
            int pos = getSpUtils().getInt(String.format("mid_%s_%s_percent", course_id, section_id));
            return pos == -1 ? 0 : pos;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void setTopApp() {
        // The status bar panel is collapsed before SystemHelper.setTopApp brings this activity
        // forward.
        collapseStatusBar();
        SystemHelper.setTopApp(this);
    }

    public void collapseStatusBar() {

        // Does nothing when the statusbar system service is unavailable.
        Object statusBarService = getSystemService("statusbar");
        if (statusBarService == null) {
            return;
        }
        try {
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method method = null;
            // Calls StatusBarManager through reflection, using collapse on API 16 and below and
            // collapsePanels above; any failure is only printed.
            if (Build.VERSION.SDK_INT <= 16) {
                method = statusBarManager.getMethod("collapse");
            } else {
                method = statusBarManager.getMethod("collapsePanels");
            }
            method.setAccessible(true);
            method.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
