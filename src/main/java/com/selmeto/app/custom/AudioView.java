/*
 * A press-to-talk text view. A long press starts MP3 recording into a new timestamped file, and
 * sliding the finger above the view marks the recording for cancelling. When the finger lifts, the
 * view cancels or sends depending on the finger position and the recorded length. The recorder
 * reports back through the Mp3RecorderN.Callback methods here. Stop flag 1 deletes the file and
 * calls onAudioCancel, and flag 3 hands the path to onAudioStop. startTime, isRecording and
 * mIsMaxDuration are set in onStart and read by onTouch to decide what a release does.
 */
package com.selmeto.app.custom;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

import java.io.File;

public class AudioView extends AppCompatTextView implements Mp3RecorderN.Callback, View.OnTouchListener, View.OnLongClickListener {
    public static final String TAG = AudioView.class.getSimpleName();
    private boolean isRecording = false;// 判断是否录音成功
    /**
     * Static, so every AudioView instance shares it. A nonzero value means a recording was started
     * while a callback was set.
     */
    private static long startTime;// 计时器
    /**
     * Y relative to the view's top edge, so a negative value means the finger has slid above the
     * view.
     */
    private float touchY;
    private String mAudioPath;
    /**
     * Set once the recorder hits its length limit. It makes onStop reset the recorder itself and
     * makes onTouch skip a second stop.
     */
    private boolean mIsMaxDuration;

    /**
     * Checked against durationCount, which holds the first value the recorder passes to
     * onRecording.
     */
    private long MIN_INTERVAL_TIME = 1000;//长按时间范围1秒-60秒
    private long MAX_INTERVAL_TIME = 60 * 1000;//长按时间范围1秒-60秒
    private double durationCount = 0;// 录制的时间长度

    //录音
    private Mp3RecorderN mMp3Recorder;

