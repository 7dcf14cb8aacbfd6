/*
 * Lets the user report an answer or comment by choosing a reason in a RadioGroup and tapping the
 * title bar's right text. onClick turns the checked button's position into a 1-based type, stops
 * with a toast when nothing is chosen, and sends the question, answer and comment ids from the
 * launching intent plus the stored user id to the report request. A response accepted by
 * DataUtils.disposeErrorCode closes the screen.
 */
package com.selmeto.app.ui.report;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.DataUtils;

/**
 * 举报回答: the user picks a reason (inform_type is its 1-based place in the list) and submits.
 */
public class ReportActivity extends BaseActivity {
    private RadioGroup mLayoutRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initView();
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("举报", View.VISIBLE);
        setRightText("提交", View.VISIBLE);
        mLayoutRadio = (RadioGroup) findViewById(R.id.layout_radio);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // When checkDobuleClick reports this id, the method returns before both the base handler
        // and the submit.
        if (checkDobuleClick(v.getId()))
            return;
        super.onClick(v);
        if (v.getId() == R.id.tv_right) {
            // With nothing checked, the id is -1, findViewById gives null, and indexOfChild gives
            // -1, so type is 0. The third button checked gives index 2 and type 3. Only direct
            // children of the group count.
            int type = mLayoutRadio.indexOfChild(findViewById(mLayoutRadio.getCheckedRadioButtonId())) + 1;
            if (type == 0) {
                showToast("请选择举报类型");
                return;
            }
            // Missing intent extras are sent as null, and the type goes as a string such as "3".
            RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().submitReport(getIntent().getStringExtra("qa_id"),
                    getIntent().getStringExtra("answer_id"), getSpUtils().getString("u_id"),
                    getIntent().getStringExtra("answer_comment_id"), type + ""), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String response) {
                    // The screen stays open unless disposeErrorCode returns true.
                    if (DataUtils.disposeErrorCode(ReportActivity.this, response)) {
                        showToast("举报成功");
                        finish();
                    }
                }

                @Override
                public void error(Throwable e) {
                    // A failed request only shows a toast and keeps the chosen reason, so the user
                    // can tap submit again.
                    showToast("请稍后重试");
                }
            }, this));
        }
    }
}
