/*
 * A countdown that does nothing on each tick and calls the registered OnTimeFinish listener once
 * time runs out. If no listener is set, it finishes silently.
 */
package com.selmeto.app.ext;

import android.os.CountDownTimer;

public class AudioTimerCounter extends CountDownTimer {

    private OnTimeFinish mOnTimeFinish;

    public AudioTimerCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }


    public void onTick(long millisUntilFinished) {

    }

    public void onFinish() {
        // The listener is read only here, so it can be set any time before the countdown ends.
        if (mOnTimeFinish != null) mOnTimeFinish.timeFinish();
    }

    public interface OnTimeFinish {
        void timeFinish();
    }

    public void setOnTimeFinish(OnTimeFinish onTimeFinish) {
        mOnTimeFinish = onTimeFinish;
    }
}
