/*
 * Runs the sign-up screen. onCreate sets the layout and then calls initView, initEvent and
 * initData in that order, so click listeners attach only after the views are found. Tapping the
 * code link checks the phone, starts a 60-second countdown and asks the server for an SMS code.
 * Tapping commit checks the phone, code and password, then sends the registration together with
 * the device UUID. Each server reply goes through DataUtils.disposeErrorCode, and only a reply it
 * accepts shows the success toast or, for registration, closes the screen.
 */
package com.selmeto.app.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DeviceUuidFactory;
import com.selmeto.app.util.VerifyCheck;

/**
 * 注册：手机号、短信验证码和密码，成功后回到登录页
 */
public class RegisterActivity extends BaseActivity {
    private EditText et_input_account_number;
    private EditText et_input_message_authentication_code;
    private EditText et_input_password_code;
    private TextView tv_send_message_authentication_code;
    private Button btn_commit;
    /**
     * Counts down 60000 ms in steps of 1000 ms, so the link shows the whole seconds left once a
     * second.
     */
    private TimeCount timeCount = new TimeCount(60000, 1000);

    //发送验证码
    private void getNoteCode(String phone) {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getNoteCode(phone),
                new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void onNext(String s) {
                        // Only a reply that disposeErrorCode accepts shows the toast; a refused
                        // reply leaves the countdown running.
                        if (DataUtils.disposeErrorCode(RegisterActivity.this, s)) {
                            showToast("验证码已发送！");
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        // CountDownTimer.cancel does not call onFinish, so it is called here by
                        // hand to put back the click listener and the link text, letting the user
                        // ask for a new code at once.
                        timeCount.cancel();
                        timeCount.onFinish();
                    }
                }, this)
        );
    }

    //注册
    private void register(String phone, String code, String password) {
        // Sends the phone, password, the platform name "Android", the device UUID and the SMS
        // code, in the order the Retrofit method takes them.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().register(phone, password, "Android",
                new DeviceUuidFactory(this).getDeviceUuid().toString(), code),
                new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void onNext(String s) {
                        if (DataUtils.disposeErrorCode(RegisterActivity.this, s)) {
                            showToast("注册成功，请登录！");
                            finish();
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                    }
                }, this)
        );
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        tv_send_message_authentication_code.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("注册", View.VISIBLE);
        et_input_account_number = findViewById(R.id.et_input_account_number);
        et_input_message_authentication_code = findViewById(R.id.et_input_message_authentication_code);
        et_input_password_code = findViewById(R.id.et_input_password_code);
        tv_send_message_authentication_code = findViewById(R.id.tv_send_message_authentication_code);
        btn_commit = findViewById(R.id.btn_commit);
    }

    @Override
    public void onClick(View v) {
        // When checkDobuleClick returns true, the tap is dropped before the base class or any
        // branch sees it.
        if (checkDobuleClick(v.getId())) {
            return;
        }
        super.onClick(v);
        // The phone is read and trimmed once and used by both the send-code branch and the commit
        // branch.
        String phone = et_input_account_number.getText().toString().trim();
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_send_message_authentication_code:
                if (!VerifyCheck.isMobileNO(phone)) {
                    showToast("手机号输入有误，请重新输入手机号！");
                    return;
                }
                // The countdown starts before the request, so the link stops taking taps from the
                // first tick while the request is in flight. A failure resets it through the error
                // callback.
                timeCount.start();
                getNoteCode(phone);
                break;
            case R.id.btn_commit:
                String code = et_input_message_authentication_code.getText().toString().trim();
                String password = et_input_password_code.getText().toString().trim();
                // Checks run in the order phone, code, password, and only the first failure is
                // shown. For example, a valid phone with an empty code and an empty password shows
                // only the code prompt.
                if (!VerifyCheck.isMobileNO(phone)) {
                    showToast("手机号输入有误，请重新输入手机号！");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码！");
                } else if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码！");
                } else {
                    register(phone, code, password);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initEvent();
        initData();
    }

    /**
     * 倒计时期间移除发送验证码的点击事件，结束时恢复
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Setting the activity back as the listener routes the next tap to onClick's send-code
            // case again.
            tv_send_message_authentication_code.setOnClickListener(RegisterActivity.this);
            tv_send_message_authentication_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The listener is cleared on every tick, so the link cannot be tapped while counting.
            // The text shows whole seconds left; for example, 42700 ms shows 42.
            tv_send_message_authentication_code.setOnClickListener(null);
            tv_send_message_authentication_code.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }
}
