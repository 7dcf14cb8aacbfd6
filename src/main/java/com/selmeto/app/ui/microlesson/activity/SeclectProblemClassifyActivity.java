/*
 * Shows every micro-lesson category as a tag cloud and marks the ones the current user already
 * has. Opening the screen requests the user's own categories. Once that succeeds, it requests the
 * full category list, builds one tag per entry in list order, and preselects the tags whose names
 * match the user's categories. The parsed full list stays in classifyAllBean so that a tapped
 * tag's position can be mapped back to its category id, which is then sent to the server. Each
 * accepted change is broadcast over EventBus so other screens can refresh. The user id always
 * comes from the stored "u_id" preference.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.ClassSecondLevelBean;
import com.selmeto.app.bean.ClassifyAllBean;
import com.selmeto.app.bean.MicroClassifyBean;
import com.selmeto.app.custom.FlowLayout;
import com.selmeto.app.custom.TagAdapter;
import com.selmeto.app.custom.TagFlowLayout;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnRefreshMicroEvent;
import com.selmeto.app.ui.microlesson.view.FlowTagViewNormalSelMore;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SeclectProblemClassifyActivity extends BaseActivity {
    private FlowTagViewNormalSelMore flow_tag_view_stair;
    private TagFlowLayout mFlowLayout;
    private LayoutInflater mInflater;
    List<Integer> integer_PositionList = new ArrayList<>();
    private Resources resources;


    final String[] datas1 = new String[]{
            "推荐", "电影", "电视剧", "头条", "娱乐", "动漫", "猜你喜欢", "资讯", "搞笑", "体育", "综艺"
    };
    final String[] datas2 = new String[]{

            "资讯", "搞笑", "体育", "综艺", "片花", "少儿", "今日头条", "娱乐",
            "动漫", "猜你喜欢", "资讯", "搞笑", "体育", "综艺"
    };

    private List<Integer> integerList = new ArrayList<>();
    private List<String> allClessList = new ArrayList<>();
    private MicroClassifyBean microClassifyBean;
    private ClassSecondLevelBean classSecondLevelBean;
    private ClassifyAllBean classifyAllBean;

    private APIService apiService;
    public int addMicroLessonNum = 0;


    /**
     * Sends one category change for the user stored under "u_id". A response only posts
     * OnRefreshMicroEvent with "1" when it passes DataUtils.disposeErrorCode. A rejected or failed
     * request is just logged, so no subscriber is told to refresh.
     */
    private void getAddClassify(String c_id) {
        SPUtils spUtils = SPUtils.getInstance(SeclectProblemClassifyActivity.this);
        String user_id = spUtils.getString("u_id");

        RetrofitUtil.doHttpRequest(apiService.getAddMicroClassify(user_id, c_id),
                new BaseObserver(new BaseObserver.LoadState<String>() {

                    @Override
                    public void onNext(@NonNull String hashMap) {
                        LogUtils.e("-----添加了微课中的分类----" + hashMap);
                        if (DataUtils.disposeErrorCode(SeclectProblemClassifyActivity.this, hashMap)) {
                            LogUtils.e("-----添加了微课中的分类---发送eventbus-" + hashMap);
                            EventBus.getDefault().post(new OnRefreshMicroEvent("1"));
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        LogUtils.e("-----添加了微课中的分类----" + e.toString());
                    }
                }, SeclectProblemClassifyActivity.this));
    }

    //获取微课全部分类数据
    private void getAllClassify() {
        // Uses the apiService field, which only initData assigns. In this file it is reached only
        // from the response callback of getUserTabData.
        RetrofitUtil.doHttpRequest(apiService.getAllMicroClassify(),
                new BaseObserver(new BaseObserver.LoadState<String>() {

                    @Override
                    public void onNext(@NonNull String hashMap) {
                        LogUtils.e("-----微课全部分类----" + hashMap);
                        if (DataUtils.disposeErrorCode(SeclectProblemClassifyActivity.this, hashMap)) {
                            classifyAllBean = GsonUtil.getInstance().parseJson(hashMap, ClassifyAllBean.class);
                            // A null or empty list leaves the layout with no adapter and no click
                            // listener, so the screen shows no tags.
                            if (classifyAllBean.getData() != null && classifyAllBean.getData().size() > 0) {
                                // Names are copied in list order, so tag position i always refers
                                // to classifyAllBean.getData().get(i). The click listener depends
                                // on this to find the category id for a tapped tag.
                                String[] nameArr = new String[classifyAllBean.getData().size()];
                                for (int i = 0; i < classifyAllBean.getData().size(); i++) {
                                    nameArr[i] = classifyAllBean.getData().get(i).getC_name();
                                }

                                TagAdapter<String> adapter = new TagAdapter<String>(nameArr) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, String o) {
                                        TextView tv = (TextView) mInflater.inflate(R.layout.tag_item_tv, mFlowLayout, false);
                                        tv.setText(o);
                                        return tv;
                                    }

                                };
                                mFlowLayout.setAdapter(adapter);
                                // Preselection reads microClassifyBean, which getUserTabData
                                // fills. If it is null or holds no entries, every tag starts
                                // unselected.
                                if (microClassifyBean != null && microClassifyBean.getData() != null && microClassifyBean.getData().size() > 0) {

                                    // 设置要勾选的条目的位置
                                    Set<Integer> selectedPositions = new LinkedHashSet<>();
                                    // Matching is by name, not by id. With user names [A, C] and
                                    // full list [A, B, C], the set becomes {0, 2}. A name that
                                    // appears twice in the full list selects both positions, and
                                    // the set keeps repeated matches from adding a position twice.
                                    for (int i = 0; i < microClassifyBean.getData().size(); i++) {
                                        for (int j = 0; j < classifyAllBean.getData().size(); j++) {
                                            if (microClassifyBean.getData().get(i).getC_name().equals(classifyAllBean.getData().get(j).getC_name())) {
                                                LogUtils.e("==========微课用户已有分类----" + classifyAllBean.getData().get(j).getC_name() + "==" + j);
                                                selectedPositions.add(j);
                                            }
                                        }


                                    }
                                    adapter.setSelectedList(selectedPositions);

                                }

                                // Every tap sends the same request, which adds the category or,
                                // on a tag that is already selected, cancels it.
                                mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                    @Override
                                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                                        getAddClassify(classifyAllBean.getData().get(position).getC_id());
                                        return true;
                                    }
                                });
                            }
                        }
                    }

                    // A failed request shows no message and leaves the tag area empty.
                    @Override
                    public void error(Throwable e) {

                    }
                }, this));
    }


    // dp、sp 转换为 px 的工具函数
    public int dp2px(int dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int sp2px(int spValue) {
        // Uses the same rounding, but scaledDensity also includes the user's font size setting, so
        // text sizes follow it. For example, 14 sp at scaledDensity 3.0 gives 42 px.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public void getUserTabData() {
        // Builds its own service instead of using the apiService field, because it is called from
        // initView before initData has assigned that field.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(SeclectProblemClassifyActivity.this).getRetrofit().getUserMicroClassify(SPUtils.getInstance(SeclectProblemClassifyActivity.this).getString("u_id")),

                new BaseObserver(new BaseObserver.LoadState<String>() {

                    @Override
                    public void onNext(@NonNull String hashMap) {
                        if (DataUtils.disposeErrorCode(SeclectProblemClassifyActivity.this, hashMap)) {
                            LogUtils.e("-----用户微课中的分类----" + hashMap);
                            // The full list is fetched only after the user's list succeeds. An
                            // error or a rejected response means the category tags are never
                            // shown.
                            getAllClassify();
                            microClassifyBean = GsonUtil.getInstance().parseJson(hashMap, MicroClassifyBean.class);

                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        LogUtils.e("-----用户微课中的分类----" + e.toString());
                    }
                }, SeclectProblemClassifyActivity.this));
    }


    @Override
    public void initView() {
        getUserTabData();//用户微课中的分类
        resources = getResources();
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("课程分类", View.VISIBLE);
        setLeftImg(resources.getDrawable(R.drawable.icon_close_white), View.VISIBLE);
        setRightImg(resources.getDrawable(R.drawable.icon_sure_white), View.VISIBLE);
        mInflater = LayoutInflater.from(this);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        apiService = RetrofitUtil.getInstance(SeclectProblemClassifyActivity.this).getRetrofit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the flow layout in it
        // with findViewById.
        setContentView(R.layout.activity_seclect_problem_classify);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This case only closes the screen and sends no request, since each tag tap has
            // already sent its own.
            case R.id.img_right:
                finish();
                break;
        }
    }
}
