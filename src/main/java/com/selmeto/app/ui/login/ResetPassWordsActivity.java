/*
 * Runs the second step of a password reset. initData reads the phone and SMS code passed in the
 * intent, and a commit tap sends them together with the typed password and the stored token.
 * onCreate calls initView, initEvent and then initData, all before any tap can reach
 * resetPassword. A reply accepted by DataUtils.disposeErrorCode returns to the login screen and
 * closes this one.
 */
package com.selmeto.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.DataUtils;

/**
 * 忘记密码第二步：用上一步的手机号和验证码（extras "phone"、"notecode"）设置新密码，成功后回到登录页
 */
public class ResetPassWordsActivity extends BaseActivity {
    private EditText et_input_psd_number;
    private Button btn_commit;
    private String phone;
    private String notecode;

    //重置密码
    private void resetPassword(String password) {
        // The "token" saved in the shared-preference helper is sent along with the phone, the new
        // password and the code.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getResetpwd(phone, password, notecode,
                getSpUtils().getString("token")),
                new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void onNext(String s) {
                        if (DataUtils.disposeErrorCode(ResetPassWordsActivity.this, s)) {
                            showToast("密码重置成功，请登录！");
                            // With CLEAR_TOP and SINGLE_TOP, a LoginActivity already in the task
                            // has the screens above it removed and is reused rather than
                            // recreated. finish then closes this screen.
                            startActivity(new Intent(ResetPassWordsActivity.this, LoginActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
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
        phone = getIntent().getStringExtra("phone");
        notecode = getIntent().getStringExtra("notecode");
    }

    @Override
    public void initEvent() {
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("重置密码", View.VISIBLE);
        et_input_psd_number = findViewById(R.id.et_input_psd_number);
        btn_commit = findViewById(R.id.btn_commit);
    }

    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId())) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_commit:
                String password = et_input_psd_number.getText().toString().trim();
                // Only emptiness is checked after trimming, so a password of nothing but spaces
                // becomes "" and is refused.
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码！");
                    return;
                }
                resetPassword(password);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass_words);
        initView();
        initEvent();
        initData();
    }
}