    public AudioView(Context context) {
        super(context);
        init();
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Removes the file at the current mAudioPath, which is the most recent recording.
     */
    private void deleteFile() {
        File audioFile = new File(mAudioPath);
        if (audioFile.exists()) {
            audioFile.delete();
        }
    }

    /**
     * The folder is created with mkdir, which adds one level only. The file name carries
     * currentTimeMillis, so calls made in different milliseconds give different paths.
     */
    private String getAudioPath() {

        String sdAudioPhthSting = Environment.getExternalStorageDirectory().getAbsolutePath();
        File audioPathFile = new File(sdAudioPhthSting, "swanAudio");
        if (!audioPathFile.exists()) {
            audioPathFile.mkdir();
        }
        String fileName = "swanAudio_" + System.currentTimeMillis() + ".mp3";
        File audioFile = new File(audioPathFile, fileName);
        return audioFile.getAbsolutePath();
    }
    /**
     * 初始化数据
     */
    private void init() {
        // onLongClick picks a new path for each recording, and cancelling deletes that recording's
        // file.
        mAudioPath = getAudioPath();
        mMp3Recorder = new Mp3RecorderN();
        // Registering this view as the callback routes the recorder's events into the overridden
        // methods below.
        mMp3Recorder.setOutputFile(mAudioPath).setMaxDuration(60).setCallback(this);
    }

    //开始录音
    @Override
    public boolean onLongClick(View v) {
        Logger.d("AudioView->start");
        setText("松开发送");
        // A new path for each press keeps a sent recording from being overwritten by the next one.
        mAudioPath = getAudioPath();
        mMp3Recorder.setOutputFile(mAudioPath);
        mMp3Recorder.start();
        return false;
    }

    @Override
    public void onMaxDurationReached() {
        mIsMaxDuration=true;
        // Flag 3 means send, so a recording that reaches the limit is delivered rather than
        // discarded.
        mMp3Recorder.stop(3);
    }

    @Override
    public void onPause() {
        //无需处理
    }

    @Override
    public void onRecording(double arg0, double arg1) {
        // Kept for the too-short and too-long checks in onTouch.
        durationCount=arg0;
        if(mCallback!=null) mCallback.onRecording(arg0,arg1);
    }

    @Override
    public void onReset() {
        // With startTime at zero, onTouch ignores releases until onStart runs again.
        startTime = 0;
    }

    @Override
    public void onResume() {
        //无需处理
    }

    @Override
    public void onStart() {
        Logger.d("AudioView->mCallback.onAudioStart()");
        isRecording = true;
        mIsMaxDuration=false;
        // startTime is set only when a callback exists. Without one, onTouch does nothing on
        // release.
        if (mCallback != null) {
            durationCount=0;
            startTime = System.currentTimeMillis();
            mCallback.onAudioStart();
        }
    }

    @Override
    public void onStop(int flag) {
        // 1: 取消录音, 3: 结束录音并发送
        if (flag == 1) {
            deleteFile();
            if (mCallback != null) {
                mCallback.onAudioCancel();
            }
        } else if (flag == 3) {
            // When the limit stopped the recording, onTouch skips its stop and reset, so the reset
            // happens here.
            if(mIsMaxDuration)
            {
                mMp3Recorder.reset();
                if (mCallback != null) {
                    mCallback.onAudioStop(mAudioPath);
                }
            }
            else{
                if (mCallback != null) {
                    mCallback.onAudioStop(mAudioPath);
                }
            }
        } else {
            // Any flag other than 1 or 3 is handled like a cancel.
            deleteFile();
            if (mCallback != null) {
                mCallback.onAudioCancel();
            }
        }
        // Cleared for every flag, so a later release does not try to stop again.
        isRecording = false;
    }
    /**
     * OnTouchListener.onTouch(View, MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        touchY = event.getY();
        // Runs on every touch event, including down and move, so the hint follows the finger. It
        // passes true with the cancel hint and false otherwise.
        if (touchY < 0) {
            if (mCallback != null) {
                mCallback.onGestureChangeText("松开手指,取消发送", true);
            }
        } else {
            if (mCallback != null) {
                mCallback.onGestureChangeText("手指上滑,取消发送", false);
            }
        }
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // Releases that arrive before onStart has set startTime fall through with no effect.
            if (startTime != 0) {
                setText("按住说话");
                if (touchY < 0) {
                    Logger.d( "松开手指，取消发送");
                    if(isRecording)
                    {
                        try {
                            // Flag 1 is the cancel path. Exceptions from stop or reset are
                            // swallowed.
                            mMp3Recorder.stop(1);
                            mMp3Recorder.reset();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // A recording shorter than the minimum is reported with a toast and stopped
                    // with the cancel flag.
                    if (durationCount < MIN_INTERVAL_TIME) {
                        Logger.d("AudioView->1->reset->isRecording:%s|%s",isRecording,durationCount);
                        Toast.makeText(getContext(), "按住时间太短", Toast.LENGTH_SHORT)
                                .show();
                        if(isRecording)
                        {
                            try {
                                mMp3Recorder.stop(1);
                                mMp3Recorder.reset();
                            } catch (Exception e) {
                            }
                        }
                    } else if(durationCount > MAX_INTERVAL_TIME) {
                        // Over the maximum, the recording is discarded with flag 1 even when
                        // isRecording is false.
                        Logger.d("AudioView->reset->isRecording:%s|%s",isRecording,durationCount);
                        try {
                            mMp3Recorder.stop(1);
                            mMp3Recorder.reset();
                        } catch (Exception e) {
                        }
                    }
                    else if(isRecording&&!mIsMaxDuration)
                    {
                        // This is the normal send. Flag 3 passes the path to onAudioStop, and it
                        // is skipped when the limit has already stopped the recording.
                        Logger.d("MotionEvent.ACTION_CANCEL结束录音->isRecording:%s|%s",isRecording,durationCount);
                        try {
                            mMp3Recorder.stop(3);
                            mMp3Recorder.reset();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Handing the event to TextView's own handling keeps press and long-press detection
        // working, and that detection triggers onLongClick.
        return super.onTouchEvent(event);
    }

    /**
     * Stops with the cancel flag 1 and resets, like the slide-up cancel in onTouch.
     */
    public void restoreMp3Record() {
        mMp3Recorder.stop(1);
        mMp3Recorder.reset();
    }
    /**
     * 录音的回调接口
     *
     */
    public interface Callback {
        //开始录音回调
        void onAudioStart();
        //停止录音回调
        void onAudioStop(String path);
        //录音显示回调
        void onRecording(double timeLong, double volume);
        //取消发送回调
        void onAudioCancel();
        //手指上滑时改变文字回调
        void onGestureChangeText(String text, boolean isCancleLong);
    }
    /**
     * It may be null, and every use above checks for that.
     */
    public Callback mCallback;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
