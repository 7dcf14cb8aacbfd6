/*
 * Sends an SMS code to the number given in "userPhone", then submits that number with the typed
 * code and the stored `u_id`. A 60-second `TimeCount` stops the send button from working while it
 * counts down: each tick detaches its listener, and `onFinish` attaches it again. If sending
 * fails, the timer is cancelled and `onFinish` is called by hand, so the button works again at
 * once. When a submit succeeds, the number is saved under "phone" and an `OnInfoChangeEvent` is
 * posted on the default EventBus. The screen closes after any submit reply.
 */
package com.selmeto.app.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnInfoChangeEvent;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ALL")
public class PhoneChangeActivity extends BaseActivity {

    private TextView mTvPhone;//电话号码
    private EditText mEdCode;//验证码
    private TextView mTvSend;//发送验证码
    private Button mBtnCommit;//确定
    /**
     * Lasts 60000 ms and ticks every 1000 ms. Its callbacks use `mTvSend`, so it must not start
     * before `initView` has found that view.
     */
    private TimeCount mTimeCount = new TimeCount(60000, 1000);
    private String userPhone;

    /**
     * Colours the whole string. `phone` must not be null, because both the constructor and
     * `length()` use it.
     */
    private SpannableString getEdPhone(String phone) {
        SpannableString spannableString = new SpannableString(phone);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#78ac32"));
        spannableString.setSpan(span, 0, phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取短信验证码
     */
     private void getNoteCode(String phone) {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().getSendNoteCode(phone),
                new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void error(Throwable e) {
                LogUtils.d("=====获取短信验证码=====" + e.toString());
                // `CountDownTimer.cancel` does not call `onFinish`, so it is called here by hand
                // to give the button back its listener and its "send again" label.
                mTimeCount.cancel();
                mTimeCount.onFinish();
            }

            @Override
            public void onNext(String response) {
                LogUtils.d("=====获取短信验证码=====" + response);
                if (DataUtils.disposeErrorCode(PhoneChangeActivity.this, response)) {
                    if (response != null) {
                        // The toast appears only if the code check passes. The countdown keeps
                        // running either way.
                        showToast("验证码已发送！");
                    }
                }
            }
        }, this));
    }
    /**
     * Submits `userPhone`, the number passed in through the intent, together with the code the
     * user typed.
     */
    public void getSubCommit(String code){
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().sendChangePhone(SPUtils.getInstance(this).getString("u_id"),userPhone,code),
                new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void onNext(String response) {
                if (DataUtils.disposeErrorCode(PhoneChangeActivity.this,response)){
                    showToast("修改成功！");
                    // The new number is saved before the event is posted, so any subscriber that
                    // reads the "phone" preference already sees it.
                    getSpUtils().saveString("phone",userPhone);
                    EventBus.getDefault().post(new OnInfoChangeEvent("phoneChange",userPhone));
                }
                // Runs for every reply, even one that `disposeErrorCode` rejects. A network error
                // goes to `error()` instead, which leaves the screen open.
                finish();
            }

            @Override
            public void error(Throwable e) {

            }
        },this));
    }

    @Override
    public void initData() {
        if(userPhone != null){
            // `append` adds to whatever text the view already has, so this must run only once.
            // `onCreate` calls it a single time.
            mTvPhone.append("向手机号");
            mTvPhone.append(userPhone);
            mTvPhone.append("发送短信验证码");
        }
    }

    @Override
    public void initEvent() {
        mBtnCommit.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("修改手机号",View.VISIBLE);
        userPhone = getIntent().getStringExtra("userPhone");
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mEdCode = (EditText) findViewById(R.id.ed_code);
        mTvSend = (TextView) findViewById(R.id.tv_send);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId())) {
            return;
        } else {
            Logger.t("DoubleClick").d("不是双击操作");
            super.onClick(v);
            switch (v.getId()) {
                case R.id.btn_commit:
                    if (mEdCode.getText().toString().trim() != null && mEdCode.getText().toString().length() > 0){
                        getSubCommit(mEdCode.getText().toString().trim());
                    }else{
                        showToast("验证码不能为空！");
                    }
                    break;
                case R.id.tv_send:
                    // The timer starts before the null check, so the countdown runs even when
                    // `userPhone` is null and no request is sent.
                    mTimeCount.start();
                    if (userPhone != null) {
                        getNoteCode(userPhone);
                    }
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Stops any further ticks once the activity is being destroyed. `onFinish` is then called
        // by hand because `cancel` does not call it.
        mTimeCount.cancel();
        mTimeCount.onFinish();
        super.onDestroy();
    }

    /**
     * An inner (non-static) class, so it can reach `mTvSend` and the activity it uses as the click
     * listener.
     */
    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Attaching the activity again as the listener is what makes the send button work once
            // more after the countdown.
            mTvSend.setOnClickListener(PhoneChangeActivity.this);
            mTvSend.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The listener is cleared on every tick, so taps during the countdown do nothing.
            mTvSend.setOnClickListener(null);
            // Integer division drops the remainder. For example, 59999 ms shows as 59 and 1500 ms
            // shows as 1.
            mTvSend.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }
}
