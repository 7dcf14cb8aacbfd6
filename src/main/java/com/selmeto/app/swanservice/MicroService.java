/*
 * Plays an ordered list of course audio items in the background through one reused MediaPlayer,
 * and keeps a custom notification with previous, play/pause, next and close buttons in step with
 * it. A starting Intent supplies the list and position, bound callers drive playback through the
 * binder and hear back through OnMusicPlayListener, and notification taps return as broadcasts
 * routed to the same methods. Every track change follows reset, setDataSource, prepareAsync;
 * onPrepared then uses isChange to either start at once or only report the duration. A WeakHandler
 * posts progress every second while playing, refreshes the notification on other changes and
 * carries out timed stops.
 */
package com.selmeto.app.swanservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.selmeto.app.R;
import com.selmeto.app.bean.UserMicroClassSectionBean;
import com.selmeto.app.networkutils.NetWorkUtils;
import com.selmeto.app.ui.microlesson.activity.MicroMediaActivity;
import com.selmeto.app.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Every MediaPlayer callback and the TimerCounter finish callback are wired to this instance in
 * initMediaPlayer and startAutoStop, so all playback events land in the methods below.
 */
public class MicroService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnCompletionListener,
        TimerCounter.OnTimeFinish
{
    public static final String TAG = MicroService.class.getSimpleName();
    public static final String MEDIA_MENU_KEY = "menu";
    public static final String INDEX_KEY = "index";
    /**
     * Percentage from 0 to 100, read only when REPLAY is true, then applied after the next prepare
     * finishes.
     */
    public static final String REPLAY_PORGRESS = "porgressPercent";
    public static final String REPLAY = "replay";
    /**
     * Used as the position lastPlay falls back to when stepping before the first item.
     */
    public static final int INVALID_VALUES = 0; // 无效值
    public static final int NOTIFICATION_ID = 10000;
    public static final String IS_PLAYING = "is_playing";
    //广播方式
    public static final String ACTION_MEDIA_PLAY = MicroService.class.getPackage() + ".action.play";  //开始播放
    public static final String ACTION_MEDIA_PAUSE = MicroService.class.getPackage() + ".action.pause";  //暂停播放
    public static final String ACTION_MEDIA_NEXT = MicroService.class.getPackage() + ".action.next";  //下一首
    public static final String ACTION_MEDIA_LAST = MicroService.class.getPackage() + ".action.last";  //上一首
    public static final String ACTION_MEDIA_CLOSE = MicroService.class.getPackage() + ".action.close";  //关闭播放
    /**
     * Unlike the play/pause toggle, this action only ever pauses, and does nothing when already
     * paused.
     */
    public static final String ACTION_MEDIA_PAUSE_BACK = MicroService.class.getPackage() + ".action.pause.back";  //后台播放时暂停

    /**
     * Passed as the "course_id" extra to the activity opened from the notification.
     */
    private int courseId;//课程ID
    private MediaPlayer mMediaPlayer;
    private SwanIBinder mSwanIBinder;
    private OnMusicPlayListener mOnMusicLoadListener;
    /**
     * Replaced as a whole by onStartCommand and setList; index must point into it for most methods
     * and handler messages.
     */
    private List<UserMicroClassSectionBean.DataBean> list = new ArrayList<>();
    /**
     * lastPlay and nextPlay move this before checking bounds, then clamp it back when it leaves
     * the list.
     */
    private int index = 0;
    /**
     * Handler messages read the player, list and index at the moment they are handled.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);
    /**
     * True only while the last buffering update reported exactly 100; TYPE_INFO turns it into a
     * buffer value of 100 or 0.
     */
    private boolean isBufferComplete = false;//缓冲是否完成
    private boolean isPrepared = false;      //已准备好了（是否已经在播放音频）
    /**
     * When true, onPrepared starts playback at once; when false, the prepare only reports the
     * duration.
     */
    private boolean isChange = false;        //是否改变了
    /**
     * Set by startAutoStop(0); onCompletion then posts a full stop instead of reporting
     * completion.
     */
    private boolean isCompleteFinish = false; //播放完当前音频后停止

    /**
     * Last seek target in milliseconds, computed in seekTo.
     */
    private int progress = 0;

    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    /**
     * One id serves both the builder and the channel; removeNotification deletes this channel on O
     * and later.
     */
    private String channelId = "audio";
    private String channelName = "音乐";
    private TimerCounter timerCounter;

    /**
     * Applied and cleared in onPrepared only on the isChange path.
     */
    private int percentFromUser = 0;//准备完成后跳转到的进度百分比
    private boolean isReceiverRegistered = false;//广播是否已注册

    /**
     * Play and pause both go to the same toggle, so which action the notification attached does
     * not change the result.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null) {
                return;
            }
            if (action.equals(ACTION_MEDIA_NEXT)) {
                //下一首
                nextPlay();
            } else if (action.equals(ACTION_MEDIA_LAST)) {
                //上一首
                lastPlay();
            } else if (action.equals(ACTION_MEDIA_PLAY) || action.equals(ACTION_MEDIA_PAUSE)) {
                //暂停开始
                startPausePlay();
            } else if (action.equals(ACTION_MEDIA_CLOSE)) {
                stopPlayremoveNotification();
            } else if (action.equals(ACTION_MEDIA_PAUSE_BACK)) {
                onBackPause();
            }
        }
    };

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * get播放列表
     */
    public List<UserMicroClassSectionBean.DataBean> getList() {
        return list;
    }

    /**
     * set onMusicLoadListener
     */
    public void setOnMusicLoadListener(OnMusicPlayListener onMusicLoadListener) {
        this.mOnMusicLoadListener = onMusicLoadListener;
    }

    /**
     * 当前在播放第几首
     */
    public int getPosition() {
        return index;
    }

    /**
     * 是否已经在播放音频
     */
    public boolean isMediaPlaying() {
        // True whenever the player object exists, whether playing or paused, or once a track has
        // been prepared; it is false only after the player has been released and nulled.
        return mMediaPlayer != null || isPrepared;
    }

    /**
     * 上一首
     */
    public boolean lastPlay() {
        // Checked before the index moves, so a tap while offline leaves the position unchanged.
        if (!NetWorkUtils.getInstance(MicroService.this).isConnected()) {
            ToastUtils.getInstance(this).showToast("请检查网络连接");
            return false;
        }
        // Example: at index 0 this gives -1, the else branch runs and the index returns to 0 with
        // a toast.
        index--;
        try {
            if (index > -1) {
                UserMicroClassSectionBean.DataBean dataBean = list.get(index);
                // An item whose is_try and is_buy are both something other than "1" is not played
                // and false is returned.
                if (!dataBean.getIs_try().equals("1") && !dataBean.getIs_buy().equals("1")) {
                    return false;
                }
                // TYPE_OTHER refreshes the notification and ends the progress loop before the
                // player is reset for the new source.
                isChange = true;
                mWeakHandler.sendEmptyMessage(WeakHandler.TYPE_OTHER);
                // setDataSource is only accepted in the player's idle state, which reset restores;
                // prepareAsync returns at once and onPrepared finishes the switch.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(list.get(index).getAudio_url());
                mMediaPlayer.prepareAsync();
            } else {
                // Stepping past the first item clamps the index back to 0, the item still loaded,
                // so the next play or pause toggle pauses or resumes it.
                index = INVALID_VALUES;
                ToastUtils.getInstance(this).showToast("已经是第一首了");
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            isPrepared = false;
            return false;
        }
    }

    /**
     * 下一首
     */
    public boolean nextPlay() {
        if (!NetWorkUtils.getInstance(MicroService.this).isConnected()) {
            ToastUtils.getInstance(this).showToast("请检查网络连接");
            return false;
        }
        // Example: with 3 items and index 2 this gives 3, which fails the bounds check, so index
        // goes back to 2 and a toast is shown.
        index++;
        Logger.t("dddddddddddddddddddd").d("nextPlay- ： index=%s  list.size()=%s ", index, list.size());
        try {
            if (index < list.size()) {

                UserMicroClassSectionBean.DataBean dataBean = list.get(index);
                Logger.t("dddddddddddddddddddddddddd").d("nextPlay+1 ： index=%s  list.size()=%s ", index, list.size(),dataBean);
                if (!dataBean.getIs_try().equals("1") && !dataBean.getIs_buy().equals("1")) {
                    return false;
                }
                isChange = true;
                mWeakHandler.sendEmptyMessage(WeakHandler.TYPE_OTHER);
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(list.get(index).getAudio_url());
                mMediaPlayer.prepareAsync();
            } else {
                index = list.size() - 1;
                ToastUtils.getInstance(getApplicationContext()).showToast("已经是最后一首了");
                // Running off the end also cancels the countdown set by startAutoStop and tells
                // the listener the timer stopped.
                if (timerCounter != null) {
                    mOnMusicLoadListener.onTimerStop();
                    timerCounter.cancel();
                    timerCounter = null;
                }
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            isPrepared = false;
            return false;
        }
    }

    /**
     * 后台播放时暂停音频
     */
    public void onBackPause() {
        // Only acts while audio is actually playing; when paused nothing is sent.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mWeakHandler.sendEmptyMessage(WeakHandler.TYPE_OTHER);
            if (mOnMusicLoadListener != null) {
                mOnMusicLoadListener.onMediaPause(list.get(index));
            }
        }
    }

    /**
     * 绑定服务
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The binder is created in onCreate, which runs before any bind, and receives the binding
        // Intent before being returned.
        mSwanIBinder.setIntent(intent);
        return mSwanIBinder;
    }


    /**
     * 进度加载
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Any value other than 100 clears the flag again, for example after seeking into
        // unbuffered audio.
        if (percent == 100) {
            isBufferComplete = true;
        } else {
            isBufferComplete = false;
        }
        if (mOnMusicLoadListener != null) {
            mOnMusicLoadListener.onBufferingLoad(percent);
        }
    }

    /**
     * 播放完成事件
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Cleared so that the next toggle prepares the current item from the start rather than
        // calling start on a finished player.
        isPrepared = false;
        // In normal mode the player is reset and the finished index is reported; in
        // stop-after-current mode timeFinish posts TYPE_STOP instead.
        if (!isCompleteFinish) {
            mp.reset();
            if (mOnMusicLoadListener != null) {
                mOnMusicLoadListener.onMediaComplete(index);
            }
            mWeakHandler.sendEmptyMessage(WeakHandler.TYPE_OTHER);
        } else {
            timeFinish();
        }
    }

    /**
     * Service 第一次被创建的时调用，在Service的生命周期中只会调用一次
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once here; every unregister path checks isReceiverRegistered so it runs at
        // most once.
        registerBroadcastReceiver();
        // Below O this manager stays null and notifications are posted through startForeground
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = getSystemService(NotificationManager.class);
        }
        mSwanIBinder = new SwanIBinder(this);
        // This single player is reused for every track and released only in onDestroy or
        // onTaskRemoved.
        mMediaPlayer = new MediaPlayer();
        initMediaPlayer(mMediaPlayer);
    }

    /**
     * Service 不再使用，系统将要 回收时调用。
     */
    @Override
    public void onDestroy() {
        // Drops a queued timed stop so it does not run during teardown.
        mWeakHandler.removeMessages(WeakHandler.TYPE_STOP);
        removeNotification();
        unregisterBroadcastReceiver();
        // Already null if onTaskRemoved released it first.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mOnMusicLoadListener != null) {
            // Guards the empty list; the current index is reported as the stopped item.
            if (list.size() > 0) {
                mOnMusicLoadListener.onMediaStop(list.get(index));
            }
        }
        super.onDestroy();
    }

    /**
     * 播放事件错误
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        isPrepared = false;
        mWeakHandler.sendEmptyMessage(WeakHandler.TYPE_OTHER);
        if (mOnMusicLoadListener != null) {
            mOnMusicLoadListener.onMediaError(what, extra);
        }
        return true;
    }

    /**
     * 事件信息
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mOnMusicLoadListener != null) {
            mOnMusicLoadListener.onMediaInfo(what, extra);
        }
        return true;
    }

    /**
     * 播放准备事件
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // The notification is refreshed with the new title on every prepare, before playback
        // starts.
        isPrepared = true;
        updateNotification(list.get(index).getTitle());
        // isChange is false only after onStartCommand prepared a non-replay start; then just the
        // duration is reported and playback waits for a toggle.
        if (isChange) {
            mp.start();
            if (percentFromUser > 0) {
                // Example: for a 300,000 ms track and 25 percent, seekTo goes to 3,000 * 25 =
                // 75,000 ms; the percent is cleared even if seekTo skips the seek while offline.
                seekTo(percentFromUser);
                percentFromUser = 0;
            }
            // Starts the once-a-second progress loop run by WeakHandler.
            mWeakHandler.sendEmptyMessage(WeakHandler.TYPE_START);
            if (mOnMusicLoadListener != null) {
                mOnMusicLoadListener.onMediaStart(mMediaPlayer.getDuration(), index);
            }
        } else {
            if (mOnMusicLoadListener != null) {
                mOnMusicLoadListener.onPrepared(mMediaPlayer.getDuration());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The list and index from the Intent replace the current ones; index defaults to 0 and is
        // used as given.
        list = intent.getParcelableArrayListExtra(MEDIA_MENU_KEY);
        index = intent.getIntExtra(INDEX_KEY, 0);
        int porgressPercent = intent.getIntExtra(REPLAY_PORGRESS, 0);
        boolean isReplay = intent.getBooleanExtra(REPLAY, false);
        isChange = false;
        Logger.t("dddddddddddddddddddd").d("onStartCommand ： index=%s  list.size()=%s ", index, list == null ? 0 : list.size());
        if (list == null || list.isEmpty()) {
            //没有播放列表时直接返回
            return START_NOT_STICKY;
        }
        // Without replay the item is prepared with isChange false, so it loads but does not play;
        // with replay nothing is prepared here, and the next prepare started elsewhere plays and
        // seeks to the given percent.
        if (!isReplay) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(list.get(index).getAudio_url());
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                ToastUtils.getInstance(this).showToast("未知错误,请稍后重试");
            }
        } else {
            isChange = true;
            percentFromUser = porgressPercent;
        }
        // Not recreated by the system after being killed, so a new starting Intent is needed.
        return START_NOT_STICKY;
    }

    /**
     * 任务被移除时调用。
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task releases the player and clears the notification and receiver;
        // onDestroy then skips the released player.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        removeNotification();
        unregisterBroadcastReceiver();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * 解除绑定通讯
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Logger.t("dddddddddddddddddddd").d("onUnbind ： courseId=%s  list.size()=%s ", courseId, list.size());
        return super.onUnbind(intent);
    }

    /**
     * 注册广播
     */
    public void registerBroadcastReceiver() {
        // Lists all six actions, including the notification ones and the background pause.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_MEDIA_PLAY);//播放
        intentFilter.addAction(ACTION_MEDIA_PAUSE);//暂停
        intentFilter.addAction(ACTION_MEDIA_NEXT);//下一首
        intentFilter.addAction(ACTION_MEDIA_LAST); //上一首
        intentFilter.addAction(ACTION_MEDIA_CLOSE); //关闭
        intentFilter.addAction(ACTION_MEDIA_PAUSE_BACK); //后台时暂停
        //注册广播接收器
        registerReceiver(broadcastReceiver, intentFilter);
        isReceiverRegistered = true;
    }

    /**
     * 注销广播（仅在已注册时）
     */
    private void unregisterBroadcastReceiver() {
        // The flag is cleared first, so later calls from onDestroy, onTaskRemoved or TYPE_STOP do
        // nothing.
        if (isReceiverRegistered) {
            isReceiverRegistered = false;
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * 删除通知栏
     */
    public void removeNotification() {
        // On O and later deleting the channel clears its notifications, and getNotification
        // creates it again on the next update; below O stopForeground(true) removes the
        // notification posted by startForeground. Exceptions are swallowed.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager != null) {
                    notificationManager.deleteNotificationChannel(channelId);
                }
            } else {
                stopForeground(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 跳至 百分比
     *
     * @param Percent 0---100
     */
    public void seekTo(int Percent) {
        if (NetWorkUtils.getInstance(MicroService.this).isConnected()) {
            // Integer division happens first, so the result is truncated: 12,345 ms at 50 percent
            // gives 123 * 50 = 6,150 ms, not 6,172.
            progress = mMediaPlayer.getDuration() / 100 * Percent;
            mMediaPlayer.seekTo(progress);
        } else {
            ToastUtils.getInstance(this).showToast("请检查网络连接");
        }
    }

    /**
     * 搜索移动事件完成
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * 定时器完成
     */
    @Override
    public void timeFinish() {
        // Reached both from the TimerCounter when a countdown ends and from onCompletion in
        // stop-after-current mode; the stop itself runs in the handler.
        mWeakHandler.sendEmptyMessage(WeakHandler.TYPE_STOP);
    }

    /**
     * 更新 媒体信息
     */
    public void sendMeadInfo() {
        // The handler copies duration, position and buffer state into the current item and hands
        // it to the listener.
        mWeakHandler.sendEmptyMessage(WeakHandler.TYPE_INFO);
    }

    /**
     * 设置 定时关闭时间
     *
     * @param time 小于0取消定时，等于0播完当前音频后停止，大于0为倒计时毫秒数
     */
    public void startAutoStop(long time) {
        // A negative time turns off both stop modes and drops any countdown.
        if (time < 0) {
            isCompleteFinish = false;
            if (timerCounter != null) {
                timerCounter.cancel();
                timerCounter = null;
            }
            return;
        }
        // Zero only switches on stop-after-current; onCompletion acts on it.
        if (time == 0) {
            isCompleteFinish = true;
            return;
        }
        // A positive time cancels any earlier countdown first so only one TimerCounter reports to
        // timeFinish.
        isCompleteFinish = false;
        if (timerCounter != null) {
            timerCounter.cancel();
            timerCounter = null;
        }
        timerCounter = new TimerCounter(time, 1000);
        timerCounter.setOnTimeFinish(this);
        timerCounter.start();
    }

    /**
     * 开始暂停播放
     */
    public void startPausePlay() {
        if (!NetWorkUtils.getInstance(MicroService.this).isConnected()) {
            ToastUtils.getInstance(this).showToast("请检查网络连接");
            return;
        }
        Logger.t("dddddddddddddddddddd").d("已经是最后一首了 ： index=%s  list.size()=%s ", index, list.size());
        // Guards an index that points past the end of the list.
        if (index >= list.size()) {
            ToastUtils.getInstance(this).showToast("已经是最后一首了");
            return;
        }
        // Three cases: not prepared means prepare with isChange so onPrepared starts it; prepared
        // but paused means resume, restart the progress loop and refresh the notification; playing
        // means pause, and TYPE_OTHER ends the loop and refreshes the notification.
        if (!isPrepared) {
            try {
                isChange = true;
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(list.get(index).getAudio_url());
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mWeakHandler.sendEmptyMessage(WeakHandler.TYPE_START);
            if (mOnMusicLoadListener != null) {
                mOnMusicLoadListener.onMediaStart(mMediaPlayer.getDuration(), index);
            }
            updateNotification(list.get(index).getTitle());
        } else {
            mMediaPlayer.pause();
            mWeakHandler.sendEmptyMessage(WeakHandler.TYPE_OTHER);
            if (mOnMusicLoadListener != null) {
                mOnMusicLoadListener.onMediaPause(list.get(index));
            }
        }
    }

    /**
     * Jumps straight to item i; unlike nextPlay and lastPlay there is no network check and no
     * is_try or is_buy check.
     */
    public void startPlay(int i) {
        try {
            index = i;
            isChange = true;
            mWeakHandler.sendEmptyMessage(WeakHandler.TYPE_OTHER);
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(list.get(i).getAudio_url());
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like startPlay, but also stores the percent that onPrepared seeks to once playback starts;
     * no TYPE_OTHER message is sent first.
     */
    public void startRetPlay(int i, int percent) {
        try {
            index = i;
            isChange = true;
            percentFromUser = percent;
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(list.get(i).getAudio_url());
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        Logger.t("dddddddddddddddddddd").d("stopPlay:  index=%s  list.size()=%s ", index, list.size());
        try {
            // Stop followed by reset leaves the player idle, ready for a new data source; any
            // exception here is logged and swallowed.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            if (mOnMusicLoadListener != null) {
                if (list != null && list.size() > 0) {
                    mOnMusicLoadListener.onMediaStop(list.get(index));
                }
            }
            removeNotification();
        } catch (Exception e) {
            Logger.t("dddddddddddddddddddd").e(e.getCause(), "com.selmeto.app.swanservice.MicroService.stopPlay & List IndexOutOfBoundsException & or other Exception \r\n %s", e.getMessage(), e);
        }
    }

    /**
     * Close button path: pauses rather than stops, so the same track can be resumed, then removes
     * the notification.
     */
    public void stopPlayremoveNotification() {
        Logger.t("dddddddddddddddddddd").d("stopPlayremoveNotification:  index=%s  list.size()=%s ", index, list.size());
        try {
            mMediaPlayer.pause();
            if (mOnMusicLoadListener != null) {
                if (list != null && list.size() > 0) {
                    mOnMusicLoadListener.onMediaPause(list.get(index));
                }
            }
            removeNotification();
        } catch (Exception e) {
            Logger.t("dddddddddddddddddddd").e(e.getCause(), "com.selmeto.app.swanservice.MicroService.stopPlay & List IndexOutOfBoundsException & or other Exception \r\n %s", e.getMessage(), e);
        }
    }

    /**
     * 更新通知栏
     */
    private void updateNotification(String title) {
        // On O and later the notification is only posted through the manager; below O
        // startForeground both posts it and keeps the service in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.notify(NOTIFICATION_ID, getNotification(title));
            }
        } else {
            startForeground(NOTIFICATION_ID, getNotification(title));
        }
    }

    private Notification getNotification(String title) {
        // 定义 跳转Activity 点击时间的处理方法
        Intent activityIntent = new Intent(this, MicroMediaActivity.class);
        activityIntent.putExtra("course_id", courseId);
        // All PendingIntents share NOTIFICATION_ID as request code; the broadcast ones stay
        // distinct because their actions differ, and FLAG_UPDATE_CURRENT refreshes the course_id
        // extra on the activity one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //定义 下一首 点击时间的处理方法-广播模式
        Intent intentNext = new Intent();
        intentNext.setAction(ACTION_MEDIA_NEXT);
        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(this, NOTIFICATION_ID, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
        //定义 上一首 点击时间的处理方法-广播模式
        Intent intentLast = new Intent();
        intentLast.setAction(ACTION_MEDIA_LAST);
        PendingIntent pendingIntentLast = PendingIntent.getBroadcast(this, NOTIFICATION_ID, intentLast, PendingIntent.FLAG_UPDATE_CURRENT);
        //定义 关闭 通知栏的处理方法-广播模式
        Intent intentClose = new Intent();
        intentClose.setAction(ACTION_MEDIA_CLOSE);
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(this, NOTIFICATION_ID, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
        //定义 暂停\播放 的处理方法-广播模式
        Intent intentPlay = new Intent();
        // Because isMediaPlaying is true while the player exists, this normally picks the pause
        // action; the receiver toggles for both.
        if (isMediaPlaying()) {
            intentPlay.setAction(ACTION_MEDIA_PAUSE);
        } else {
            intentPlay.setAction(ACTION_MEDIA_PLAY);
        }
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(this, NOTIFICATION_ID, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
        // One RemoteViews is created lazily and reused, with its title, clicks and icons set again
        // on every build.
        if (remoteViews == null) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notify);
        }
        //设置标题
        remoteViews.setTextViewText(R.id.tv_title, title);
        // 为每一个控件设置点击响应
        remoteViews.setOnClickPendingIntent(R.id.img_head, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.img_close_notify, pendingIntentClose);
        remoteViews.setOnClickPendingIntent(R.id.img_next, pendingIntentNext);
        remoteViews.setOnClickPendingIntent(R.id.img_last, pendingIntentLast);
        remoteViews.setOnClickPendingIntent(R.id.img_play, pendingIntentPlay);
        //设置图标
        remoteViews.setImageViewResource(R.id.img_head, R.mipmap.swan_logo);
        // The icon follows the player's state at build time, so a notification built in onPrepared
        // before start shows the play icon.
        if (!mMediaPlayer.isPlaying()) {
            //设置播放状态 播放
            remoteViews.setImageViewResource(R.id.img_play, R.drawable.img_play);
        } else {
            //设置暂停状态
            remoteViews.setImageViewResource(R.id.img_play, R.drawable.img_pause);
        }
        //通知栏Builder
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.swan_logo) //设置图标
                        .setOngoing(true) //设置 常驻
                        .setPriority(NotificationCompat.PRIORITY_MAX) //设置通知优先级
                        .setDefaults(Notification.DEFAULT_ALL)//使用全部默认的声音、灯光与振动
                        .setCategory("service")//设置category
                        .setCustomContentView(remoteViews) //设置自定义布局
                        .setWhen(System.currentTimeMillis())
                        .setOnlyAlertOnce(true);
        Notification notification = builder.build();
        //锁屏显示通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.visibility = Notification.VISIBILITY_PUBLIC;
        }
        // Called on every build, which restores the channel after removeNotification deleted it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);//如果使用中的设备支持通知圆点,是否在这个渠道的通知上显示通知圆点
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // Plain assignment replaces every flag the builder set with this single flag.
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        return notification;
    }

    /**
     * Replaces the list without changing index or the player's current source.
     */
    public void setList(List<UserMicroClassSectionBean.DataBean> list) {
        this.list = list;
    }

    /**
     * Called once from onCreate on the only player.
     */
    private void initMediaPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Only one listener is kept; setOnMusicLoadListener replaces any earlier one.
     */
    public interface OnMusicPlayListener {
        void onPrepared(int duration);

        /**
         * Sent about once a second by the TYPE_START loop while audio is playing.
         */
        void onPlayingLoad(int duration, int currentPosition, UserMicroClassSectionBean.DataBean dataBean);

        void onMediaStart(int duration, int index);

        void onMediaComplete(int index);

        void onMediaStop(UserMicroClassSectionBean.DataBean dataBean);

        void onMediaPause(UserMicroClassSectionBean.DataBean dataBean);

        void onMediaInfo(int what, int extra);

        /**
         * Sent in answer to sendMeadInfo with the current item filled in.
         */
        void onMediaInfo(UserMicroClassSectionBean.DataBean dataBean);

        void onMediaError(int what, int extra);

        void onBufferingLoad(int persent);

        void onTimerStop();
    }

    /**
     * Static and holding the service only weakly, so delayed messages left in the queue do not
     * keep a destroyed service alive.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<Service> mWeakReference;

        /**
         * TYPE_START posts itself again every second; TYPE_OTHER ends that loop and refreshes the
         * notification; TYPE_INFO reports a snapshot; TYPE_STOP performs a full stop.
         */
        private static final int TYPE_START = 0;
        private static final int TYPE_OTHER = 1;
        private static final int TYPE_INFO = 2;
        private static final int TYPE_STOP = 3;

        public WeakHandler(Service service) {
            this.mWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                MicroService service = (MicroService) mWeakReference.get();
                if (service == null) {
                    return;
                }
                MediaPlayer mediaPlayer = service.mMediaPlayer;
                // Each message reads the item at the current index, so the list must not be empty
                // when any message is handled.
                UserMicroClassSectionBean.DataBean dataBean = service.getList().get(service.getPosition());
                if (mediaPlayer != null) {
                    // The item's playing flag is updated on every message, whatever its type.
                    dataBean.setPlaying(mediaPlayer.isPlaying());
                    if (mediaPlayer.isPlaying()) {
                        int duration = mediaPlayer.getDuration();
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        if (service.mOnMusicLoadListener != null) {
                            service.mOnMusicLoadListener.onPlayingLoad(duration, currentPosition, dataBean);
                        }
                    }
                }
                if (msg.what == TYPE_START) {
                    // Example: started at 0 ms, progress goes out at about 0, 1000 and 2000 ms
                    // until TYPE_OTHER or TYPE_STOP removes the queued tick.
                    sendEmptyMessageDelayed(TYPE_START, 1000);
                } else if (msg.what == TYPE_OTHER) {
                    service.updateNotification(dataBean.getTitle());
                    // Removing TYPE_START cancels the next queued tick; removing TYPE_OTHER drops
                    // duplicate refreshes still waiting.
                    removeMessages(TYPE_START);
                    removeMessages(TYPE_OTHER);
                } else if (msg.what == TYPE_INFO) {
                    // When paused, duration and position are reported as 0 even if part of the
                    // track has played.
                    if (service.mMediaPlayer.isPlaying()) {
                        dataBean.setDuration(mediaPlayer.getDuration());
                        dataBean.setCurrentPosition(mediaPlayer.getCurrentPosition());
                    } else {
                        dataBean.setDuration(0);
                        dataBean.setCurrentPosition(0);
                    }
                    if (service.isBufferComplete) {
                        dataBean.setBuffer(100);
                    } else {
                        dataBean.setBuffer(0);
                    }

                    if (service.mOnMusicLoadListener != null) {
                        service.mOnMusicLoadListener.onMediaInfo(dataBean);
                    }
                } else if (msg.what == TYPE_STOP) {
                    // Stops the progress loop and removes the notification and receiver, then
                    // stops the player without releasing it, so onDestroy still releases it.
                    removeMessages(TYPE_START);
                    removeMessages(TYPE_OTHER);
                    service.removeNotification();
                    // Unregisters the receiver here; onDestroy and onTaskRemoved then skip it,
                    // because the receiver is only unregistered while it is still registered.
                    service.unregisterBroadcastReceiver();
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                    }
                    if (service.mOnMusicLoadListener != null) {
                        service.mOnMusicLoadListener.onMediaStop(dataBean);
                    }
                }
            } catch (IllegalStateException e) {
                Logger.e(e, "microService:%s", e.getMessage());
                CrashReport.postCatchedException(e);
            }
        }
    }
}
