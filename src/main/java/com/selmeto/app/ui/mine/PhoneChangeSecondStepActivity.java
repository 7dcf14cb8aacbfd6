/*
 * Asks for a phone number and checks it with `VerifyCheck.isMobilePhoneVerify`. If it passes, the
 * trimmed number goes to `PhoneChangeActivity` as "userPhone" and this screen closes. If the input
 * is empty or fails the check, a toast is shown and the screen stays open.
 */
package com.selmeto.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.util.ToastUtils;
import com.selmeto.app.util.VerifyCheck;
import com.orhanobut.logger.Logger;

public class PhoneChangeSecondStepActivity extends BaseActivity {
    private TextView tv_next_change_user_phone;
    private EditText et_input_phone_number;
    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // The activity itself handles the click, so taps go through `onClick` below.
        tv_next_change_user_phone.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("修改手机号", View.VISIBLE);
        tv_next_change_user_phone = (TextView) findViewById(R.id.tv_next_change_user_phone);
        et_input_phone_number = (EditText) findViewById(R.id.et_input_phone_number);
    }

    @Override
    public void onClick(View v) {
        // A repeated click on the same view is dropped before any check is made.
        if (checkDobuleClick(v.getId())) {
            return;
        } else {
            Logger.t("DoubleClick").d("不是双击操作");
            super.onClick(v);
            switch (v.getId()) {
                case R.id.tv_next_change_user_phone:
                    if (et_input_phone_number.getText().toString().trim() != null&& et_input_phone_number.getText().toString().length()>0) {
                        // The trimmed text is what gets checked here and passed on in the intent.
                        if(VerifyCheck.isMobilePhoneVerify(et_input_phone_number.getText().toString().trim())){
                            Intent intent = new Intent(this, PhoneChangeActivity.class);
                            intent.putExtra("userPhone",et_input_phone_number.getText().toString().trim());
                            startActivity(intent);
                            // Finishing here means Back from `PhoneChangeActivity` skips this
                            // step.
                            finish();
                        }else{
                            showToast("手机号输入有误，请重新输入手机号！");
                        }
                    }else{
                        // Shown when the field is empty, and the screen stays open for another
                        // try.
                        ToastUtils.getInstance(this).showToast("请输入原手机号！");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change_second_step);
        initView();
        initData();
        initEvent();
    }
}
