/*
 * Lets the user choose the categories a new question belongs to, as the first step of publishing.
 * On start it loads all top-level categories and shows their names as tags in the upper flow
 * layout. Tapping one shows its name, resets the hint and requests its second-level categories,
 * which then fill the lower flow layout. The loaded beans are kept in fields so that tag positions
 * can be mapped back to them. The right-hand button collects the selected lower tags and starts
 * QuestionPublishActivity with them.
 */
package com.selmeto.app.ui.questionanswer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.ClassSecondLevelBean;
import com.selmeto.app.bean.ClassifyAllBean;
import com.selmeto.app.custom.FlowLayout;
import com.selmeto.app.custom.TagAdapter;
import com.selmeto.app.custom.TagFlowLayout;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.QuestionsActivityManager;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class QuestionPublishClassActivity extends BaseActivity implements TagFlowLayout.OnTagClickListener {
    private TagFlowLayout mIdFlowlayout;
    /**
     * Top-level categories from the last accepted load. Positions in the upper tag layout index
     * its data list.
     */
    private ClassifyAllBean mClassifyAllBean;
    private TextView mTvClassTitle;
    private TagFlowLayout mIdNextFlowlayout;
    private TextView mTvSubtitle;
    /**
     * Second-level categories from the most recently accepted response. Positions selected in the
     * lower layout index its data list, so it has to match the tags shown there.
     */
    private ClassSecondLevelBean mClassifyChildBean;
    private StringBuilder stringBuilder = new StringBuilder();

    @Override
    public void initData() {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getAllClassify(),
                new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void onNext(String response) {
                        // The body is parsed only when DataUtils.disposeErrorCode accepts the
                        // response; otherwise nothing is shown.
                        if (DataUtils.disposeErrorCode(QuestionPublishClassActivity.this, response)) {
                            mClassifyAllBean = GsonUtil.getInstance().parseJson(response, ClassifyAllBean.class);
                            // A null or empty data list leaves the upper layout without an
                            // adapter, so no tags appear.
                            if (mClassifyAllBean.getData() != null && mClassifyAllBean.getData().size() > 0) {
                                List<String> lists = new ArrayList<>();
                                for (ClassifyAllBean.DataBean bean : mClassifyAllBean.getData()) {
                                    lists.add(bean.getC_name());
                                }
                                // Each tag is a fresh TextView inflated with attach set to false,
                                // so the parent supplies only layout params and TagFlowLayout adds
                                // the view itself.
                                TagAdapter<String> adapter = new TagAdapter<String>(lists) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, String s) {
                                        TextView view = (TextView) LayoutInflater.from(QuestionPublishClassActivity.this)
                                                .inflate(R.layout.tag_item_tv, mIdFlowlayout, false);
                                        view.setText(s);

                                        return view;
                                    }
                                };

                                mIdFlowlayout.setAdapter(adapter);
                            }
                        }
                    }

                    // Failures are ignored here, and the tags keep what they showed before.
                    @Override
                    public void error(Throwable e) {
                    }
                }, this));
    }

    @Override
    public void initEvent() {
        // Both layouts share this listener, and onTagClick tells them apart by the parent's id.
        mIdFlowlayout.setOnTagClickListener(this);
        mIdNextFlowlayout.setOnTagClickListener(this);
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("选择问题频道", View.VISIBLE);
        setRightText("下一步", View.VISIBLE);

        mIdFlowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        mTvClassTitle = (TextView) findViewById(R.id.tv_class_title);
        mIdNextFlowlayout = (TagFlowLayout) findViewById(R.id.id_next_flowlayout);
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
    }

    @Override
    public void onClick(View v) {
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

    private void next() {
        stringBuilder.append(mTvClassTitle.getText());
        // The set holds positions into mClassifyChildBean's data list. It is null or empty when
        // nothing has been picked yet or no second-level list has loaded.
        Set<Integer> selectedList = mIdNextFlowlayout.getSelectedList();

        if (selectedList == null || selectedList.isEmpty()) {
            showToast("请选择分类");
            return;
        }

        Iterator<Integer> iterator = selectedList.iterator();

        List<ClassSecondLevelBean.DataBean> mDataBeans = new ArrayList<>();

        // The beans are added in the order the set's iterator returns them.
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            ClassSecondLevelBean.DataBean dataBean = mClassifyChildBean.getData().get(next);

            mDataBeans.add(dataBean);
        }

        Intent intent = new Intent(QuestionPublishClassActivity.this, QuestionPublishActivity.class);
        // ArrayList implements Serializable, which makes this cast valid for the extra.
        intent.putExtra(QuestionPublishActivity.CLASS_KEY, (Serializable) mDataBeans);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_publish_class);
        QuestionsActivityManager.addActivity(this);
        // Views must be found before initEvent attaches listeners and before a response in
        // initData sets an adapter.
        initView();
        initEvent();
        initData();
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        switch (parent.getId()) {
            case R.id.id_flowlayout:
                // Choosing a top-level category resets the hint to the full allowance of 5.
                mTvSubtitle.setText("您还可以再选5个分类");
                ClassifyAllBean.DataBean dataBean = mClassifyAllBean.getData().get(position);
                mTvClassTitle.setText(dataBean.getC_name());
                // Integer.valueOf throws NumberFormatException when c_id is not a decimal integer
                // string. After two quick taps, whichever response arrives last fills the lower
                // tags.
                requestChildClass(dataBean.getC_id());
                break;
            case R.id.id_next_flowlayout:
                Set<Integer> selectedList = mIdNextFlowlayout.getSelectedList();
                // Derived from the current selection: 2 selected tags give "3", and 6 give "-1",
                // which also triggers the toast below.
                mTvSubtitle.setText("您还可以再选" + (5 - selectedList.size()) + "个分类");
                if (selectedList.size() > 5) {
                    showToast("剩余可选分类为0");
                }
                break;
        }

        // Returning true reports the tap as handled.
        return true;
    }

    /**
     * 获取二级目录
     */

    private void requestChildClass(String classID) {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getSecondLevelClassify(Integer.valueOf(classID)),
                new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void onNext(String response) {
                        if (DataUtils.disposeErrorCode(QuestionPublishClassActivity.this, response)) {
                            // Replaced on every accepted response, so next() reads positions
                            // against the list most recently loaded.
                            mClassifyChildBean = GsonUtil.getInstance().parseJson(response, ClassSecondLevelBean.class);

                            List<String> lists = new ArrayList<>();
                            for (ClassSecondLevelBean.DataBean bean : mClassifyChildBean.getData()) {
                                lists.add(bean.getForum_name());
                            }
                            TagAdapter<String> adapter = new TagAdapter<String>(lists) {
                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    TextView view = (TextView) LayoutInflater.from(QuestionPublishClassActivity.this)
                                            .inflate(R.layout.tag_item_tv, mIdFlowlayout, false);
                                    view.setText(s);

                                    return view;
                                }
                            };

                            // A new adapter swaps the lower tags for the children of the category
                            // just tapped.
                            mIdNextFlowlayout.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                    }
                }, this));
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate.
        QuestionsActivityManager.removeActivity(this);
        super.onDestroy();
    }
}
