/*
 * Shows the phone number the user has bound. Tapping next opens `MobileVerifyActivity` with the
 * "userPhone" extra this screen received, and then closes this screen. The number shown comes from
 * that extra, or from the "phone" preference when the extra is missing. `onCreate` runs `initView`
 * before `initData`, so the extra has been read and the views found before the text is set.
 */
package com.selmeto.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.util.SPUtils;
import com.orhanobut.logger.Logger;

public class PhoneChaneFirstStepActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_next_change_user_phone;
    private TextView tv_show_user_phone;
    private String userPhone;

    @Override
    public void initData() {
        // The extra comes first. The preference value is only shown and is never copied into
        // `userPhone`, so the next screen gets null when the extra was missing.
        if (userPhone != null){
            tv_show_user_phone.setText("绑定手机号码："+userPhone);
        }else {
            if (SPUtils.getInstance(this).getString("phone")!=null){
                tv_show_user_phone.setText("绑定手机号码："+SPUtils.getInstance(this).getString("phone"));
            }

        }
    }

    @Override
    public void initEvent() {
        tv_next_change_user_phone.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("修改手机号", View.VISIBLE);
        userPhone = getIntent().getStringExtra("userPhone");
        tv_show_user_phone = (TextView) findViewById(R.id.tv_show_user_phone);
        tv_next_change_user_phone = (TextView) findViewById(R.id.tv_next_change_user_phone);
    }

    @Override
    public void onClick(View v) {
        // A repeated click on the same view is dropped here.
        if (checkDobuleClick(v.getId())) {
            return;
        } else {
            Logger.t("DoubleClick").d("不是双击操作");
            super.onClick(v);
            switch (v.getId()) {
                case R.id.tv_next_change_user_phone:
                    Intent intent = new Intent(this,MobileVerifyActivity.class);
                    intent.putExtra("userPhone",userPhone);
                    startActivity(intent);
                    // Finishing this screen means Back from the verify screen does not come back
                    // here.
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_chane_first_step);
        initView();
        initData();
        initEvent();
    }
}
