/*
 * A subclass supplies the manager, the UI through setStateAndUi, and releaseVideos. mCurrentState
 * is never written here, so the state checks depend on setStateAndUi keeping it. The path runs
 * from setUp, through prepareVideo (focus request, preparing state, manager.prepare), to
 * onPrepared, then startAfterPrepared or a paused-at-start state. Starting playback registers a
 * connectivity receiver. Completion abandons focus and unregisters it, and onError uses the
 * receiver's flag to prepare again at the old position.
 */
package com.selmeto.app.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The play logic of GSYVideoView without any view: an activity that drives the shared
 * GSYVideoManager for audio only and keeps the player state.
 */
public abstract class WingOnlyAudio extends AppCompatActivity implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    // Prepared with startAfterPrepared off: ready at its start, waiting for the user.
    public static final int CURRENT_STATE_PAUSE_COMPLETE = 8;
    public static final int IJKPLAYER_OPT_CATEGORY_FORMAT = 1;
    public static final int IJKPLAYER_OPT_CATEGORY_PLAYER = 4;

    /**
     * -1 until setStateAndUi first runs; setUp moves it to CURRENT_STATE_NORMAL.
     */
    protected int mCurrentState = -1;
    /**
     * Saved at buffering start and restored at buffering end; -1 means there is nothing to
     * restore.
     */
    protected int mBackUpPlayingBufferState = -1;
    /**
     * Pause position, used by resume and as a fallback in getCurrentPositionWhenPlaying;
     * completion and resume reset it to 0.
     */
    protected long mCurrentPosition;
    /**
     * Applied once after start and only when above 0, so both -1 and 0 mean no seek.
     */
    protected long mSeekOnStart = -1;
    protected long mSaveChangeViewTIme = 0;
    protected int mBufferPoint;
    protected boolean mHadPrepared = false;
    protected boolean mHadPlay = false;
    protected boolean mStartAfterPrepared = true;
    /**
     * Set by a pause that comes while preparing; startAfterPrepared then pauses right after
     * starting.
     */
    protected boolean mPauseBeforePrepared = false;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mCache;
    /**
     * Set by the connectivity receiver and consumed by the next onError.
     */
    protected boolean mNetChanged = false;
    protected String mUrl;
    protected String mTitle;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData;
    protected AudioManager mAudioManager;
    protected VideoAllCallBack mVideoAllCallBack;
    private BroadcastReceiver mNetReceiver;
    private String mNetType;

    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Permanent loss releases or pauses depending on mReleaseWhenLossAudio, and transient
            // loss pauses. Gains and ducking fall to default, so playback is not resumed here.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mReleaseWhenLossAudio) {
                                releaseVideos();
                            } else {
                                onVideoPause();
                            }
                        }
                    });
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    onVideoPause();
                    break;
                default:
                    break;
            }
        }
    };

    public abstract void startPlayLogic();

    public abstract GSYVideoViewBridge getGSYVideoManager();

    protected abstract void setStateAndUi(int state);

    protected abstract void releaseVideos();

    public abstract void onBackFullscreen();

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData;
        mTitle = title;
        // Forces the next startAfterPrepared to prepare the new source first.
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    protected void prepareVideo() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // Drops any buffering state saved for an earlier source.
        mBackUpPlayingBufferState = -1;
        // The state goes first, so a manager that reports onPrepared at once finds it.
        setStateAndUi(CURRENT_STATE_PREPAREING);
        getGSYVideoManager().prepare(mUrl, mMapHeadData == null ? new HashMap<String, String>() : mMapHeadData,
                false, 1, mCache, mCachePath, null);
    }

    @Override
    public void onPrepared() {
        // Drops a prepared report that comes when the state is no longer preparing, for example
        // after setUp has moved it back to normal.
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        mHadPrepared = true;
        // The callback runs only while this activity is the manager's listener.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
        if (!mStartAfterPrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE_COMPLETE);
            return;
        }
        startAfterPrepared();
    }

    /**
     * Starts the prepared source (or prepares it first) and from then on every prepared source
     * starts by itself.
     */
    public void startAfterPrepared() {
        // Left true afterwards, so only a call to setStartAfterPrepared(false) brings back the
        // paused-at-start case.
        mStartAfterPrepared = true;
        if (!mHadPrepared) {
            prepareVideo();
            return;
        }
        try {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            // The seek comes after start and the value is reset to 0, so it applies once.
            if (mSeekOnStart > 0) {
                getGSYVideoManager().seekTo(mSeekOnStart);
                mSeekOnStart = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        createNetWorkState();
        mHadPlay = true;
        // Applies a pause that was asked for during preparing, now that the manager can report
        // isPlaying.
        if (mPauseBeforePrepared) {
            onVideoPause();
            mPauseBeforePrepared = false;
        }
    }

    @Override
    public void onAutoCompletion() {
        mCurrentPosition = 0;
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        releaseNetWorkState();
        // With mHadPlay false, onInfo buffering events no longer change the state until playback
        // starts again.
        mHadPlay = false;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        mCurrentPosition = 0;
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        releaseNetWorkState();
        // Unlike onAutoCompletion, this sends no callback and leaves mHadPlay unchanged.
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        if (mNetChanged) {
            mNetChanged = false;
            // The network changed under the player: prepare again from where it was.
            final long position = getCurrentPositionWhenPlaying();
            getGSYVideoManager().releaseMediaPlayer();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekOnStart(position);
                    startPlayLogic();
                }
            }, 500);
        } else if (what != 38 && what != -38) {
            setStateAndUi(CURRENT_STATE_ERROR);
        } else {
            return;
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Saved even when the UI is not changed. mCurrentState > 0 excludes the normal state
            // and the initial -1.
            mBackUpPlayingBufferState = mCurrentState;
            if (mHadPlay && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mBackUpPlayingBufferState != -1) {
            // If a second buffering start came while already buffering, the saved value is the
            // buffering state, so it is mapped to playing.
            if (mBackUpPlayingBufferState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                mBackUpPlayingBufferState = CURRENT_STATE_PLAYING;
            }
            if (mHadPlay && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                setStateAndUi(mBackUpPlayingBufferState);
            }
            // Cleared so that an end without a matching start does nothing.
            mBackUpPlayingBufferState = -1;
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        try {
            if (getGSYVideoManager().isPlaying()) {
                setStateAndUi(CURRENT_STATE_PAUSE);
                // Read before pause() so that resume can seek back to it.
                mCurrentPosition = getGSYVideoManager().getCurrentPosition();
                getGSYVideoManager().pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        // mPauseBeforePrepared is cleared even when the state is not paused, which cancels a
        // pending pause asked for during preparing.
        if (mCurrentState != CURRENT_STATE_PAUSE) return;
        try {
            if (mCurrentPosition >= 0) {
                if (seek) {
                    getGSYVideoManager().seekTo(mCurrentPosition);
                }
                getGSYVideoManager().start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                if (mAudioManager != null && !mReleaseWhenLossAudio) {
                    mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                // Set to 0 so getCurrentPositionWhenPlaying stops falling back to the old pause
                // position.
                mCurrentPosition = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStartPrepared(String url, Object... objects) {
    }

    /**
     * Asks other music players to pause before this one starts.
     */
    public void pauseMusic() {
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    public void release() {
        // Only the activity that is the manager's listener releases, so playback owned by another
        // listener is left alone.
        if (isCurrentMediaListener()) {
            releaseVideos();
        }
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() != null && getGSYVideoManager().listener() == this;
    }

    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        // The manager is asked only in these states, and an exception gives 0. If it reports 0
        // while a pause position is saved, for example 15000, that value is returned.
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PAUSE_COMPLETE) {
            try {
                position = (int) getGSYVideoManager().getCurrentPosition();
            } catch (Exception e) {
                return position;
            }
        }
        if (position == 0 && mCurrentPosition > 0) {
            return (int) mCurrentPosition;
        }
        return position;
    }

    public int getDuration() {
        try {
            // Any exception from the manager gives 0.
            return (int) getGSYVideoManager().getDuration();
        } catch (Exception e) {
            return 0;
        }
    }

    public void seekTo(long position) {
        try {
            // Zero and negative positions are ignored.
            if (position > 0) {
                getGSYVideoManager().seekTo(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void createNetWorkState() {
        // At most one receiver is registered, however often playback starts.
        if (mNetReceiver != null) return;
        mNetType = currentNetType();
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String type = currentNetType();
                // Any change of type name, such as WIFI to MOBILE or to NONE, sets the flag, and
                // it stays set until onError consumes it.
                if (!type.equals(mNetType)) {
                    mNetChanged = true;
                }
                mNetType = type;
            }
        };
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void releaseNetWorkState() {
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            // Cleared so the receiver can be registered again and a second release does nothing.
            mNetReceiver = null;
        }
    }

    private String currentNetType() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is destroyed, because the receiver holds a reference to
        // it.
        releaseNetWorkState();
        super.onDestroy();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /**
     * Set to false before preparing, this makes onPrepared stop at CURRENT_STATE_PAUSE_COMPLETE
     * instead of starting.
     */
    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public boolean isStartAfterPrepared() {
        return mStartAfterPrepared;
    }
}
