/*
 * Lets the user manage question categories in two tag areas: the ones they follow and the ones
 * they do not. initView binds each area's adapter to a list held by this activity. The load in
 * initData refills those same lists in place from the server response and notifies both adapters.
 * editClassify sends a change for one category id, then posts OnRefreshMicroEvent with "2" and
 * reloads both lists. The check box switches the followed area between normal display and edit
 * display.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.cy.cyflowlayoutlibrary.FlowLayoutAdapter;
import com.selmeto.app.R;
import com.selmeto.app.adapter.ClassifyFocusAdapter;
import com.selmeto.app.adapter.ClassifyListAdapter;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.ClassifyEditBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnRefreshMicroEvent;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择问题分类
 */
public class SeclectQuestionClassifyActivity extends BaseActivity implements BaseObserver.LoadState<String>, CompoundButton.OnCheckedChangeListener, FlowLayoutAdapter.OnDataSetChangedListener {

    private FlowLayout mFlsMyFocus;
    private FlowLayout mFlsNotFocus;
    private CheckBox mCkEdit;
    private ClassifyFocusAdapter mClassifyFoucsAdapter;
    private List<ClassifyEditBean.DataBean.FocusBean> mFocusBeanList = new ArrayList<>();
    private List<ClassifyEditBean.DataBean.ListBean> mListBeans = new ArrayList<>();
    private ClassifyListAdapter mClassifyListAdapter;
    /**
     * Loading and editing use services from two Retrofit instances. mApiService comes from
     * getAPPEND_URLRetrofit and serves the list; apiService comes from getRetrofit and serves
     * edits. Each is created the first time it is needed.
     */
    private APIService mApiService;
    APIService apiService;

    @Override
    public void initView() {
        Resources resources = getResources();
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("添加分类", View.VISIBLE);
        setLeftImg(resources.getDrawable(R.drawable.icon_close_white), View.VISIBLE);

        mCkEdit = (CheckBox) findViewById(R.id.ck_edit);
        mFlsMyFocus = (FlowLayout) findViewById(R.id.fls_my_focus);
        mFlsNotFocus = (FlowLayout) findViewById(R.id.fls_not_focus);

        // Both adapters hold the activity's own list objects, so onNext must clear and refill
        // these lists rather than replace them.
        mClassifyFoucsAdapter = new ClassifyFocusAdapter(mFocusBeanList, this);

        mClassifyFoucsAdapter.setOnDataSetChangedListener(this);
        mFlsMyFocus.setAdapter(mClassifyFoucsAdapter);

        mClassifyListAdapter = new ClassifyListAdapter(mListBeans, this);
        mClassifyListAdapter.setOnDataSetChangedListener(this);
        mFlsNotFocus.setAdapter(mClassifyListAdapter);
    }

    @Override
    public void initEvent() {
        mCkEdit.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        String user_id = getSpUtils().getString("u_id");
        if (mApiService == null) {
            mApiService = RetrofitUtil.getInstance(SeclectQuestionClassifyActivity.this).getAPPEND_URLRetrofit();
        }
        // The activity is its own LoadState, so the response is handled by onNext and error below.
        RetrofitUtil.doHttpRequest(mApiService.getClassifyData(user_id), new BaseObserver(this, this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seclect_problem_classify_question);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onNext(String value) {
        // A response rejected by DataUtils.disposeErrorCode returns early and keeps whatever lists
        // were shown before.
        if (!DataUtils.disposeErrorCode(this, value)) {
            return;
        }
        ClassifyEditBean classifyEditBean = GsonUtil.getInstance().parseJson(value, ClassifyEditBean.class);
        // Clearing before adding makes a reload replace the previous contents instead of appending
        // duplicates.
        mFocusBeanList.clear();
        mListBeans.clear();
        mFocusBeanList.addAll(classifyEditBean.getData().getFocus());
        mListBeans.addAll(classifyEditBean.getData().getList());

        mClassifyFoucsAdapter.notifyDataSetChanged();
        mClassifyListAdapter.notifyDataSetChanged();
    }

    @Override
    public void error(Throwable e) {

    }
//编辑分类
    public void editClassify(String att_id){
        if (apiService == null) {
            apiService = RetrofitUtil.getInstance(SeclectQuestionClassifyActivity.this).getRetrofit();
        }

        String user_id = getSpUtils().getString("u_id");
        RetrofitUtil.doHttpRequest(apiService.getAddClassify(user_id, att_id),
                new BaseObserver(new BaseObserver.LoadState<String>() {

                    @Override
                    public void onNext(@NonNull String hashMap) {
                        if (DataUtils.disposeErrorCode(SeclectQuestionClassifyActivity.this, hashMap)) {
                            EventBus.getDefault().post(new OnRefreshMicroEvent("2"));
                            // Reloading through initData redraws both areas from the server's
                            // updated lists after each accepted edit.
                            SeclectQuestionClassifyActivity.this.initData();
                        }

                    }

                    @Override
                    public void error(Throwable e) {
                        // A network failure only shows a retry toast; no event is posted and no
                        // reload happens.
                        SeclectQuestionClassifyActivity.this.showToast("请稍后重试");
                    }
                }, SeclectQuestionClassifyActivity.this));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the followed-categories adapter receives the edit flag, so the other area looks the
        // same in both modes.
        mClassifyFoucsAdapter.setEdit(isChecked);
        if (isChecked) {
            mCkEdit.setText("完成");
        } else {
            mCkEdit.setText("编辑");
        }
        mClassifyFoucsAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // The double-click check runs before super.onClick, so a rejected tap also skips the base
        // class handling.
        if (checkDobuleClick(v.getId())) {
            return;
        } else {
            Logger.t("DoubleClick").d("不是双击操作");
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_right:
                // Result code 888 is returned to the caller when this case closes the screen.
                setResult(888);
                finish();
                break;
        }
    }

    @Override
    public void onDataSetChanged() {
        // A change in either adapter re-attaches both adapters, so both areas are rebuilt even
        // when only one list changed.
        mFlsMyFocus.setAdapter(mClassifyFoucsAdapter);
        mFlsNotFocus.setAdapter(mClassifyListAdapter);
    }

}
