/*
 * Implements a group chat screen for the group id passed in the intent. It loads the latest
 * messages, keeps polling for new ones, pages in older messages on pull-down, sends text, recorded
 * audio and images, and plays voice messages one after another. Startup runs onCreate, then
 * initView, initEvent and initData. The first fetch (getInitNewChatMsgList) ends by calling
 * queryNewMsg, which posts to WeakHandler; WeakHandler calls getNewChatMsgList, and each poll
 * schedules the next one. Shared state includes the adapter (created once by initAndCheckAdapter),
 * playingVoice and unreadVoiceQuene for playback, and SnappyDB flags keyed by message id that mark
 * voice messages as unplayed (true) or played (false).
 */
package com.selmeto.app.ui.microlesson.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeto.app.R;
import com.selmeto.app.base.BaseChatMsgActivity;
import com.selmeto.app.base.SwanApplication;
import com.selmeto.app.bean.ChatMessageListBean;
import com.selmeto.app.custom.AudioView;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.NoLoadingBaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.EmptyControlVideo;
import com.selmeto.app.ui.components.MeRefreshFooter;
import com.selmeto.app.ui.components.StateButton;
import com.selmeto.app.ui.microlesson.adapter.ChartMsgListNAdapter;
import com.selmeto.app.ui.microlesson.adapter.OnMultiNbClickListener;
import com.selmeto.app.util.ChatUiHelper;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.FileUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.snappydb.SnappydbException;
import com.snappydb.DB;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatMsgListActivity extends BaseChatMsgActivity implements
        View.OnClickListener,
        BaseObserver.LoadState<String>,
        BaseChatMsgActivity.PermissionCheckedLister,
        AudioView.Callback, VideoAllCallBack {

    /**
     * Side markers for the values returned by getIsOrSo; insertVoicMsg and the item click handler
     * compare against the literal "left" rather than these constants.
     */
    public static final String mSenderId = "right";
    public static final String mTargetId = "left";
    /**
     * Once true, onRefresh finishes the pull-down animation after 500 ms without sending a
     * request. setNoMoreData sets it after a refresh returns no data.
     */
    protected boolean mNoMoreData = false;
    /**
     * Read from the intent in onCreate. When it is null, initData never starts the first fetch, so
     * the polling loop never starts either.
     */
    private String im_group_id;
    //内容布局
    private LinearLayout mLlContent;
    private EditText mEtContent;
    private RelativeLayout mRlBottomLayout;
    private ImageView mIvAdd;
    private ImageView mIvEmo;
    private StateButton mBtnSend;
    //添加
    private RelativeLayout bottom_layoutAdd;
    private ImageView mIvAudio;
    private AudioView mBtnAudio;
    private LinearLayout mLlEmotion;
    private LinearLayout mLlAdd;
    private ChatUiHelper mUiHelper;

    private PopupWindow mPopupWindow;
    private ImageView mImageView;
    private TextView mTvRecodeTitle;
    private TextView mTvTime;

    private ImageView mImgBack;
    private TextView mTvTitle;


    private ChartMsgListNAdapter adapter;
    private String maxCreateAt = "";
    private String roomDbName = "room_db";

    private RecyclerView recyclerView;
    private int recyclerViewGHeight;
    private SmartRefreshLayout refreshLayout;

    /**
     * Ordered map from adapter position to a voice message still waiting to be played after the
     * current one. playVoice builds it from the click handler's scan, and loopPlayVoice drains it
     * one entry per completed clip.
     */
    private Map<Integer, ChatMessageListBean.DataBean> unreadVoiceQuene;
    /**
     * Retrofit service shared by the three list requests. It is created lazily in initData,
     * getNewChatMsgList and getInitNewChatMsgList, so whichever runs first creates it.
     * getChatMsgListRefresh does not create it and relies on it already being set.
     */
    private APIService mApiService_like;

    //图库选择
    private List<String> mPathList;
    //拍照
    private String takePhotoFileName;
    public static final int REQUEST_CAMERA_CODE = 999;
    public static final int REQUEST_TAKE_PHOTO = 888;
    /**
     * One observer reused for every pull-down refresh. It reports back to this activity's own
     * onNext and error, which read typeload to decide what to do.
     */
    private BaseObserver<String> mObserver;
    private LinearLayout rlTakephoto;
    private LinearLayout rlPhoto;
    private LinearLayout denySayLayout;
    private LinearLayout msgUiLayout;

    /**
     * Mirrors the last value given to denySay. setIsdenySayb changes only this flag, not the
     * layouts.
     */
    private boolean isdenySayb;


    /**
     * Swaps the input bar (msgUiLayout) for the muted notice (denySayLayout) or back again. It is
     * first called from initView with the intent's can_talk, then after each non-empty fetch with
     * the first returned message's can_talk.
     */
    public void denySay(boolean isTrue) {
        this.isdenySayb = isTrue;
        if (isTrue) {
            msgUiLayout.setFocusable(true);//如果是禁言了，就设置其他支持获取焦点的控件获取焦点，不受那个不可编辑的影响。
            msgUiLayout.setFocusableInTouchMode(true);
            msgUiLayout.setVisibility(View.GONE);
            denySayLayout.setVisibility(View.VISIBLE);
        } else {
            msgUiLayout.setFocusable(false);
            msgUiLayout.setFocusableInTouchMode(false);
            msgUiLayout.setVisibility(View.VISIBLE);
            denySayLayout.setVisibility(View.GONE);
        }
    }

    public boolean isdenySayb() {
        return isdenySayb;
    }

    public void setIsdenySayb(boolean isdenySayb) {
        this.isdenySayb = isdenySayb;
    }

    /**
     * Describes the voice clip that is playing: "playing" holds the message id, "data" the bean
     * and "pos" its adapter position. An empty object means nothing is playing. playVoice and
     * loopPlayVoice fill it; stopping, completing and tapping the playing item clear it.
     */
    private JSONObject playingVoice = new JSONObject();

    public JSONObject getPlayingVoice() {
        return playingVoice;
    }

    public void setPlayingVoice(JSONObject playingVoice) {
        this.playingVoice = playingVoice;
    }

    private String mchatMsgId = "";
    /**
     * The single player used to play voice clips, so only one clip can sound at a time. Its events
     * arrive through this activity's VideoAllCallBack methods.
     */
    private EmptyControlVideo video_player;


    /**
     * Key-value store taken from the application. Keys are message ids. insertVoicMsg writes true
     * for a voice message not yet played, and onPrepared overwrites it with false once playback
     * starts.
     */
    private DB snappyDB = null;


    private String roomTableName;
    /**
     * Set to true when playback is stopped by a tap, stopPlayVoice or the else branch of
     * loopPlayVoice. Set back to false each time a clip is started.
     */
    private boolean isTakeStop=false;

    /**
     * Both is_me and can_talk must be read before initView, because initView compares them to
     * choose the initial mute state. The handler must exist before initData starts the fetch that
     * later posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg_list_n);

        snappyDB = SwanApplication.getSnappyDB();
        weekHandler = new WeakHandler(this);
        im_group_id = getIntent().getStringExtra("im_group_id");
        is_me = getIntent().getStringExtra("is_me");
        try {
            // can_talk arrives as an int extra but is kept as a string so it can be compared with
            // the "0"/"1" strings from getCan_talk. For example, an extra of 1 becomes "1", and a
            // missing extra gives "0", which initView treats as muted.
            can_talk = String.valueOf(getIntent().getIntExtra("can_talk", 0));
        } catch (Exception e) {
            can_talk = "0";
        }
        // Gives, for example, "room_42" for group id "42".
        roomTableName = "room_" + im_group_id;
        initView();
        initEvent();
        initData();

    }

    /**
     * Holds the activity through a WeakReference, so a queued poll message does not keep a
     * finished activity alive. Any message it receives, whatever its what value, triggers a poll
     * of the latest 10 messages with createAt "0".
     */
    private static class WeakHandler extends Handler {
        private WeakReference<Activity> mContextWeakReference;

        WeakHandler(Activity activity) {
            mContextWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatMsgListActivity activity = (ChatMsgListActivity) mContextWeakReference.get();
            // A null reference means the activity has been collected, and the message is then
            // dropped without polling.
            if (activity != null) {
                //执行业务逻辑操作
                activity.getNewChatMsgList(activity.im_group_id, "0", "10");
            }
        }
    }

    /**
     * Drives the polling loop. After onDestroy sets it to null, the sends in queryNewMsg and
     * queryNewMsgTimer throw inside their try blocks, so a poll response arriving late schedules
     * nothing more.
     */
    private Handler weekHandler;

    private OrientationUtils orientationUtils;

    @Override
    protected void onDestroy() {
        // Removes the queued poll before the handler reference is dropped, so no further poll
        // starts from the queue.
        weekHandler.removeMessages(1);
        weekHandler = null;

        video_player.release();
        if (orientationUtils != null)
            orientationUtils.releaseListener();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Callbacks are detached before all players are released, so events raised during the
        // release are not routed into this activity's playback handlers.
        video_player.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        super.onBackPressed();
    }

    /**
     * Builds the full-screen recording overlay only once, and looks up its image, title and
     * countdown views for the recording callbacks. It is made non-focusable and not
     * outside-touchable so it does not take focus from the window beneath while recording.
     */
    private void initPopWindow() {
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_audio, null);
            mImageView = view.findViewById(R.id.image_view);
            mTvRecodeTitle = view.findViewById(R.id.tv_recode);
            mTvTime = view.findViewById(R.id.tv_time);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
        }
    }

    /**
     * Must run after initView has looked up every view it binds. ChatUiHelper takes over switching
     * between the keyboard, emoji panel, add panel and audio button.
     */
    private void initChatUi() {
        mBtnAudio.setCallback(this);
        mUiHelper = ChatUiHelper.with(this);
        mUiHelper.bindContentLayout(mLlContent)
                .bindttToSendButton(mBtnSend)
                .bindEditText(mEtContent)
                .bindBottomLayout(mRlBottomLayout)
                .bindBottomLayoutAdd(bottom_layoutAdd)
                .bindEmojiLayout(mLlEmotion)
                .bindAddLayout(mLlAdd)
                .bindToAddButton(mIvAdd)
                .bindToEmojiButton(mIvEmo)
                .bindAudioBtn(mBtnAudio)
                .bindAudioIv(mIvAudio)
                .bindEmojiData();

        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 列表底部上移（如软键盘弹起）时滚动到最后一条
                if (bottom < oldBottom) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            inputByRecyclerViewScoll();
                        }
                    });
                }
            }
        });

        // Any touch on the list collapses the input panels. Returning false lets the list still
        // handle scrolling and item clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.t("playVoice").d("recyclerView.setOnTouchListener");
                hideChartUI();
                return false;
            }
        });
    }

    /**
     * Collapses both bottom panels and the keyboard, drops focus from the input, and resets the
     * emoji button icon. It is called before sending images, on list touches and on item clicks.
     */
    public void hideChartUI() {
        mUiHelper.hideBottomLayout(false);
        mUiHelper.hideBottomLayoutAdd(false);
        mUiHelper.hideSoftInput();
        mEtContent.clearFocus();
        mIvEmo.setImageResource(R.drawable.ic_emoji);
    }

    /**
     * Length in whole seconds of the recording in progress. onRecording updates it and onAudioStop
     * sends it with the audio upload.
     */
    private long voiceTime = 0;

    /**
     * imageLevelCount animates the microphone drawable: each onRecording call adds imageLevelStep,
     * and after passing 8000 it jumps back to imageLevel. Starting from 4500 it runs 4750, 5000, …
     * 8000, then 8250 exceeds 8000 and it resets to 4500, a 15-step cycle.
     */
    private int imageLevelCount = 4500;
    private int imageLevel = 4500;
    private int imageLevelStep = 250;
    /**
     * is_me "1" means the input is never muted. Otherwise can_talk "0" mutes and "1" unmutes; any
     * other value leaves the current state.
     */
    private String is_me = "0";
    private String can_talk = "0";

    /**
     * Resets the record button and hides the overlay, so a recording interrupted by leaving the
     * screen does not leave the overlay showing.
     */
    @Override
    protected void onStop() {
        mBtnAudio.restoreMp3Record();//话筒复位
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onStop();
    }

    /**
     * Stops any voice clip before showing the overlay, so playback does not run while the user
     * records.
     */
    @Override
    public void onAudioStart() {
        Logger.t("playVoice").d("Activity->onAudioStart");

        stopPlayVoice();

        mTvRecodeTitle.setText("开始录音");
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * 停止播放
     */
    public void stopPlayVoice() {
        // Acts only when a clip is marked playing and the player really is playing. isTakeStop
        // records that the stop was deliberate, and the list is redrawn so the item loses its
        // playing state.
        if (playingVoice.getString("playing") != null) {
            Logger.t("playVoice").d("stopPlayVoice:%s", playingVoice.getInteger("pos"));
            if (video_player.getGSYVideoManager().isPlaying()) {
                isTakeStop = true;
                playingVoice.clear();
                video_player.getGSYVideoManager().stop();
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Cancel resets the level and hides the overlay, and nothing is uploaded.
     */
    @Override
    public void onAudioCancel() {
        mImageView.getDrawable().setLevel(imageLevel);
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private long changemills = 0;

    /**
     * Converts the elapsed time to whole seconds and shows a countdown from 60. For example, mills
     * 12500 gives seconds 12 and shows "48". The view updates go through runOnUiThread because
     * views must be changed on the main thread.
     */
    @Override
    public void onRecording(final double mills, double soundValue) {
        Logger.t("playVoice").d("时长：%s", mills);

        int seconds = (int) (mills / 1000d);
        voiceTime = seconds;
        int time = 60 - seconds;
        final String countDuration = String.valueOf(time);
        imageLevelCount += imageLevelStep;
        if (imageLevelCount > 8000) {
            imageLevelCount = imageLevel;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvTime.setText(countDuration);
                mImageView.getDrawable().setLevel(imageLevelCount);
            }
        });
    }

    /**
     * Uploads the recording only when the "login" preference is true. The file goes as multipart
     * part "uploadFile" typed audio/mpeg, with voiceTime as the duration. parseChatData only
     * parses and logs the reply, so the new message reaches the list through polling.
     */
    @Override
    public void onAudioStop(final String audioFullPath) {
        Logger.t("playVoice").d("Activity->onAudioStop-:%s", audioFullPath);
        mImageView.getDrawable().setLevel(imageLevel);
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }

        APIService append_URLRetrofit = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            final File file = new File(audioFullPath);
            //给上传文件设置content-type
            RequestBody requestFile = RequestBody.create(okhttp3.MediaType.parse("audio/mpeg"), file);
            //给上传的文件添加到请求body中
            MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestFile);
            Observable<String> sendAudioMsg = append_URLRetrofit.sendAudioMsg(im_group_id, body, "" + voiceTime);

            RetrofitUtil.doHttpRequest(sendAudioMsg, new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    Logger.t("playVoice").d("Activity->onAudioUpload-error");
                }

                @Override
                public void onNext(String data) {
                    Logger.t("playVoice").d("Activity->onAudioUpload-:%s-sucess",audioFullPath);
                    parseChatData(data);
                }
            },this));
        }
    }

    /**
     * Starts the first fetch only when a group id is present. If not logged in,
     * getInitNewChatMsgList sends nothing and polling never starts.
     */
    @Override
    public void initData() {
        if (mApiService_like == null) {
            mApiService_like = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit();
        }

        if (im_group_id != null) {
            getInitNewChatMsgList(im_group_id, "0", "10");
        }
    }


    //获取新的聊天记录 定时
    private void getNewChatMsgList(String im_group_id, String createAt, String limit) {
        long startTime = System.currentTimeMillis();

        if (mApiService_like == null) {
            mApiService_like = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit();
        }


        Observable<String> chatMsgList = mApiService_like.getChatMsgList(im_group_id, createAt, limit);

        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(chatMsgList, new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String response) {
                    // containsKey only records whether the adapter already exists.
                    boolean containsKey = false;
                    if (adapter == null) {
                    } else {
                        containsKey = true;
                    }

                    if (DataUtils.disposeErrorCode(ChatMsgListActivity.this, response)) {
                        if (response != null) {
                            ChatMessageListBean chatMessageListBean = GsonUtil.getInstance().parseJson(response, ChatMessageListBean.class);
                            //监测数据里面的问题文件
                            List<ChatMessageListBean.DataBean> resData = checkDataRest(chatMessageListBean.getData());

                            // An empty or fully filtered result changes nothing in the list, but
                            // the next poll is still scheduled below.
                            if (resData != null && resData.size() > 0) {
                                if (is_me != null) {
                                    if (!is_me.equals("1")) {
                                        if (resData.get(0).getCan_talk().equals("0")) {
                                            denySay(true);
                                        } else if (resData.get(0).getCan_talk().equals("1")) {
                                            denySay(false);
                                        }
                                    } else {
                                        denySay(false);
                                    }
                                }
                                List<ChatMessageListBean.DataBean> mData = null;
                                if (containsKey) {
                                    mData = adapter.getData();
                                }
                                // Deduplicates by id: each returned id is mapped to its index, ids
                                // already in the adapter have that slot set to null, and then the
                                // nulls are removed. For example, returned [a,b,c] with b already
                                // shown becomes [a,null,c] and then [a,c]. Nulling before removing
                                // keeps the stored indices valid.
                                if (mData != null) {
                                    //需要比较数据
                                    //先存入map
                                    Map<String, Integer> mapData = new HashMap<>();
                                    for (int i = 0; i < resData.size(); i++) {
                                        mapData.put(resData.get(i).getId(), i);
                                    }
                                    for (int i = 0; i < mData.size(); i++) {
                                        ChatMessageListBean.DataBean dataBean = mData.get(i);
                                        String id = dataBean.getId();
                                        if (mapData.containsKey(id)) {
                                            resData.set(mapData.get(id), null);  //找到元素 变成null
                                        }
                                    }
                                    // Removing from the end means earlier indices do not shift
                                    // while the loop runs.
                                    for (int i = resData.size() - 1; i >= 0; i--) {
                                        if (resData.get(i) == null) {
                                            resData.remove(i);
                                        }
                                    }

                                    // Marks new incoming voice messages as unplayed in SnappyDB
                                    // before they are shown.
                                    insertVoicMsg(resData);
                                    adapter.addAll(resData);
                                    // The list follows new messages only when it was already at
                                    // the bottom, so a user reading older messages is not pulled
                                    // away.
                                    boolean slideToBottom = isSlideToBottom(recyclerView);
                                    if (slideToBottom){
                                        if (adapter.getItemCount() > 0) {
                                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                        }
                                    }
                                } else {
                                    // The first non-empty result creates the adapter; later polls
                                    // take the merge branch above.
                                    insertVoicMsg(resData);
                                    initAndCheckAdapter(resData);
                                }
                            }

                        }
                    }
                    //每过1秒查询一次
                    long endTimec = System.currentTimeMillis();
                    // Integer division: a request taking 999 ms gives 0 and waits another second,
                    // while one taking 1999 ms gives 1 and polls again at once. A cycle therefore
                    // starts roughly every second or more.
                    if ((endTimec - startTime) / 1000 >= 1) {
                        //如果 请求时间超过 1s 则下一次马上执行
                        queryNewMsg();
                    } else {
                        //如果 请求时间不足 1s 则下一次延迟1s进行请求
                        queryNewMsgTimer(1000L);
                    }
                }

                @Override
                public void error(Throwable e) {
                    Logger.e(e, "getNewChatMsgList:%s", e.getMessage());
                    // A failed poll retries immediately, with no delay.
                    queryNewMsg();
                }
            },this, false));
        }
    }


    /**
     * Handles the response the same way as getNewChatMsgList, but on both success and error it
     * calls queryNewMsg straight away. This is what starts the polling loop.
     */
    private void getInitNewChatMsgList(String im_group_id, String createAt, String limit) {

        if (mApiService_like == null) {
            mApiService_like = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit();
        }


        Observable<String> chatMsgList = mApiService_like.getChatMsgList(im_group_id, createAt, limit);

        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(chatMsgList, new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String response) {
                    boolean containsKey = false;
                    if (adapter == null) {
                    } else {
                        containsKey = true;
                    }

                    if (DataUtils.disposeErrorCode(ChatMsgListActivity.this, response)) {
                        if (response != null) {
                            ChatMessageListBean chatMessageListBean = GsonUtil.getInstance().parseJson(response, ChatMessageListBean.class);
                            List<ChatMessageListBean.DataBean> resData = checkDataRest(chatMessageListBean.getData());
                            if (resData != null && resData.size() > 0) {
                                if (is_me != null) {
                                    if (!is_me.equals("1")) {
                                        if (resData.get(0).getCan_talk().equals("0")) {
                                            denySay(true);
                                        } else if (resData.get(0).getCan_talk().equals("1")) {
                                            denySay(false);
                                        }
                                    } else {
                                        denySay(false);
                                    }
                                }

                                List<ChatMessageListBean.DataBean> mData = null;
                                if (containsKey) {
                                    mData = adapter.getData();
                                }
                                if (mData != null) {
                                    //需要比较数据
                                    //先存入map
                                    Map<String, Integer> mapData = new HashMap<>();
                                    for (int i = 0; i < resData.size(); i++) {
                                        mapData.put(resData.get(i).getId(), i);
                                    }
                                    for (int i = 0; i < mData.size(); i++) {
                                        ChatMessageListBean.DataBean dataBean = mData.get(i);
                                        String id = dataBean.getId();
                                        if (mapData.containsKey(id)) {
                                            resData.set(mapData.get(id), null);
                                        }
                                    }
                                    for (int i = resData.size() - 1; i >= 0; i--) {
                                        if (resData.get(i) == null) {
                                            resData.remove(i);
                                        }
                                    }

                                    insertVoicMsg(resData);
                                    adapter.addAll(resData);
                                    boolean slideToBottom = isSlideToBottom(recyclerView);
                                    if (slideToBottom){
                                        if (adapter.getItemCount() > 0) {
                                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                        }
                                    }
                                } else {
                                    insertVoicMsg(resData);
                                    initAndCheckAdapter(resData);
                                }
                            }

                        }
                    }
                    queryNewMsg();
                }

                @Override
                public void error(Throwable e) {
                    Logger.e(e, "getInitNewChatMsgList:%s", e.getMessage());
                    queryNewMsg();
                }
            },this, true));
        }
    }

    /**
     * True when the visible extent plus the scrolled offset reaches the total content height. For
     * example, range 2000 and extent 800 give true at offset 1200 and false at offset 1100. A null
     * view gives false.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        //computeVerticalScrollExtent: 当前屏幕所看到的子项目总高度
        //computeVerticalScrollOffset: 当前屏幕之前滑过的距离
        //computeVerticalScrollRange RecyclerView: 中 子项的总高度
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Sends a text message under commandName, which is "G" from onClick, with msgText already
     * Base64-encoded. Send errors are ignored, and the reply is only parsed and logged, so the
     * message appears when the next poll fetches it.
     */
    private void sendTextChatMsg(String im_group_id, String commandName, String msgText) {
        APIService append_URLRetrofit = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            Observable<String> sendTextChatMsg = append_URLRetrofit.sendTextChatMsg(im_group_id, commandName, msgText);
            RetrofitUtil.doHttpRequest(sendTextChatMsg, new NoLoadingBaseObserver(new NoLoadingBaseObserver.LoadState<String>() {
                @Override
                public void onNext(String response) {
                    LogUtils.d("=====发送聊天=列表====" + response);
                    if (DataUtils.disposeErrorCode(ChatMsgListActivity.this, response)) {
                        if (response == null) {
                            return;
                        }
                        if (response != null) {
                            parseChatData(response);
                        }
                    }
                }

                @Override
                public void error(Throwable e) {

                }
            },this));
        }
    }

    /**
     * Jumps to the last item; it does nothing while there is no adapter or it is empty.
     */
    public void inputByRecyclerViewScoll() {
        boolean isAdapter = false;
        if (adapter == null) {
            isAdapter = false;
        } else {
            isAdapter = true;
        }
        if (isAdapter && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }


    /**
     * initPopWindow runs first so the overlay views exist before any recording callback.
     * initChatUi runs only after every view is found. The mute decision at the end depends on
     * is_me and can_talk from onCreate.
     */
    @Override
    public void initView() {
        //popupwindw
        initPopWindow();
        video_player = findViewById(R.id.video_player);
        //title bar
        mImgBack = findViewById(R.id.img_chat_back);
        mTvTitle = findViewById(R.id.tv_chat_title);
        //chat list
        mLlContent = findViewById(R.id.llContent);
        msgUiLayout = findViewById(R.id.msgUi);
        //bottom setting bar
        mEtContent = findViewById(R.id.et_content);
        mRlBottomLayout = findViewById(R.id.bottom_layout);
        bottom_layoutAdd = findViewById(R.id.bottom_layoutAdd);
        mIvAdd = findViewById(R.id.ivAdd);
        mIvEmo = findViewById(R.id.ivEmo);
        mBtnSend = findViewById(R.id.btn_send);
        mIvAudio = findViewById(R.id.ivAudio);
        mBtnAudio = findViewById(R.id.btnAudio);
        mLlEmotion = findViewById(R.id.rlEmotion);
        mLlAdd = findViewById(R.id.llAdd);
        recyclerView = findViewById(R.id.msg_recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        denySayLayout = findViewById(R.id.denySayLayout);

        //图库、拍照
        rlPhoto = findViewById(R.id.rlPhoto);
        rlTakephoto = findViewById(R.id.rlTakephoto);
        initChatUi();

        mTvTitle.setText("群聊");
        mImgBack.setOnClickListener(this);


        // Routes every player event to this activity, which is how onPrepared and onAutoComplete
        // drive the voice queue.
        video_player.setVideoAllCallBack(this);

        refreshLayout.setHeaderHeight(46);
        refreshLayout.setFooterHeight(46);
        refreshLayout.setHeaderInsetStart(0);
        refreshLayout.setFooterInsetStart(0);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setDragRate(0.5f);

        // Turns off change animations so the frequent notifyDataSetChanged calls during voice
        // playback do not make items flash, then removes the animator altogether. Any exception
        // here is ignored.
        try {
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator)
                //设置RecyclerView 禁止刷新闪动
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.setItemAnimator(null);
            recyclerView.setAnimation(null);
        } catch (Exception e) {

        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // stackFromEnd keeps a short list pinned to the bottom like a chat. While the adapter is
        // still null the target position is 0.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.scrollToPositionWithOffset(adapter == null?0:adapter.getItemCount() - 1, Integer.MIN_VALUE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only pull-down is used, to load older messages; onLoadMore is left empty.
        refreshLayout.setEnableLoadMore(false);

        //刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Requests 10 messages older than the first (oldest) item shown, passing that item's
            // createAt. With no adapter or an empty list it sends "0" and "0". If the first item
            // has no createAt, no request is sent.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                if (mNoMoreData) {
                    refreshLayout.finishRefresh(500);
                } else {
                    if (adapter == null) {
                        //去刷新数据
                        getChatMsgListRefresh(im_group_id, "0", "0", "refresh");
                    } else {
                        if (adapter.getData().size() > 0) {
                            ChatMessageListBean.DataBean data = adapter.getData().get(0);
                            if (data != null && data.getCreateAt() != null) {
                                //去刷新数据
                                getChatMsgListRefresh(im_group_id, data.getCreateAt(), "10", "refresh");
                            }
                        } else {
                            //去刷新数据
                            getChatMsgListRefresh(im_group_id, "0", "0", "refresh");
                        }
                    }
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载

            }

        });
        // Initial mute state taken from the intent; the first fetched message's can_talk replaces
        // it later.
        if (!is_me.equals("1")) {
            if (can_talk.equals("0")) {//禁言
                denySay(true);
            } else if (can_talk.equals("1")) {//未禁言
                denySay(false);
            }
        } else {//是自己
            denySay(false);
        }

    }

    /**
     * typeload is set before the request because the shared mObserver delivers to onNext, which
     * switches on it. Only the "login" preference gates the request.
     */
    private void getChatMsgListRefresh(String groupId, String createAt, String limit, final String refresh) {
        typeload = refresh;
        Observable<String> chatMsgList = mApiService_like.getChatMsgList(groupId, createAt, limit);
        if (mObserver == null) {
            mObserver = new BaseObserver<String>(this,this,false);
        }
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(chatMsgList, mObserver);
        }


    }

    /**
     * A failed refresh only stops the pull-down animation; mNoMoreData is left unchanged.
     */
    @Override
    public void error(Throwable e) {
        refreshLayout.finishRefresh();
    }

    /**
     * Handles pull-down results. Older messages are inserted at index 0 when the adapter exists,
     * or used to create it otherwise. An empty page ends the refresh and disables further loading.
     * Here the mute check reads the raw data before checkDataRest filters it.
     */
    @Override
    public void onNext(String response) {
        boolean containsKey = false;
        if (adapter == null) {
        } else {
            containsKey = true;
        }
        if (DataUtils.disposeErrorCode(ChatMsgListActivity.this, response)) {
            if (response == null) {
                return;
            }
            if (response != null) {
                ChatMessageListBean chatMessageListBean = GsonUtil.getInstance().parseJson(response, ChatMessageListBean.class);
                if (chatMessageListBean.getData() != null && chatMessageListBean.getData().size() > 0) {
                    if (is_me != null) {
                        if (!is_me.equals("1")) {
                            if (chatMessageListBean.getData().get(0).getCan_talk().equals("0")) {
                                denySay(true);
                            } else if (chatMessageListBean.getData().get(0).getCan_talk().equals("1")) {
                                denySay(false);
                            }
                        } else {
                            denySay(false);
                        }
                    }
                    List<ChatMessageListBean.DataBean> resData = checkDataRest(chatMessageListBean.getData());
                    // Only "refresh" is handled. Any other typeload neither updates the list nor
                    // finishes the refresh animation.
                    switch (typeload) {
                        case "refresh":
                            if (containsKey) {
                                insertVoicMsg(resData);
                                adapter.addAll(0, resData);
                            } else {
                                insertVoicMsg(resData);
                                initAndCheckAdapter(resData);
                            }
                            refreshLayout.finishRefresh(true);
                            break;
                    }
                } else {
                    refreshLayout.finishRefresh(true);
                    setNoMoreData(true);
                }
            }
        }


    }

    /**
     * Looks up the view with id meRefreshHeader as a MeRefreshFooter and passes it the flag.
     * mNoMoreData becomes true whatever the argument is. A missing view or wrong type throws
     * inside the try and is only logged.
     */
    public void setNoMoreData(boolean noMoreData) {
        try {
            mNoMoreData = true;
            MeRefreshFooter footer = refreshLayout.findViewById(R.id.meRefreshHeader);
            footer.setNoMoreData(noMoreData);
        } catch (Exception e) {
            Logger.e(e,"setNoMoreData:%s",e.getMessage());
        }
    }

    /**
     * For each incoming voice message (file type "2") on the "left" side, stores true under its id
     * only if the key is absent. A clip already marked false (played) is never reset to unplayed.
     * Each item has its own try, so one item with missing fields does not stop the rest.
     */
    public void insertVoicMsg(List<ChatMessageListBean.DataBean> resData) {
        for (int i = 0; i < resData.size(); i++) {
            try {
                ChatMessageListBean.DataBean dataBean = resData.get(i);
                String id = dataBean.getId();
                if (dataBean.getIsOrSo().equals("left") && dataBean.getIsFileType().equals("2")) {
                    if (snappyDB != null) {
                        try {
                            if (!snappyDB.exists(id)) {//如果不存在
                                snappyDB.putBoolean(id, true);
                            }
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a filtered copy and leaves the caller's list untouched. Voice items whose duration
     * is "0" or whose path is empty are dropped. For example, [text, voice "0", voice "5"] gives
     * [text, voice "5"]. The backward loop keeps removals from skipping elements.
     */
    public List<ChatMessageListBean.DataBean> checkDataRest(List<ChatMessageListBean.DataBean> data) {
        List<ChatMessageListBean.DataBean> resData = new ArrayList<>(data);
        for (int i = resData.size() - 1; i >= 0; i--) {
            ChatMessageListBean.DataBean dataBean = resData.get(i);
            //是语音才需要处理
            if (dataBean.getIsFileType().equals("2")) {
                if (dataBean.getFileDuration().equals("0") || dataBean.getFilePath().equals("")) {
                    resData.remove(i);
                }
            }
        }
        return resData;
    }

    /**
     * Mode read by onNext; getChatMsgListRefresh only ever sets "refresh".
     */
    private String typeload;

    /**
     * Back navigation is wired in initView; these three views share onClick.
     */
    @Override
    public void initEvent() {
        mBtnSend.setOnClickListener(this);
        rlPhoto.setOnClickListener(this);
        rlTakephoto.setOnClickListener(this);
    }

    @Override
    public void onGranted(List<String> grantedPermission) {

    }

    /**
     * Called once permissions are granted, or directly below API 23. It opens the picker for up to
     * 6 images and returns them under REQUEST_CAMERA_CODE. The provider authority string matches
     * the one takePhoto uses.
     */
    @Override
    public void onAllGranted() {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)//包含静态和动态的图片
                .countable(true)//选择照片上显示选中的顺序
                .capture(false)//需要拍摄？
                .captureStrategy(
                        new CaptureStrategy(true, "com.selmeto.app.util.MyFileProvider"))//存储到哪里
                .maxSelectable(6)//最大照片选择个数
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CAMERA_CODE);
    }

    @Override
    public void onDenied(List<String> deniedPermission) {

    }

    @Override
    public void onNotTips(List<String> noTipsPermission) {

    }

    /**
     * Send encodes the default-charset bytes as Base64 before uploading. Base64.DEFAULT wraps
     * lines and ends the output with a newline; for example, "hi" becomes "aGk=" followed by a
     * newline. Empty input sends nothing, and the field is cleared before the reply arrives.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_send:
                String content = mEtContent.getText().toString();

                if (!"".equals(content) && content.length() > 0) {
                    byte[] contentBytes = content.getBytes();
                    String s = Base64.encodeToString(contentBytes, Base64.DEFAULT);
                    sendTextChatMsg(im_group_id, "G", s);
                    mEtContent.setText("");
                }
                break;
            case R.id.img_chat_back:
                finish();
                break;
            case R.id.rlPhoto:
                // When checkDobuleClick reports a repeat tap on the same view, the click is
                // dropped and the picker or camera does not open twice.
                if (checkDobuleClick(view.getId())) {
                    return;
                }
                Logger.t("DoubleClick").d("不是双击操作");
                selectImage();
                break;
            case R.id.rlTakephoto:
                if (checkDobuleClick(view.getId())) {
                    return;
                }
                Logger.t("DoubleClick").d("不是双击操作");
                takePhoto();
                break;
            default:
                break;
        }

    }

    /**
     * On API 23 and later, asks for CAMERA and WRITE_EXTERNAL_STORAGE through the base class with
     * this activity as the listener, and the picker opens from onAllGranted. Older versions open
     * it directly.
     */
    private void selectImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //动态权限
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, "", this);
        } else {
            onAllGranted();
        }

    }

    /**
     * Does nothing if no camera app can handle the intent. Otherwise the camera writes to a
     * content URI for Pictures/<takePhotoFileName>, and onActivityResult rebuilds that same path.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            // Create the File where the photo should go
            takePhotoFileName = createImageFile();

            Uri uriForFile = FileProvider.getUriForFile(this, "com.selmeto.app.util.MyFileProvider",
                    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), takePhotoFileName));
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            takePictureIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * Builds the same full path as takePhoto and onActivityResult from just the file name.
     */
    public String getImagePath(String takePhotoFileName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), takePhotoFileName).getAbsolutePath();
    }

    /**
     * Only produces a name of the form JPEG_yyyyMMdd_HHmmss.jpg and creates no file. Two captures
     * within the same second get the same name.
     */
    public String createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "JPEG_" + timeStamp + ".jpg";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.t("onActivityResult").d("requestCode：%s,resultCode：%s \r\n %s", requestCode, resultCode, data);
        // The base class sees every result first, before this activity handles its own request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO://拍照返回
                if (resultCode == RESULT_OK) {
                    // A null name means this activity did not start the capture that returned, so
                    // nothing is uploaded.
                    if (takePhotoFileName == null) {
                        break;
                    }
                    File originFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), takePhotoFileName);
                    // compressImage is given the path before the existence check below.
                    FileUtils.compressImage(originFile.getPath());

                    if (takePhotoFileName != null && !takePhotoFileName.equals("") && originFile.exists()) {
                        sendImageMsg(im_group_id, null, originFile);
                    }

                } else {
                    showToast("取消拍照");
                }
                break;
            // Only the first picked path is sent here; sendImageMsg chains the rest from mPathList
            // after each success. This case then falls through into the empty default.
            case REQUEST_CAMERA_CODE:
                if (data != null && resultCode == RESULT_OK) {
                    mPathList = Matisse.obtainPathResult(data);
                    String filePAth = mPathList.get(0);
                    sendImageMsg(im_group_id, filePAth, null);
                }
            default:
        }
    }


    /**
     * Logs the upload reply once the error-code check passes. It does not touch the adapter, so
     * the image shows up through polling.
     */
    private void parseImgChatData(String data) {
        if (DataUtils.disposeErrorCode(ChatMsgListActivity.this, data)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                Logger.t("parseImgChatData").d(jsonObject.toString());
                ChatMessageListBean chatMessageListBean = GsonUtil.getInstance().parseJson(data, ChatMessageListBean.class);
                String pretty = com.alibaba.fastjson.JSON.toJSONString(chatMessageListBean);
                Logger.t("parseImgChatData").d(pretty);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the "data" field of a send reply into a bean and logs it. Nothing is added to the
     * list here, and parse failures are only printed.
     */
    private void parseChatData(String data) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            Logger.t("parseImgChatData").d(jsonObject.toString());
            ChatMessageListBean.DataBean dataBean = GsonUtil.getInstance().parseJson(jsonObject.getString("data"), ChatMessageListBean.DataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts either a path or a File, and builds the File from the path when file is null. The
     * image goes as multipart part "uploadFile" with the MIME type from FileUtils. On success the
     * next picked path is sent, so [p1,p2,p3] uploads p1, then p2, then p3. An error stops the
     * chain and leaves the rest in mPathList.
     */
    private void sendImageMsg(final String im_group_id, String filePAth, File file) {
        if (file == null) {
            file = new File(filePAth);
        }

        final String mimeType = MediaType.parse(FileUtils.getMimeType(file)).toString();
        Logger.t("sendImageMsg").d("mimeType：%s \r\n %s", mimeType, file.getAbsolutePath());
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        //addFormDataPart(“参数名”,文件名称,RequestBody)
        builder.addFormDataPart("uploadFile", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        //构建body
        final MultipartBody body = builder.build();
        Observable<String> imAudio = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().updateImage(im_group_id, body);
        RetrofitUtil.doHttpRequest(imAudio, new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void onNext(String data) {
                hideChartUI();
                try {
                    parseImgChatData(data);
                    if (mPathList != null && mPathList.isEmpty() == false) {
                        mPathList.remove(0);
                        if (mPathList.size() > 0) {
                            String filePAth = mPathList.get(0);
                            sendImageMsg(ChatMsgListActivity.this.im_group_id,filePAth,null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(Throwable e) {
                hideChartUI();
            }
        },this));


    }



    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onEnterFullscreen");

    }

    /**
     * Clears the finished clip's state and redraws, then after 500 ms plays the next queued unread
     * clip. If playingVoice is already empty, unboxing the missing "pos" throws and the catch
     * skips everything, so nothing more is queued.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onAutoComplete");
        try {
            String playing = playingVoice.getString("playing");
            int playingId = playingVoice.getInteger("pos");///过滤类型的position
            ChatMessageListBean.DataBean dataBean = (ChatMessageListBean.DataBean) playingVoice.get("data");
            playingVoice.clear();
            adapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loopPlayVoice();
                    }
                }, 500);
        } catch (Exception e) {

        }

    }

    /**
     * Plays the first remaining queue entry, in insertion order, which is ascending position after
     * the tapped item. It removes the entry from the map and then stops, so one clip starts per
     * call. Calling remove on the map rather than the iterator is followed at once by break, so
     * the iterator is never advanced again. The else branch is reached only when isTakeStop is
     * already true and the queue is null or empty.
     */
    public void loopPlayVoice() {
        if (unreadVoiceQuene != null && !unreadVoiceQuene.isEmpty() || !isTakeStop) {
            Set<Map.Entry<Integer, ChatMessageListBean.DataBean>> entrySet = unreadVoiceQuene.entrySet();
            Iterator<Map.Entry<Integer, ChatMessageListBean.DataBean>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ChatMessageListBean.DataBean> next = iterator.next();
                //播放当前语音
                ChatMessageListBean.DataBean value = next.getValue();
                int key = next.getKey();
                unreadVoiceQuene.remove(key);
                Logger.t("playVoice-event").d(":loopPlayVoice:%s",next.getKey());
                if (!playingVoice.isEmpty()) {
                    playingVoice.clear();
                }
                //更新数据结构
                playingVoice.put("playing", value.getId());
                playingVoice.put("data", value);
                playingVoice.put("pos", key);
                isTakeStop =false;

                // Same player setup as playVoice: cross-protocol redirects are allowed, and audio
                // is cached in a "cacheAudio" folder on external storage.
                Map<String, String> header = new HashMap();
                header.put("allowCrossProtocolRedirects", "true");
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(absolutePath, "cacheAudio");
                video_player.setUp(value.getFilePath(), true, file,header, "");
                video_player.startPlayLogic();

                break;
            }
        } else {
            isTakeStop = true;
        }
    }


    @Override
    public void onClickStartIcon(String url, Object... objects) {
        // This and the other logging-only VideoAllCallBack methods take no action; playback state
        // changes only in onPrepared and onAutoComplete.
        Logger.t("playVoice-event").d(":onClickStartIcon");
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onClickStartError");
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onClickStop");
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onClickStopFullscreen");
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onClickResume");
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onClickResumeFullscreen");
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onClickSeekbar");
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onClickSeekbarFullscreen");
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onPlayError");
    }

    /**
     * Replaces the pending queue with an ordered copy of arrs, for example {5: item5, 8: item8},
     * then marks dataBean as playing and starts it. Both branches end with the same new map; the
     * first only clears the old one beforehand.
     */
    public void playVoice(int pos, ChatMessageListBean.DataBean dataBean,Map<Integer, ChatMessageListBean.DataBean> arrs) {
        if (unreadVoiceQuene != null && unreadVoiceQuene.isEmpty() == false) {
            //清空
            unreadVoiceQuene.clear();
            unreadVoiceQuene = new LinkedHashMap<>(arrs);
        } else {
            unreadVoiceQuene = new LinkedHashMap<>(arrs);
        }

        //更新数据结构
        if (!playingVoice.isEmpty()) {
            playingVoice.clear();
        }
        playingVoice.put("playing", dataBean.getId());
        playingVoice.put("data", dataBean);
        playingVoice.put("pos", pos);
        isTakeStop =false;
        //播放音乐
        //视频  全局只有一个音频播放
        Map<String, String> header = new HashMap();
        header.put("allowCrossProtocolRedirects", "true");
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(absolutePath, "cacheAudio");
        video_player.setUp(dataBean.getFilePath(), true, file,header, "");
        video_player.startPlayLogic();
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onClickStartThumb");
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onClickBlank");
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onClickBlankFullscreen");
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onStartPrepared");
    }

    /**
     * Marks the clip as played in SnappyDB as soon as it is prepared, not when it finishes, then
     * redraws the list so the item reflects its new state. Unboxing "pos" assumes playingVoice was
     * filled before playback started.
     */
    @Override
    public void onPrepared(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onPrepared");
        String playing = playingVoice.getString("playing");
        int playingId = playingVoice.getInteger("pos");///过滤类型的position
        ChatMessageListBean.DataBean dataBean = (ChatMessageListBean.DataBean) playingVoice.get("data");

        if (snappyDB != null && dataBean != null) {
            try {
                snappyDB.putBoolean(dataBean.getId(), false);
            } catch (SnappydbException e) {
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onQuitFullscreen");
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onQuitSmallWidget");
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onEnterSmallWidget");
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onTouchScreenSeekVolume");
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onTouchScreenSeekPosition");
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        Logger.t("playVoice-event").d(":onTouchScreenSeekLight");
    }

    /**
     * Sets the recording overlay title from AudioView, in red (#FF5555) when isColor is true and
     * white otherwise. It is posted through runOnUiThread so the view is changed on the main
     * thread.
     */
    @Override
    public void onGestureChangeText(final String text, final boolean isColor) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isColor) {
                    mTvRecodeTitle.setTextColor(Color.parseColor("#FF5555"));
                } else {
                    mTvRecodeTitle.setTextColor(Color.parseColor("#FFFFFF"));
                }
                mTvRecodeTitle.setText(text);
            }
        });

    }

    /**
     * Creates the adapter from the first non-empty result and scrolls to its end. Stable ids are
     * enabled before the adapter is attached to the list. The click listener only reacts to voice
     * items (file type "2"): tapping the playing one stops it, and tapping another stops any
     * current clip and plays the tapped one, followed by the unread voice items after it.
     */
    public void initAndCheckAdapter(List<ChatMessageListBean.DataBean> dataList) {
        adapter = new ChartMsgListNAdapter(this, dataList);
        adapter.cancelLoadAnimation();
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }

        adapter.setOnItemClickListener(new OnMultiNbClickListener() {
            @Override
            public void onMultiItemClick(View itemView, int viewType, int pos) {
                hideChartUI();
                ChatMessageListBean.DataBean item = adapter.getItem(pos);
                if (item.getIsFileType().equals("2")) {
                    //语音播放
                    String playing = playingVoice.getString("playing");
                    // Matched by message id rather than position, so prepending older messages
                    // does not break the comparison.
                    if (playing != null && playing.equals(item.getId())) {
                        Logger.t("playVoice").d("playingId:%s",pos);
                        if (video_player.getGSYVideoManager().isPlaying()) {
                            isTakeStop = true;
                            playingVoice.clear();
                            video_player.getGSYVideoManager().stop();
                            adapter.notifyItemChanged(pos);
                        }
                    } else {//如果2个语音 不一只 强制停止
                        //关闭视频播放
                        if (video_player.getGSYVideoManager().isPlaying()) {
                            // Uses the stored position to redraw only the item that was playing
                            // before.
                            if (playingVoice.get("pos") != null) {
                                int playingId = playingVoice.getInteger("pos");///过滤类型的position
                                //更新数据结构
                                isTakeStop = true;
                                playingVoice.clear();
                                video_player.getGSYVideoManager().stop();
                                adapter.notifyItemChanged(playingId);
                                Logger.t("playVoice").d("playingId:%s",playingId);
                            }
                        }

                        Logger.t("playVoice").d("playing-new:%s",pos);

                        // Scans every item after the tapped one, with tempPos tracking each item's
                        // adapter position. For example, tapping 3 with 4 = text, 5 = unread left
                        // voice and 6 = played left voice queues {5: item5}. Any exception from a
                        // lookup skips just that item.
                        Map<Integer, ChatMessageListBean.DataBean> arrs = new LinkedHashMap<>();
                        List<ChatMessageListBean.DataBean> data = adapter.getData();
                        List<ChatMessageListBean.DataBean> dataBeans = data.subList(pos + 1, adapter.getCount());
                        int tempPos = pos;
                        for (int i = 0, size = dataBeans.size(); i < size; i++) {
                            try {
                                ChatMessageListBean.DataBean dataBean = dataBeans.get(i);
                                //如果语音，进行过滤，已读
                                ++tempPos;
                                if (dataBean.getIsOrSo().equals("left") && dataBean.getIsFileType().equals("2")) {
                                    //数据库是否存在
                                    if (snappyDB.getBoolean(dataBean.getId())) {
                                        arrs.put(tempPos, dataBean);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        playVoice(pos,item,arrs);
                    }

                }

            }
        });

    }

    /**
     * Posts an immediate poll. what = 1 matches the removeMessages call in onDestroy, although
     * WeakHandler polls on any message.
     */
    public void queryNewMsg() {
        try {
            weekHandler.sendEmptyMessage(1);
        } catch (Exception e) {
        }
    }

    /**
     * Same as queryNewMsg but delayed; getNewChatMsgList uses 1000 ms when a request took under a
     * second.
     */
    public void queryNewMsgTimer(long delayMillis) {
        try {
            weekHandler.sendEmptyMessageDelayed(1, delayMillis);
        } catch (Exception e) {
        }
    }


}
