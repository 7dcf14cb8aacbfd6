/*
 * Starts a password reset or change by collecting a phone number and an SMS code, then passes both
 * to ResetPassWordsActivity without checking the code here. Requesting a code validates the
 * trimmed number with VerifyCheck, starts a 60-second countdown and calls getNoteCode. While the
 * countdown runs, the send view has no click listener. A failed request ends the countdown at once
 * so a new request can be made. onCreate runs initView, initEvent and initData in that order,
 * because the later two use the views bound in initView.
 */
package com.selmeto.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.VerifyCheck;
import com.orhanobut.logger.Logger;

public class ForgetPassWordActivity extends BaseActivity {
    private EditText et_input_account_number;
    private EditText et_input_message_authentication_code;
    private ImageView img_clear_account_num;
    private TextView tv_send_message_authentication_code;
    private Button btn_next;
    /**
     * 60 s total, ticking each second. Shared by every send click, and also cancelled and finished
     * from getNoteCode's error path.
     */
    private TimeCount timeCount = new TimeCount(60000, 1000);

    //发送验证码
    private void getNoteCode(String phone) {
        // Uses getRetrofit() rather than the APPEND_URL Retrofit.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getNoteCode(phone),
                new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void onNext(String s) {
                        LogUtils.d("=====获取短信验证码=====" + s);
                        // The toast needs both a true result from DataUtils.disposeErrorCode and a
                        // non-null body.
                        if (DataUtils.disposeErrorCode(ForgetPassWordActivity.this, s)) {
                            if (s != null) {
                                showToast("验证码已发送！");
                            }
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        LogUtils.d("=====获取短信验证码=====" + e.toString());
                        // cancel stops further ticks. The direct onFinish call then re-attaches
                        // the listener and restores the label immediately instead of after the
                        // minute.
                        timeCount.cancel();
                        timeCount.onFinish();
                    }
                }, this)
        );
    }

    @Override
    public void initData() {
        et_input_account_number.addTextChangedListener(new TextWatcher() {
            private CharSequence word;

            @Override
            public void beforeTextChanged(CharSequence word, int start, int count, int after) {
                this.word = word;
            }

            @Override
            public void onTextChanged(CharSequence word, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the sequence captured in beforeTextChanged. A non-empty value shows the
                // clear icon, and an empty one hides it.
                if (word.length() > 0) {
                    //判断有内容，显示清空按钮
                    img_clear_account_num.setVisibility(View.VISIBLE);

                } else {
                    img_clear_account_num.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void initEvent() {
        img_clear_account_num.setOnClickListener(this);
        tv_send_message_authentication_code.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Only the exact value "setting" gives the change-password title. Any other value, or a
        // missing extra, gives the forgot-password title.
        String modifyOrForget = getIntent().getStringExtra("change_password");
        setTitleLayoutVisible(View.VISIBLE);
        if (modifyOrForget != null) {
            if (modifyOrForget.equals("setting")) {
                setTitle("修改密码", View.VISIBLE);
            } else {
                setTitle("忘记密码", View.VISIBLE);
            }
        } else {
            setTitle("忘记密码", View.VISIBLE);
        }
        et_input_account_number = findViewById(R.id.et_input_account_number);
        et_input_message_authentication_code = findViewById(R.id.et_input_message_authentication_code);
        img_clear_account_num = findViewById(R.id.img_clear_account_num);
        tv_send_message_authentication_code = findViewById(R.id.tv_send_message_authentication_code);
        btn_next = findViewById(R.id.btn_next);

    }

    /**
     * A click that checkDobuleClick flags for its view id is dropped before BaseActivity.onClick
     * runs.
     */
    @Override
    public void onClick(View v) {
        //单击事件丢弃
        if (checkDobuleClick(v.getId())) {
            return;
        }
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_clear_account_num:
                et_input_account_number.setText(null);
                img_clear_account_num.setVisibility(View.GONE);
                break;
            case R.id.tv_send_message_authentication_code:
                // The number is trimmed before VerifyCheck, so surrounding spaces do not fail the
                // check. The same trimmed value is sent.
                if (!VerifyCheck.isMobileNO(et_input_account_number.getText().toString().trim())) {
                    showToast("手机号输入有误，请重新输入手机号！");
                    return;
                }
                // The countdown starts before the request. Only getNoteCode's error path stops it
                // early.
                timeCount.start();
                getNoteCode(et_input_account_number.getText().toString().trim());
                break;
            case R.id.btn_next:
                // The number is checked again on Next, since it can change after a code was sent.
                if (!VerifyCheck.isMobileNO(et_input_account_number.getText().toString().trim())) {
                    showToast("手机号输入有误，请重新输入手机号！");
                    return;
                }
                if (TextUtils.isEmpty(et_input_message_authentication_code.getText().toString().trim())){
                    showToast("请输入验证码！");
                    return;
                }
                // Phone and code go on as the "phone" and "notecode" extras, both trimmed.
                Intent intent = new Intent(this, ResetPassWordsActivity.class);
                intent.putExtra("phone",et_input_account_number.getText().toString().trim());
                intent.putExtra("notecode",et_input_message_authentication_code.getText().toString().trim());
                // This screen is not finished, so Back from the reset screen returns here with the
                // inputs kept.
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word);
        initView();
        initEvent();
        initData();
    }

    /**
     * Locks the send view by removing its click listener on every tick and re-attaching this
     * activity as the listener in onFinish, instead of toggling enabled.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_send_message_authentication_code.setOnClickListener(ForgetPassWordActivity.this);
            tv_send_message_authentication_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示，倒计时期间不可再次点击
            tv_send_message_authentication_code.setOnClickListener(null);
            // Whole seconds left, truncated, so 59 999 ms shows "59".
            tv_send_message_authentication_code.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }

}
