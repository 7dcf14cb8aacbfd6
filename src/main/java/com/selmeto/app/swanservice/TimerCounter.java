package com.selmeto.app.swanservice;

import android.os.CountDownTimer;

/**
 * 自动关闭时间cownDownTimer
 */
public class TimerCounter extends CountDownTimer {
    private OnTimeFinish mOnTimeFinish;

    /**
     * @param millisInFuture 总的时间 时间毫秒
     * @param countDownInterval 间隔时间
     */
    public TimerCounter(long millisInFuture, long countDownInterval) {
        // For example, new TimerCounter(1800000, 1000) ticks each second with no effect and calls
        // timeFinish after 30 minutes; a callback set after the timer has finished is never
        // called.
        super(millisInFuture, countDownInterval);
    }

    public void setOnTimeFinish(OnTimeFinish onTimeFinish){
        this.mOnTimeFinish = onTimeFinish;
    }


    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(mOnTimeFinish != null){
            mOnTimeFinish.timeFinish();
        }
    }

    public interface OnTimeFinish{
        void timeFinish();

    }

}
