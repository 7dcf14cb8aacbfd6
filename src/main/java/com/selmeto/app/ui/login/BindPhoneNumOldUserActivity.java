/*
 * Binds a phone number to an existing account whose data arrives as a JSON string in the "user"
 * extra and is parsed into a UserBean. Requesting an SMS code checks the number, starts a
 * 60-second lock on the send view and calls sendSms. Submitting sends the account's user id with
 * the number and code to sendChangePhone. On response code "2", onNext rebuilds the session from
 * the parsed account, sets the user id as the JPush alias and opens HomeActivity. Any other code,
 * or a failed request, logs and shows the same failure toast.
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

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.RegexUtils;
import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.ResponseBean;
import com.selmeto.app.bean.UserBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.BaseObserver.LoadState;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.homeview.HomeActivity;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneNumOldUserActivity extends BaseActivity implements BaseObserver.LoadState<String> {

    private EditText et_input_account_number_bound;
    private EditText et_input_message_authentication_code;
    private ImageView img_input_password_bound;
    private TextView tv_send_message_authentication_code;
    private Button btn_login_bound;
    /**
     * 60 000 ms in 1 000 ms ticks. Shared by every send click.
     */
    private TimeCount timeCount = new TimeCount(60000, 1000);
    /**
     * Parsed once in initData. The bind click and onNext both call getData() on it.
     */
    private UserBean mUserBean;

    /**
     * Only the change-phone request reports here, since only it passes this activity to
     * BaseObserver. The SMS request has its own observer.
     */
    @Override
    public void error(Throwable e) {
        Logger.e(e, "绑定手机号失败:Throwable=>%s", e.getMessage());
        showToast("绑定手机号失败，请稍后重试");
    }

    @Override
    public void initData() {
        try {
            // Any exception from parsing is caught and dropped, which leaves mUserBean null on
            // this first assignment.
            mUserBean = GsonUtil.getInstance().parseJson(getIntent().getStringExtra("user"), UserBean.class);
        } catch (Exception e) {
        }
        et_input_account_number_bound.addTextChangedListener(new TextWatcher() {
            private CharSequence word;

            @Override
            public void beforeTextChanged(CharSequence word, int start, int count, int after) {
                // Stored so afterTextChanged can check its length. That method reads this field,
                // not its Editable argument.
                this.word = word;
            }

            @Override
            public void onTextChanged(CharSequence word, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text present shows the clear icon, and empty text hides it.
                if (word.length() > 0) {
                    //判断有内容，显示清空按钮
                    img_input_password_bound.setVisibility(View.VISIBLE);

                } else {
                    img_input_password_bound.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void initEvent() {
        img_input_password_bound.setOnClickListener(this);
        btn_login_bound.setOnClickListener(this);
        tv_send_message_authentication_code.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("绑定手机号", View.VISIBLE);
        et_input_account_number_bound = findViewById(R.id.et_input_account_number_bound);
        et_input_message_authentication_code = findViewById(R.id.et_input_message_authentication_code);
        img_input_password_bound = findViewById(R.id.img_input_password_bound);
        tv_send_message_authentication_code = findViewById(R.id.tv_send_message_authentication_code);
        btn_login_bound = findViewById(R.id.btn_login_bound);
    }

    /**
     * Handles back, clear, send-code and bind clicks. A click that checkDobuleClick flags for the
     * view id stops before BaseActivity.onClick runs.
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
            case R.id.img_input_password_bound:
                et_input_account_number_bound.setText(null);
                img_input_password_bound.setVisibility(View.GONE);
                break;
            case R.id.tv_send_message_authentication_code:
                // The emptiness check comes first, so an empty field gets its own prompt before
                // the format check.
                if (TextUtils.isEmpty(et_input_account_number_bound.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(et_input_account_number_bound.getText())) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // Started only after both checks pass. It is not cancelled if the SMS request then
                // fails.
                timeCount.start();
                RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().sendSms(et_input_account_number_bound.getText().toString()), new BaseObserver(new LoadState<String>() {
                    @Override
                    public void onNext(String value) {
                        // The success toast depends only on DataUtils.disposeErrorCode returning
                        // true.
                        if (DataUtils.disposeErrorCode(BindPhoneNumOldUserActivity.this, value)) {
                            showToast("验证码发送成功");
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        showToast("验证码发送失败,稍后请重试");
                    }
                }, this));
                break;
            case R.id.btn_login_bound:
                if (TextUtils.isEmpty(et_input_account_number_bound.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(et_input_account_number_bound.getText())) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(et_input_message_authentication_code.getText().toString())) {
                    showToast("请输入验证码");
                    return;
                }
                // The new number and code travel with the user id from the parsed account. No
                // other profile field is sent.
                RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().sendChangePhone(
                        mUserBean.getData().getUser_id(),
                        et_input_account_number_bound.getText().toString(),
                        et_input_message_authentication_code.getText().toString()),
                        new BaseObserver(this, this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_num);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onNext(String value) {
        // Only dec is read from this ResponseBean. The session data comes from mUserBean and the
        // input field.
        ResponseBean responseBean = GsonUtil.getInstance().parseJson(value, ResponseBean.class);
        // "2" is the success code. On any other value the stored session and the screen are left
        // as they are.
        if (responseBean.getDec().getCode().equals("2")) {
            ToastUtils.getInstance(this).showToast("绑定手机号成功！");
            Map<String, Object> map = new HashMap<>();
            // Session values come from the account passed in, except "phone" and "is_phone",
            // which now hold the number just bound.
            map.put("u_id", mUserBean.getData().getUser_id());
            map.put("name", mUserBean.getData().getNick_name());
            map.put("token", mUserBean.getData().getU_token());
            map.put("phone", et_input_account_number_bound.getText().toString());
            map.put("u_token_expire", mUserBean.getData().getU_token_expire());
            map.put("u_avator", mUserBean.getData().getUser_face());
            map.put("login", true);
            map.put("user_type", mUserBean.getData().getUser_type());
            map.put("sex", mUserBean.getData().getSex());
            map.put("email", mUserBean.getData().getEmail());
            map.put("birth", mUserBean.getData().getBirthday());
            map.put("user_level", mUserBean.getData().getUser_level());
            // Stored as the String "1", not as a boolean.
            map.put("is_phone", "1");
            SPUtils.getInstance(this).saveMapObject(map);
            // Runs after the session is saved. The alias is the user id as a string, with sequence
            // number 0.
            JPushInterface.setAlias(getApplication(), 0, String.valueOf(mUserBean.getData().getUser_id()));
            Intent intent1 = new Intent(this, HomeActivity.class);
            startActivity(intent1);
            // Finishing keeps Back from HomeActivity from returning to this screen.
            finish();
        } else {
            // The server's msg goes only to the log. The user sees the same generic toast that
            // error() shows.
            Logger.e("绑定手机号失败:%s", responseBean.getDec().getMsg());
            showToast("绑定手机号失败，请稍后重试");
        }
    }


    /**
     * Drives the send-code view. Each tick disables it and shows the seconds left, and onFinish
     * re-enables it and restores "获取验证码".
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_send_message_authentication_code.setEnabled(true);
            tv_send_message_authentication_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            tv_send_message_authentication_code.setEnabled(false);
            // Truncating division, so 30 500 ms left shows "30".
            tv_send_message_authentication_code.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }
}
