/*
 * Binds a phone number to an account that came from a third-party login, whose profile arrives as
 * a Parcelable ThirdUserBean under the "user" extra. The user types a number and asks for an SMS
 * code, which starts a 60-second lock on the send view, then submits the number and code together
 * with the third-party profile fields. The bind response reaches onNext on this activity; on code
 * "2" it stores the returned account as the local session through SPUtils and opens HomeActivity.
 * onCreate must run initView before initEvent and initData, because both use the views found
 * there.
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

import com.blankj.utilcode.util.RegexUtils;
import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.ThirdUserBean;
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

public class BindPhoneNumActivity extends BaseActivity implements BaseObserver.LoadState<String> {

    private EditText et_input_account_number_bound;
    private EditText et_input_message_authentication_code;
    private ImageView img_input_password_bound;
    private TextView tv_send_message_authentication_code;
    private Button btn_login_bound;
    /**
     * 60 000 ms total in 1 000 ms steps. One instance is shared by every send click.
     */
    private TimeCount timeCount = new TimeCount(60000, 1000);
    /**
     * The bind click calls this object's getters without a null check, so it must have been read
     * from the Intent first.
     */
    private ThirdUserBean mUserBean;

    @Override
    public void initData() {
        // Read before the watcher is attached. The Intent must carry a Parcelable under the key
        // "user".
        mUserBean = getIntent().getParcelableExtra("user");
        et_input_account_number_bound.addTextChangedListener(new TextWatcher() {
            private CharSequence word;

            @Override
            public void beforeTextChanged(CharSequence word, int start, int count, int after) {
                // Keeps the sequence handed in here, because afterTextChanged tests this field's
                // length rather than its own argument.
                this.word = word;
            }

            @Override
            public void onTextChanged(CharSequence word, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty sequence shows the clear icon. Empty text, such as after the clear
                // icon sets the text to null, hides it.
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
     * Shared handler for the clear, send-code and bind views registered in initEvent, plus
     * img_back. When checkDobuleClick flags the view id, the click returns before
     * BaseActivity.onClick runs.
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
                // Both phone checks run before timeCount.start(), so an empty or malformed number
                // never locks the send view.
                if (TextUtils.isEmpty(et_input_account_number_bound.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(et_input_account_number_bound.getText())){
                    showToast("请输入正确的手机号");
                    return;
                }
                timeCount.start();
                // Goes through the APPEND_URL Retrofit. The countdown was already started and
                // keeps running whatever this request returns.
                RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().sendSms(et_input_account_number_bound.getText().toString()), new BaseObserver(new LoadState<String>() {
                    @Override
                    public void onNext(String value) {
                        // The success toast appears only when DataUtils.disposeErrorCode returns
                        // true for the raw response.
                        if (DataUtils.disposeErrorCode(BindPhoneNumActivity.this, value)) {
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
                if (!RegexUtils.isMobileExact(et_input_account_number_bound.getText())){
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(et_input_message_authentication_code.getText().toString())){
                    showToast("请输入验证码");
                    return;
                }
                // Sex and type become strings by concatenation with "", so 1 becomes "1". The
                // response is routed to this activity's onNext and error through
                // BaseObserver(this, this).
                RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().bindPhone(mUserBean.getOpenid(),
                        mUserBean.getNickName(),
                        mUserBean.getSex() + "",
                        mUserBean.getUserface(),
                        mUserBean.getUnionid(),
                        mUserBean.getType() + "",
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
        UserBean userBean = GsonUtil.getInstance().parseJson(value, UserBean.class);
        // Code "2" in dec marks success. Any other code only shows a retry toast and leaves the
        // stored session unchanged.
        if (userBean.getDec().getCode().equals("2")) {
            ToastUtils.getInstance(this).showToast("登录成功！");
            Map<String, Object> map = new HashMap<>();
            // The user id is stored as a String, so 42 becomes "42". The other values keep the
            // types their getters return.
            map.put("u_id", String.valueOf(userBean.getData().getUser_id()));
            map.put("name", userBean.getData().getNick_name());
            map.put("token", userBean.getData().getU_token());
            map.put("phone", userBean.getData().getPhone());
            map.put("u_token_expire", userBean.getData().getU_token_expire());
            map.put("u_avator", userBean.getData().getUser_face());
            map.put("login", true);
            map.put("user_type", userBean.getData().getUser_type());
            map.put("sex", userBean.getData().getSex());
            map.put("email", userBean.getData().getEmail());
            map.put("birth", userBean.getData().getBirthday());
            map.put("user_level",userBean.getData().getUser_level());
            // The whole map goes to SPUtils in one call, with "login" set to true alongside the
            // account fields.
            SPUtils.getInstance(this).saveMapObject(map);
            Intent intent1 = new Intent(this, HomeActivity.class);
            startActivity(intent1);
            // Finishing removes this screen, so going back from HomeActivity does not return here.
            finish();
        } else {
            showToast("错误，请重试");
        }
    }

    /**
     * Failures of the bind request are delivered here. Nothing is shown or logged.
     */
    @Override
    public void error(Throwable e) {

    }


    /**
     * Drives the send-code view. Each tick disables it and shows the whole seconds left, and
     * onFinish re-enables it with its "获取验证码" label.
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
            // Integer division truncates, so 59 999 ms left shows "59" and 900 ms shows "0".
            tv_send_message_authentication_code.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }
}
