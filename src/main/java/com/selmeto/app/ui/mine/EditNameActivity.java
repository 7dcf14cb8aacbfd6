/*
 * Edits a nickname and returns it to the caller. The current name arrives in the NAME_KEY extra
 * and fills the field. Submitting a non-empty value sends it back under the same key with
 * RESULT_OK and closes the screen.
 */
package com.selmeto.app.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.orhanobut.logger.Logger;

/**
 * 类 说 明： 修改昵称页面 <br/>
 */

public class EditNameActivity extends BaseActivity {

    /**
     * Used both to read the incoming extra and to write the result, so the caller reads the new
     * name under the key it sent.
     */
    public static final String NAME_KEY = "name";

    private TextView mTvSubmit;
    private EditText mEdName;

    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        mName = getIntent().getStringExtra(NAME_KEY);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("修改昵称", View.VISIBLE);
        mEdName = (EditText) findViewById(R.id.ed_name);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mEdName.setText(mName);
    }

    @Override
    public void initEvent() {
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId()))
            return;
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Checks the raw, untrimmed text, so a name made only of spaces passes and is
                // returned exactly as typed.
                if (TextUtils.isEmpty(mEdName.getText().toString())) {
                    showToast("请输入昵称");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(NAME_KEY, mEdName.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
