/*
 * Shows hot search keywords fetched from the server as tappable tags and sends a search term on to
 * AnswerSearchInfoActivity. onCreate sets the layout and then runs initView, which starts the
 * keyword request and wires up the back button, the cancel button and the keyboard search action.
 * When the response parses with a non-empty data list, the keywords are copied into one array that
 * both the tag adapter and the tag click listener read, so a tag's position maps to its keyword.
 * Each hand-off passes the term as the "search_con" extra and then finishes this screen.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.MicroClassSearchBean;
import com.selmeto.app.custom.FlowLayout;
import com.selmeto.app.custom.TagAdapter;
import com.selmeto.app.custom.TagFlowLayout;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.ui.microlesson.view.FlowTagView;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;

public class AnswerHotSearchActivity extends BaseActivity {
    private ImageView mImgBack;
    private TagFlowLayout mFlowLayout;
    private FlowTagView tagView;
    private LayoutInflater mInflater;

    private EditText et_serach_input;

    final String[] datas1 = {"推荐", "电影", "电视剧", "头条", "娱乐", "动漫", "猜你喜欢", "资讯", "搞笑", "体育", "综艺", "片花", "少儿", "今日头条", "娱乐", "动漫", "猜你喜欢", "资讯", "搞笑", "体育", "综艺"};

    private ImageView img_back;
    private Resources resources;


    //sp转px的方法
    public int sp2px(int spVal) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 14 sp at scaledDensity
        // 2.0 gives 28.5, which becomes 28.
        return (int) (spVal * getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    //dp转px的方法
    public int dp2px(int dpVal) {
        // Rounds the same way as sp2px but with density, e.g. 10 dp at density 1.5 gives 15.5,
        // which becomes 15.
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5F);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        loadBuySimilar();
        resources = getResources();
        setShowState(true);
        setStateBarUtils(resources.getColor(R.color.color_4A90E2));
        mInflater = LayoutInflater.from(AnswerHotSearchActivity.this);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);

        final TextView tv_cancel = findViewById(R.id.tv_cancel);
        et_serach_input = findViewById(R.id.et_serach_input);
        // Makes the keyboard show a search action, which is the actionId the editor listener below
        // checks for.
        et_serach_input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        img_back = findViewById(R.id.img_back_ff);
        img_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        tv_cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Clicking tv_cancel does not just close the screen: it passes the trimmed input
                // text on to the results screen.
                Intent intent = new Intent(AnswerHotSearchActivity.this, AnswerSearchInfoActivity.class);
                intent.putExtra("search_con", et_serach_input.getText().toString().trim());
                startActivity(intent);
                finish();
            }
        });
        et_serach_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LogUtils.d("==ddd=搜索=");
                    Intent intent = new Intent(AnswerHotSearchActivity.this, AnswerSearchInfoActivity.class);
                    intent.putExtra("search_con", et_serach_input.getText().toString().trim());
                    startActivity(intent);
                    finish();
                }
                // Returning false leaves the event unconsumed, so the default editor action
                // handling still runs after the hand-off.
                return false;
            }

        });

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_search);
        initView();
        initEvent();

    }

    @Override
    public void setShowState(boolean showState) {
        super.setShowState(showState);
    }

    @Override
    public void setStateBarUtils(int resources) {
        super.setStateBarUtils(resources);
    }

    public void loadBuySimilar() {
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getanswerskeyshot(), new BaseObserver(new BaseObserver.LoadState<String>() {

            @Override
            public void onNext(String value) {
                // disposeErrorCode's result gates everything below, so nothing is parsed when it
                // returns false.
                boolean flag = DataUtils.disposeErrorCode(AnswerHotSearchActivity.this, value);
                if (!flag) {
                    return;
                }
                if (value == null) {
                    return;
                }
                MicroClassSearchBean microClassSearchBean = GsonUtil.getInstance().parseJson(value, MicroClassSearchBean.class);
                // With null or empty data no adapter is set, so the tag area stays empty.
                if (microClassSearchBean.getData() != null && microClassSearchBean.getData().size() > 0) {
                    // The array is sized to the data list, so index i holds the keyword of list
                    // item i.
                    final String[] userclassifyAll = new String[microClassSearchBean.getData().size()];
                    for (int i = 0; i < microClassSearchBean.getData().size(); i++) {
                        userclassifyAll[i] = microClassSearchBean.getData().get(i).getKeywords();
                    }
                    TagAdapter adapter = new TagAdapter<String>(userclassifyAll) {

                        @Override
                        public View getView(FlowLayout parent, int position, String o) {

                            // Passing mFlowLayout with attachToRoot false gives the view its
                            // layout params without adding it, so the flow layout can add it
                            // itself.
                            TextView tv = (TextView) mInflater.inflate(R.layout.tag_item_tv,
                                    mFlowLayout, false);
                            tv.setText(o);
                            return tv;
                        }
                    };

                    mFlowLayout.setAdapter(adapter);

                    mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            Intent intent = new Intent(AnswerHotSearchActivity.this, AnswerSearchInfoActivity.class);
                            // position indexes userclassifyAll, the same array the adapter was
                            // built from, so the tapped tag's text is what gets searched.
                            intent.putExtra("search_con", userclassifyAll[position]);
                            startActivity(intent);
                            finish();
                            // Returning true marks the tag click as handled.
                            return true;
                        }
                    });

                }

            }

            // Request failures are ignored, so the screen simply shows no tags.
            @Override
            public void error(Throwable e) {
            }
        }, this));
    }


}
