/*
 * Verifies the user's phone by SMS. The number comes from the intent, and a tap on send requests a
 * code and starts a 60-second resend countdown. Submitting the typed code opens the phone change
 * screen when the server answers with code 2. The inner TimeCount timer controls the send label,
 * removing its click listener while counting and restoring it when done.
 */
package com.selmeto.app.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.GeneralBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.orhanobut.logger.Logger;

/**
 * 手机验证
 */
public class MobileVerifyActivity extends BaseActivity {
    private String userPhone;
    /**
     * The countdown lasts 60000 ms in total, with a tick every 1000 ms.
     */
    private TimeCount mTimeCount = new TimeCount(60000, 1000);
    private TextView mTvPhone;
    private EditText mEdCode;
    private TextView mEdMobile;
    private TextView mTvSend;
    private Button mBtnCommit;

    /**
     * Colours the whole number with a single green foreground span.
     */
    private SpannableString getEdPhone(String phoneNum) {
        SpannableString hintSpan = new SpannableString(phoneNum);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#78ac32"));
        hintSpan.setSpan(fcs, 0, phoneNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hintSpan;
    }

    private void getNoteCode(String userPhone) {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().getSendNoteCode(userPhone), new BaseObserver<>(new BaseObserver.LoadState<String>() {
            @Override
            public void onNext(String data) {
                // The toast appears only when the error-code check passes.
                if (DataUtils.disposeErrorCode(MobileVerifyActivity.this, data)) {
                    if (data != null) {
                        showToast("验证码已发送！");
                    }
                }
            }

            @Override
            public void error(Throwable e) {
                LogUtils.d("=====获取短信验证码=====" + e.toString());
                // On a request failure, onFinish is called directly, so the send label reads
                // resend and takes taps again.
                mTimeCount.onFinish();
            }
        }, this));
    }

    public void getSubCommit(String code) {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().mobileVerify(userPhone, code), new BaseObserver<>(new BaseObserver.LoadState<String>() {
            @Override
            public void onNext(String data) {
                GeneralBean bean = GsonUtil.getInstance().parseJson(data, GeneralBean.class);
                // The dec.code field decides the outcome. "1" means the code expired, "2" means
                // success, which opens the phone change screen and closes this one, and any other
                // value is a failure.
                if (bean.getDec().getCode().equals("1")) {
                    showToast("验证码失效！");
                } else if (bean.getDec().getCode().equals("2")) {
                    showToast("验证成功！");
                Intent intent = new Intent(MobileVerifyActivity.this, PhoneChangeSecondStepActivity.class);
                startActivity(intent);
                MobileVerifyActivity.this.finish();
                } else {
                    showToast("验证失败！");
                }
            }

            @Override
            public void error(Throwable e) {
            }
        }, this));
    }

    @Override
    public void initData() {
        // Without a userPhone extra nothing is shown, and a tap on send then stops at the
        // empty-number check.
        if (userPhone != null) {
            mTvPhone.append("向手机号");
            mTvPhone.append(userPhone);
            mTvPhone.append("发送短信验证码");
            mEdMobile.setText(userPhone);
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
        setTitle("验证手机号", View.VISIBLE);
        // The number is read here, before initData uses it.
        userPhone = getIntent().getStringExtra("userPhone");
        mTvPhone = findViewById(R.id.tv_phone);
        mEdCode = findViewById(R.id.ed_code);
        mEdMobile = findViewById(R.id.tv_mobile);
        mTvSend = findViewById(R.id.tv_send);
        mBtnCommit = findViewById(R.id.btn_commit);
    }

    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId())) return;
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_send:
                if (TextUtils.isEmpty(mEdMobile.getText())) {
                    showToast("手机号不能为空");
                    return;
                }
                // The countdown starts before the request is sent.
                mTimeCount.start();
                if (userPhone != null) {
                    getNoteCode(userPhone);
                }

                break;
            case R.id.btn_commit:
                // The trimmed code must be non-empty, so input of only spaces counts as empty.
                if (mEdCode.getText().toString().trim() != null && mEdCode.getText().toString().trim().length() > 0) {
                    getSubCommit(mEdCode.getText().toString().trim());
                } else {
                    showToast("验证码不能为空！");
                }

                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verify);
        initView();
        initEvent();
        initData();
    }

    /**
     * Drives the resend label. Each tick detaches the click listener and shows the whole seconds
     * left, and finishing reattaches this activity as the listener.
     */
    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mTvSend.setOnClickListener(MobileVerifyActivity.this);
            mTvSend.setText("重新发送");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvSend.setOnClickListener(null);
            // Integer division gives whole seconds; for example, 42500 ms left shows (42).
            mTvSend.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so no tick runs after destroy, then onFinish resets the label.
        mTimeCount.cancel();
        mTimeCount.onFinish();
        super.onDestroy();
    }
}
