/*
 * Lets the user pick a reward amount from three fixed choices or type a custom one, then hands it
 * back to the calling activity. Choosing a preset stores "10", "20" or "30" in reward at once. The
 * fourth option shows an input field whose text replaces reward when the user submits. Tapping the
 * right title text returns reward under the "reward" extra with RESULT_OK and closes the screen.
 */
package com.selmeto.app.ui.questionanswer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.orhanobut.logger.Logger;

/**
 * 悬赏--比例
 *
 */
public class RewardActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mLayoutRadio;
    private EditText mEdReward;

    /**
     * Stays null until a preset is checked or custom text is submitted. Submitting with nothing
     * checked returns a null "reward" extra.
     */
    private String reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        initView();
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("悬赏", View.VISIBLE);
        setRightText("提交", View.VISIBLE);
        mLayoutRadio = (RadioGroup) findViewById(R.id.layout_radio);
        mEdReward = (EditText) findViewById(R.id.ed_reward);
        mLayoutRadio.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only rb_forth shows the custom field. Checking it leaves reward at its previous value
        // until the user submits.
        if (checkedId == R.id.rb_forth) {
            mEdReward.setVisibility(View.VISIBLE);
        } else {
            mEdReward.setVisibility(View.GONE);
        }
        switch (checkedId) {
            case R.id.rb_first:
                reward = "10";
                break;
            case R.id.rb_second:
                reward = "20";
                break;
            case R.id.rb_third:
                reward = "30";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId()))
            return;
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                // The custom text is checked only while its field is visible. Empty text and "0"
                // each show a toast and keep the screen open. Text that is not an integer fails
                // parseInt, skips the zero check, and is still used as the reward.
                if (mEdReward.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(mEdReward.getText().toString())) {
                        showToast("请输入天鹅币");
                        return;
                    } else {
                        try {
                            int num = Integer.parseInt(mEdReward.getText().toString());
                            if (num == 0) {
                                showToast("至少一个天鹅币");
                                return;
                            }
                        } catch (NumberFormatException e) {
                            //输入的不是数据格式
                        }
                    }
                    reward = mEdReward.getText().toString();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the window token of the view that currently has
                    // focus.
                    imm.hideSoftInputFromInputMethod(getWindow().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The result goes back to the caller as a string in the "reward" extra, and finish
                // closes this screen.
                Intent intent = new Intent();
                intent.putExtra("reward", reward);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
