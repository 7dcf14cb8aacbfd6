/*
 * Lets the user reset a password by phone: the user enters a number, requests an SMS code, then
 * submits number, code and new password. onClick handles every click on the clear icons, the
 * send-code label and the next button, and it checks the input before either network call.
 * TimeCount controls the send-code label while counting: each tick removes its click listener and
 * shows the seconds left, and finishing restores the listener and the label. Both requests go
 * through RetrofitUtil with a BaseObserver, and both error handlers call TimeCount.onFinish so the
 * label can be clicked again.
 */
package com.selmeto.app.ui.mine;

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
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.VerifyCheck;
import com.orhanobut.logger.Logger;

public class ChangePassWordActivity extends BaseActivity {

    /**
     * Counts 60 seconds with a tick every second; this one instance is used by the send-code click
     * and by both request error handlers.
     */
    private TimeCount timeCount = new TimeCount(60000L, 1000L);
    private EditText et_input_account_number;
    private EditText et_input_psd_number;
    private EditText et_input_message_authentication_code;
    private ImageView img_clear_account_num;
    private ImageView img_clear_psd_num;
    private TextView  tv_send_message_authentication_code;
    private Button    btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word);
        // initView must run first because initEvent and initData use the views it finds.
        initView();
        initEvent();
        initData();
    }

    /**
     * Submits the reset with the u_id read from SPUtils plus number, SMS code and new password.
     * The screen closes only when DataUtils.disposeErrorCode accepts the response and the body is
     * non-null; otherwise it stays open so the input can be corrected.
     */
    private void getChangepsdCode(String phone, String code,String password) {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(ChangePassWordActivity.this).getAPPEND_URLRetrofit().getChangeResetpwd(SPUtils.getInstance(ChangePassWordActivity.this).getString("u_id"), phone, code,password), new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void error(Throwable e) {
                LogUtils.d("=====获取绑定密码=====" + e.toString());
                //恢复获取验证码按钮
                timeCount.onFinish();
            }

            @Override
            public void onNext(String beanModel) {
                LogUtils.d("=====密码修改成功=====" + beanModel);
                if(DataUtils.disposeErrorCode(ChangePassWordActivity.this, beanModel)) {
                    if(beanModel !=null){
                        finish();
                    }
                }
            }
        }, ChangePassWordActivity.this));
    }
    /**
     * Asks the server to send a code to the given number. An accepted, non-null response only
     * shows a toast, and the countdown started in onClick keeps running.
     */
    private void getNoteCode(String phone) {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(ChangePassWordActivity.this).getAPPEND_URLRetrofit().getSendNoteCode(phone), new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void error(Throwable e) {
                LogUtils.d("=====获取短信验证码=====" + e.toString());
                //恢复获取验证码按钮
                timeCount.onFinish();
            }

            @Override
            public void onNext(String beanModel) {
                LogUtils.d("=====获取短信验证码=====" + beanModel);
                if(DataUtils.disposeErrorCode(ChangePassWordActivity.this, beanModel)) {
                    if(beanModel !=null){
                        showToast("验证码已发送！");
                    }
                }
            }
        }, ChangePassWordActivity.this));
    }
    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("修改密码", View.VISIBLE);
        et_input_account_number = (EditText) findViewById(R.id.et_input_account_number);
        et_input_psd_number = (EditText) findViewById(R.id.et_input_psd_number);
        et_input_message_authentication_code = (EditText) findViewById(R.id.et_input_message_authentication_code);

        img_clear_account_num = (ImageView) findViewById(R.id.img_clear_account_num);
        img_clear_psd_num = (ImageView) findViewById(R.id.img_clear_psd_num);

        tv_send_message_authentication_code = (TextView) findViewById(R.id.tv_send_message_authentication_code);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initEvent() {
        img_clear_account_num.setOnClickListener(this);
        img_clear_psd_num.setOnClickListener(this);
        tv_send_message_authentication_code.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Keeps the sequence passed to beforeTextChanged in word. After each edit the clear icon
        // is shown when word has any characters and hidden when it is empty.
        et_input_account_number.addTextChangedListener(new TextWatcher() {
            private CharSequence word;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                word = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (word.length() > 0) {
                    img_clear_account_num.setVisibility(View.VISIBLE);

                } else {
                    img_clear_account_num.setVisibility(View.GONE);
                }
            }
        });
        // Same rule as the account watcher, applied to the password field and its clear icon.
        et_input_psd_number.addTextChangedListener(new TextWatcher() {
            private CharSequence word;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                word = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (word.length() > 0) {
                    img_clear_psd_num.setVisibility(View.VISIBLE);

                } else {
                    img_clear_psd_num.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A repeated tap, as judged by checkDobuleClick, is dropped before any handling.
        if (checkDobuleClick(v.getId()))
            return;
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_clear_account_num:
                // The icon is hidden here directly, not left to the watcher.
                et_input_account_number.setText(null);
                img_clear_account_num.setVisibility(View.GONE);
                break;
            case R.id.img_clear_psd_num:
                et_input_psd_number.setText(null);
                img_clear_psd_num.setVisibility(View.GONE);
                break;
            case R.id.tv_send_message_authentication_code:
                // The number is trimmed before the check. An invalid number returns before the
                // timer starts, so the label stays clickable.
                if (!VerifyCheck.isMobileNO(et_input_account_number.getText().toString().trim())) {
                    showToast("手机号输入有误，请重新输入手机号！");
                    return;
                }
                // The timer starts before the request result arrives, so its first tick locks the
                // label at once.
                timeCount.start();//开始计时
                //获取短信验证码
                getNoteCode(et_input_account_number.getText().toString().trim());
                break;
            case R.id.btn_next:
                //判断手机号是否有效性
                if (VerifyCheck.isMobileNO(et_input_account_number.getText().toString().trim())) {

                    // Checks run in the order number, code, password, and the first failure shows
                    // its own toast. A field whose trimmed text equals its prompt string counts as
                    // empty. Example: a valid number, code "123456" and a blank password give the
                    // password toast and no request.
                    if (!TextUtils.isEmpty(et_input_message_authentication_code.getText().toString().trim())&&!et_input_message_authentication_code.getText().toString().trim().equals("请输入验证码")) {
                        if (!TextUtils.isEmpty(et_input_psd_number.getText().toString().trim())&&!et_input_psd_number.getText().toString().trim().equals("请输入密码")) {
                            getChangepsdCode(et_input_account_number.getText().toString().trim(), et_input_message_authentication_code.getText().toString().trim(), et_input_psd_number.getText().toString().trim());
                        }else {
                            showToast("请输入密码！");
                            return;
                        }
                    }else {
                        showToast("请输入验证码！");
                        return;
                    }
                } else {
                    showToast("手机号输入有误，请重新输入手机号！");
                }
                break;
            default:
                break;

        }
    }

    /* 定义一个倒计时的内部类 */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Makes this activity the label's listener again and resets its text. The request
            // error handlers call this directly to unlock the label.
            tv_send_message_authentication_code.setOnClickListener(ChangePassWordActivity.this);
            tv_send_message_authentication_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_send_message_authentication_code.setOnClickListener(null);
            // Shows whole seconds by integer division, e.g. 42500 ms left shows 42.
            tv_send_message_authentication_code.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }
}
