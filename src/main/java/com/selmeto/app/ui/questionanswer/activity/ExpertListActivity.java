/*
 * Lets the user pick up to mSize experts (3 by default) from a list that can be searched by
 * keyword and narrowed by a field chosen in FieldListActivity. When the FROM_QUESTION extra is
 * true, tv_invite sends an invite request for the QA_KEY question and shows a dialog that closes
 * the screen. Otherwise it returns the picked experts as a result. The picks live in mCheckedList
 * and survive every reload. onNext marks returned experts whose user id is already picked and
 * swaps the stored entries for the fresh objects.
 */
package com.selmeto.app.ui.questionanswer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.adapter.ExpertListAdapter;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.ExpertBean;
import com.selmeto.app.bean.FieldBean;
import com.selmeto.app.bean.GeneralBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表界面
 *
 */
public class ExpertListActivity extends BaseActivity implements BaseObserver.LoadState<String>,
        ExpertListAdapter.OnItemClickListener, View.OnClickListener, TextView.OnEditorActionListener {


    /**
     * Request code for FieldListActivity, matched in onActivityResult.
     */
    public static final int REQUEST_FIELD_CODE = 999;
    public static final String SIZE_KEY = "size";
    public static final String FROM_QUESTION = "from";
    public static final String QA_KEY = "qa";

    private List<ExpertBean.DataBean> mList = new ArrayList<>();
    /**
     * Picked experts, capped at mSize by itemClickListener. It is never cleared when mList
     * reloads.
     */
    private List<ExpertBean.DataBean> mCheckedList = new ArrayList<>();
    private RecyclerView mRvList;
    private ExpertListAdapter mAdapter;
    private TextView mTvInvite;
    private int mSize;
    private EditText mEdSearch;
    /**
     * Stays null until a field is chosen, and is passed as-is to getExpertList.
     */
    private String forumId;
    private boolean mFromQuestion;
    private String mQaId;
    private AlertDialog mAlertDialog;


    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and the search box is still
        // attached to a window.
        if (imm != null && imm.isActive()) {
            if (mEdSearch.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(mEdSearch.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Built once in onCreate and shown after a successful invite. Its button dismisses the dialog
     * and finishes the activity.
     */
    private void initDialog() {
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您的邀请已发送,系统将会通知被邀请人及时查看您的问题,请耐心等待.")
                .setPositiveButton("确定", (dialog, which) -> {
                    mAlertDialog.dismiss();
                    finish();
                }).create();
    }

    /**
     * 邀请专家回答问题
     */
    private void inviteExpert() {
        if (!mCheckedList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            // Joins user ids with commas. For example, ids 12 and 34 give "12,34".
            for (int i = 0; i < mCheckedList.size(); i++) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(mCheckedList.get(i).getUser_id());
            }
            String uId = getSpUtils().getString("u_id");
            RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().inviteExpert(uId, builder.toString(), mQaId),
                    new BaseObserver(new BaseObserver.LoadState<String>() {
                        @Override
                        public void error(Throwable e) {
                            showToast("请稍后再试!");
                        }

                        @Override
                        public void onNext(String result) {
                            if (!DataUtils.disposeErrorCode(ExpertListActivity.this, result)) return;
                            GeneralBean generalBean = GsonUtil.getInstance().parseJson(result, GeneralBean.class);
                            // The dialog appears only when dec reports success. Otherwise nothing
                            // is shown.
                            if (generalBean.getDec().isSuccess()) {
                                mAlertDialog.show();
                            }
                        }

                    }, this));

        } else {
            showToast("请选择邀请专家");
        }
    }

    private void searchExpertList(String key) {
        String uId = getSpUtils().getString("u_id");
        // The first argument is always "1". The reply goes to this activity's onNext.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getExpertList
                        ("1", uId, forumId, key)
                , new BaseObserver(this, this));
    }

    @Override
    public void initData() {
        searchExpertList("");
    }

    @Override
    public void initEvent() {
        mEdSearch.setOnEditorActionListener(this);
    }


    @Override
    public void initView() {
        // Falls back to a limit of 3 when SIZE_KEY is absent.
        mSize = getIntent().getIntExtra(SIZE_KEY, 3);
        mFromQuestion = getIntent().getBooleanExtra(FROM_QUESTION, false);
        mQaId = getIntent().getStringExtra(QA_KEY);
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("邀请回答", View.VISIBLE);
        setRightText("筛选", View.VISIBLE);
        mAdapter = new ExpertListAdapter(mList, this);
        mAdapter.setOnItemClickListener(this);
        mEdSearch = findViewById(R.id.ed_search);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);
        mTvInvite = findViewById(R.id.tv_invite);
        mTvInvite.setOnClickListener(this);
    }

    @Override
    public void itemClickListener(int position, View v) {
        ExpertBean.DataBean dataBean = mList.get(position);
        // Tapping toggles the item. For example, with mSize 3 and two picks, a third tap checks
        // the item and adds it (size 2 ≤ 3). A fourth item stays unchecked with a toast, and its
        // remove is a no-op. Unchecking always removes.
        if (dataBean.isChecked()) {
            dataBean.setChecked(false);
        } else {
            if (mCheckedList.size() < mSize) {
                dataBean.setChecked(true);
            } else {
                showToast("您最多只能邀请三位专家");
            }
        }
        if (mCheckedList.size() <= mSize) {
            if (dataBean.isChecked()) {
                mCheckedList.add(dataBean);
            } else {
                mCheckedList.remove(dataBean);
            }
        }
        // The whole list is redrawn so the checkbox states match the data.
        mRvList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A field chosen in FieldListActivity replaces forumId and reloads the list with an empty
        // keyword. Cancelled picks are ignored.
        if (requestCode == REQUEST_FIELD_CODE && resultCode == RESULT_OK) {
            FieldBean.DataBean dataBean = (FieldBean.DataBean) data.getSerializableExtra("field");
            forumId = dataBean.getField_id();
            mList.clear();
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId())) return;
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                //筛选
                startActivityForResult(new Intent(this, FieldListActivity.class), REQUEST_FIELD_CODE);
                break;
            case R.id.tv_invite:
                // The mode comes from the FROM_QUESTION extra read in initView.
                if (mFromQuestion) {
                    inviteExpert();
                } else {
                    Intent intent = new Intent();
                    // mCheckedList is an ArrayList, which implements Serializable, so the cast
                    // holds.
                    intent.putExtra("list", (Serializable) mCheckedList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_expert);
        initView();
        initEvent();
        initData();
        initDialog();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action runs a query. The box is cleared after its text is read.
        // Returning true consumes every action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchExpertList(mEdSearch.getText().toString());
            mEdSearch.setText("");
            mEdSearch.clearFocus();
            hideSoftKeyBoard();
        }
        return true;
    }

    @Override
    public void onNext(String result) {
        // The error check runs before clearing, so a failed reply keeps the old list.
        if (!DataUtils.disposeErrorCode(this, result)) return;
        mList.clear();
        ExpertBean expertBean = GsonUtil.getInstance().parseJson(result, ExpertBean.class);
        List<ExpertBean.DataBean> data = expertBean.getData();
        // Ids are compared as strings. A match is marked checked and also replaces the entry in
        // mCheckedList, so later toggles act on the shown object. Picks missing from the new
        // results stay in mCheckedList and are still invited or returned.
        for (ExpertBean.DataBean bean : data) {
            for (int i = 0; i < mCheckedList.size(); i++) {
                if (String.valueOf(mCheckedList.get(i).getUser_id()).equals(String.valueOf(bean.getUser_id()))) {
                    bean.setChecked(true);
                    mCheckedList.set(i, bean);
                }
            }
        }
        mList.addAll(data);
        mRvList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void error(Throwable e) {

    }
}
