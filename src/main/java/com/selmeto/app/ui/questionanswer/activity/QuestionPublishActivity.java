/*
 * Collects the question's title as the second step of publishing a question. The chosen categories
 * arrive as a serializable list under CLASS_KEY and are held unchanged. The right-hand title
 * button forwards them, together with the title, to QuestionPublishContentActivity. A live counter
 * shows the trimmed length over 49, and an input filter drops a lone typed space or newline.
 */
package com.selmeto.app.ui.questionanswer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.ClassSecondLevelBean;
import com.selmeto.app.util.QuestionsActivityManager;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.List;

public class QuestionPublishActivity extends BaseActivity implements TextWatcher {

    /**
     * Extra key under which the caller passes the selected second-level categories as a
     * serializable list.
     */
    public static final String CLASS_KEY = "class";

    private EditText mEdTitle;

    private TextView mTvNum;

    private List<ClassSecondLevelBean.DataBean> mDataBeans;

    @Override
    public void initData() {

    }

    /**
     * 过滤空格和换行
     */
    private InputFilter mInputFilter = (source, start, end, dest, dstart, dend) -> {
        // Returning "" discards the inserted chunk and null keeps it as typed. Only a chunk that
        // is just a space or just a newline is dropped, so pasted text with embedded spaces still
        // passes.
        if (source.equals(" ") || source.toString().contentEquals("\n")) {
            return "";
        }
        return null;
    };

    private void next() {
        // Uses the raw, untrimmed length, so a 4-character title is rejected with a toast and
        // nothing is started.
        if (TextUtils.isEmpty(mEdTitle.getText()) || mEdTitle.getText().length() < 5) {
            showToast("标题至少五个字");
            return;
        }
        String string = mEdTitle.getText().toString();

        Intent intent = new Intent(this, QuestionPublishContentActivity.class);
        intent.putExtra(QuestionPublishContentActivity.TITLE_KEY, string);
        // The cast is needed because putExtra takes a Serializable, not a List. The list goes on
        // exactly as it was received.
        intent.putExtra(QuestionPublishContentActivity.CLASS_KEY, (Serializable) mDataBeans);
        startActivity(intent);
    }

    @Override
    public void initView() {
        // getSerializableExtra returns null when the caller sent nothing under CLASS_KEY.
        mDataBeans = (List<ClassSecondLevelBean.DataBean>) getIntent().getSerializableExtra(CLASS_KEY);

        setTitleLayoutVisible(View.VISIBLE);
        setTitle("你问我答", View.VISIBLE);
        setRightText("下一步", View.VISIBLE);
        mEdTitle = (EditText) findViewById(R.id.ed_title);
        mEdTitle.setFilters(new InputFilter[]{mInputFilter});
        mTvNum = (TextView) findViewById(R.id.tv_num);

        mEdTitle.addTextChangedListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // A tap that checkDobuleClick reports as a repeat is dropped before the base class or
        // next() sees it.
        if (checkDobuleClick(v.getId())) {
            return;
        }
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                next();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_publish);
        // Paired with removeActivity in onDestroy. The content screen calls
        // QuestionsActivityManager.removeAll after a successful submit.
        QuestionsActivityManager.addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        QuestionsActivityManager.removeActivity(this);

        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String toString = s.toString();

        // Recomputed from the whole text on every edit, so " abc " shows 3/49.
        mTvNum.setText(toString.trim().length() + "/" + 49);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
