/*
 * Builds a two-tab screen titled "我的问答". initView creates two MineQuestionFragment pages, one with
 * QUESTION_KEY and one with ANSWER_KEY, and gives them to QuestionPageAdapter. It then links the
 * TabLayout to the ViewPager and replaces each tab's view with one the adapter builds. onCreate
 * calls only initView.
 */
package com.selmeto.app.ui.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selmeto.app.R;
import com.selmeto.app.adapter.QuestionPageAdapter;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.ui.mine.question.MineQuestionFragment;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity {

    private TabLayout mLayoutTab;
    private ViewPager mViewPager;
    private List<Fragment> mList = new ArrayList<>();

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("我的问答", View.VISIBLE);
        // The order of this list sets the tab order: index 0 is the question page and index 1 is
        // the answer page. The loop below uses the same index to ask the adapter for each tab
        // view.
        mList.add(MineQuestionFragment.newInstance(MineQuestionFragment.QUESTION_KEY, ""));
        mList.add(MineQuestionFragment.newInstance(MineQuestionFragment.ANSWER_KEY, ""));
        mLayoutTab = findViewById(R.id.layout_tab);
        mViewPager = findViewById(R.id.view_pager);
        QuestionPageAdapter questionPageAdapter = new QuestionPageAdapter(getSupportFragmentManager(), mList, this);
        mViewPager.setAdapter(questionPageAdapter);
        // setupWithViewPager creates one tab per adapter page, so the loop below must run after
        // this call.
        mLayoutTab.setupWithViewPager(mViewPager);

        //在定义完TabLayout和ViewPager之间的关系并填充标题之后，我们可以为每个选项卡设置自定义视图。
        for (int i = 0; i < mLayoutTab.getTabCount(); i++) {
            mLayoutTab.getTabAt(i).setCustomView(questionPageAdapter.getTabView(i));
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        initView();
    }
}
