/*
 * Loads the user's expert fields and shows their names as tags in a flow layout. Tapping a tag
 * remembers that field. The title bar's right button then returns it with RESULT_OK under the key
 * "field", which ExpertListActivity reads. Tags appear only after onNext has stored mFieldBean, so
 * tag positions map straight back to its data.
 */
package com.selmeto.app.ui.questionanswer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.FieldBean;
import com.selmeto.app.custom.FlowLayout;
import com.selmeto.app.custom.TagAdapter;
import com.selmeto.app.custom.TagFlowLayout;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家领域选择界面
 *
 */
public class FieldListActivity extends BaseActivity implements BaseObserver.LoadState<String>, TagFlowLayout.OnTagClickListener {


    private TagFlowLayout mLayoutFlow;
    /**
     * The last tapped field. While it is null, submitting shows a toast instead of returning.
     */
    private FieldBean.DataBean mDataBean;
    /**
     * Kept from onNext so onTagClick can turn a tag position back into a field.
     */
    private FieldBean mFieldBean;

    @Override
    public void initData() {
        String uId = getSpUtils().getString("u_id");
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getFieldList(uId)
                , new BaseObserver(this, this));
    }

    @Override
    public void initEvent() {
        mLayoutFlow.setOnTagClickListener(this);
    }


    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("选择专家领域", View.VISIBLE);
        setRightText("提交", View.VISIBLE);
        mLayoutFlow = findViewById(R.id.layout_flow);
    }



    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId())) return;
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            // tv_right is the right-hand title text set to "提交" in initView.
            case R.id.tv_right:
                if (mDataBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("field", mDataBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("请选择专家领域");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_list);
        initView();
        initEvent();
        initData();
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // mFieldBean is set here, because the adapter that creates tags is installed only after it
        // is assigned. Returning true marks the click as handled.
        mDataBean = mFieldBean.getData().get(position);
        return true;
    }

    @Override
    public void onNext(String result) {
        // An error reply leaves the tags as they were.
        if (!DataUtils.disposeErrorCode(this, result)) return;
        mFieldBean = GsonUtil.getInstance().parseJson(result, FieldBean.class);
        List<FieldBean.DataBean> data = mFieldBean.getData();
        List<String> list = new ArrayList<>();
        // Names are added in data order, so tag position i is field i.
        for (FieldBean.DataBean datum : data) {
            list.add(datum.getName());
        }
        TagAdapter adapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflates against mLayoutFlow without attaching, so the flow layout's params
                // apply while the adapter keeps control of adding the view.
                TextView tv = (TextView) LayoutInflater.from(FieldListActivity.this)
                        .inflate(R.layout.tag_item_tv, mLayoutFlow, false);
                tv.setText(o);
                return tv;
            }

        };
        mLayoutFlow.setAdapter(adapter);
    }

    @Override
    public void error(Throwable e) {

    }
}
