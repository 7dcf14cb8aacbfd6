/*
 * Shows server-supplied hot search keywords as tappable tags above a search box. initView starts
 * the keyword request first, then sets up the status bar, back button and search input; the
 * response fills a TagFlowLayout once it arrives. Three actions open HotSearchInfoActivity with
 * the query in the search_con extra and then finish this screen: tapping a tag, pressing the
 * keyboard search key, or tapping the cancel text. The last two send the trimmed input text.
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
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.ui.microlesson.view.FlowTagView;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.LogUtils;

/**
 * @Description: 热搜页面
 */
public class HotSearchActivity extends BaseActivity {
    private ImageView mImgBack;
    private Resources resources;
    private TagFlowLayout mFlowLayout;
    /**
     * Used by the tag adapter to inflate each tag view.
     */
    private LayoutInflater mInflater;
    private ImageView img_back;
    private EditText et_serach_input;
    private FlowTagView tagView;
    final String[] datas1 = {"推荐",
            "电影", "电视剧", "头条", "娱乐", "动漫", "猜你喜欢",
            "资讯", "搞笑", "体育", "综艺", "片花", "少儿",
            "今日头条", "娱乐", "动漫", "猜你喜欢", "资讯", "搞笑", "体育", "综艺"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_search);
        initView();
        initEvent();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * dip转为PX
     */
    public int dp2px(int dipValue) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which
        // truncates to 28.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * sp2px
     */
    public int sp2px(int spValue) {
        // Uses the same rounding with the font-scaled density: at 3.0, 14 sp gives 42 + 0.5 =
        // 42.5, which truncates to 42.
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public void initView() {
        loadBuySimilar();
        resources = this.getResources();
        // Status bar handling is delegated to the base class through the overrides below.
        setShowState(true);
        setStateBarUtils(resources.getColor(R.color.color_4A90E2));
        mInflater = LayoutInflater.from(this);
        mFlowLayout = findViewById(R.id.id_flowlayout);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        et_serach_input = findViewById(R.id.et_serach_input);
        // Makes the keyboard show a search action, so onEditorAction below receives
        // IME_ACTION_SEARCH.
        et_serach_input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        img_back = findViewById(R.id.img_back_ff);
        img_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        // Tapping cancel opens the results screen with the trimmed input, which may be empty, and
        // closes this one.
        tv_cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ///跳转到搜索结果页面
                Intent intent2 = new Intent(HotSearchActivity.this, HotSearchInfoActivity.class);
                intent2.putExtra("search_con", et_serach_input.getText().toString().trim());
                startActivity(intent2);
                finish();

            }
        });
        et_serach_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LogUtils.d("==ddd=搜索=");
                    ///跳转到搜索结果页面
                    Intent intent2 = new Intent(HotSearchActivity.this, HotSearchInfoActivity.class);
                    intent2.putExtra("search_con", et_serach_input.getText().toString().trim());
                    startActivity(intent2);
                    finish();

                }
                // Returns false in every case, so the editor action is never reported as handled.
                return false;
            }
        });
    }

    /**
     * Delegates to the base class unchanged, as does setShowState below.
     */
    public void setStateBarUtils(int color) {
        super.setStateBarUtils(color);

    }

    public void setShowState(boolean isfullScreen) {
        super.setShowState(isfullScreen);

    }

    public void loadBuySimilar() {
        APIService apiService = RetrofitUtil.getInstance(this).getRetrofit();
        // Fetches the hot keyword list; tags appear only after a response that disposeErrorCode
        // accepts and that holds at least one keyword.
        RetrofitUtil.doHttpRequest(apiService.getcourseskeyshot(), new BaseObserver(new BaseObserver.LoadState<String>() {

            @Override
            public void onNext(String value) {
                LogUtils.d("===微课搜索字段====" + value);
                if (DataUtils.disposeErrorCode(HotSearchActivity.this, value)) {//资源状态判断
                    if (value != null) {
                        MicroClassSearchBean microClassSearchBean = com.selmeto.app.util.GsonUtil.getInstance().parseJson(value, MicroClassSearchBean.class);
                        if (microClassSearchBean.getData() != null && microClassSearchBean.getData().size() > 0) {

                            // Filled index by index so each tag position maps to the keyword the
                            // click handler sends. For example, with three keywords, tapping
                            // position 2 sends userclassifyAll[2].
                            final String[] userclassifyAll = new String[microClassSearchBean.getData().size()];
                            //取出热搜关键字
                            for (int k = 0; k < microClassSearchBean.getData().size(); k++) {
                                userclassifyAll[k] = microClassSearchBean.getData().get(k).getKeywords();
                            }

                            TagAdapter tagAdapter = new TagAdapter<String>(userclassifyAll) {
                                @Override
                                public View getView(FlowLayout parent, int position, String o) {
                                    // attachToRoot is false, so the TextView gets the flow
                                    // layout's layout params without being added to it here.
                                    TextView tv = (TextView) mInflater.inflate(R.layout.tag_item_tv,
                                            mFlowLayout, false);
                                    tv.setText(o);
                                    return tv;
                                }
                            };
                            mFlowLayout.setAdapter(tagAdapter);
                            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    Intent intent = new Intent(HotSearchActivity.this, HotSearchInfoActivity.class);
                                    intent.putExtra("search_con", userclassifyAll[position]);
                                    startActivity(intent);
                                    finish();
                                    // Returning true marks the tag click as consumed.
                                    return true;
                                }
                            });
                        }
                    }

                }

            }

            @Override
            public void error(Throwable t) {

            }
        }, this));
    }
}
