/*
 * Collects the question's body, images, reward and invited experts, then submits them with the
 * title and categories passed in by QuestionPublishActivity. Images chosen with Matisse go into a
 * pending path list that the grid shows. On submit they are uploaded one at a time, and each
 * success moves the server's file name into a second list. Only after the last upload is the
 * question posted, with those names joined by commas. Reward and experts come back through
 * onActivityResult from RewardActivity and ExpertListActivity. A destroy subject cuts off an
 * upload still running when the screen goes away, and a successful post calls
 * QuestionsActivityManager.removeAll.
 */
package com.selmeto.app.ui.questionanswer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.adapter.QuestionExpertAdapter;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.base.ImageActivity;
import com.selmeto.app.bean.ClassSecondLevelBean;
import com.selmeto.app.bean.ExpertBean;
import com.selmeto.app.custom.MyGridView;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.questionanswer.adapter.QuestionPublishImageAdapter;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DisplayUtils;
import com.selmeto.app.util.QuestionsActivityManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPublishContentActivity extends BaseActivity implements TextWatcher, QuestionPublishImageAdapter.OnItemClickListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Upper bound on images per question. The picker is offered only the slots not already taken
     * by pending images.
     */
    public static final int imgSize = 6;
    /**
     * Upper bound on invited experts. ExpertListActivity receives the remaining count as "size".
     */
    public static final int expertSize = 3;
    public static final String TITLE_KEY = "title";
    public static final String CLASS_KEY = "class";
    /**
     * 请求相机
     */
    public static final int REQUEST_CAMERA_CODE = 999;
    private EditText mEdContent;
    private MyGridView mGridImage;
    private TextView mTvNum;
    /**
     * Local paths still waiting to be uploaded. This same list backs the image grid adapter, and
     * upLoadImg removes entries from it as they succeed.
     */
    private List<String> mList = new ArrayList<>();
    private QuestionPublishImageAdapter mAdapter;
    private AppCompatButton mBtnSubmit;
    private TextView mTvTitle;
    /**
     * 请求红包
     */
    public static final int REQUEST_REWARD_CODE = 888;
    /**
     * 请求专家
     */
    public static final int REQUEST_EXPERT_CODE = 777;
    private RelativeLayout mLayoutReward;

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        mEdContent.addTextChangedListener(this);
    }

    private List<ClassSecondLevelBean.DataBean> mDataBeanList;
    private TextView mTvReward;
    private MyGridView mGvExpert;
    private QuestionExpertAdapter mExpertAdapter;
    /**
     * Experts chosen so far. Their user ids are sent comma-joined by uploadContent.
     */
    private List<ExpertBean.DataBean> mDataBeans = new ArrayList<>();
    /**
     * Server file names of images already uploaded. They are kept across submit attempts, so a
     * retry after a failed upload sends only what is still pending.
     */
    private List<String> mImgsList = new ArrayList<>();

    public View getClassView(String str) {
        // Inflating with a null root drops the XML root's layout params. addView then gives the
        // view the LinearLayout's default params, which initView adjusts.
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_class, null);
        textView.setText(str);

        return textView;
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("你问我答", View.VISIBLE);

        mEdContent = (EditText) findViewById(R.id.ed_content);
        mGridImage = (MyGridView) findViewById(R.id.grid_image);
        mTvNum = (TextView) findViewById(R.id.tv_num);

        mAdapter = new QuestionPublishImageAdapter(mList, this);
        mAdapter.setMaxImages(imgSize);
        mAdapter.setOnItemClickListener(this);
        mGridImage.setAdapter(mAdapter);

        mBtnSubmit = (AppCompatButton) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_question_title);

        String string = getIntent().getStringExtra(TITLE_KEY);
        mTvTitle.setText(string);


        mLayoutClass = (LinearLayout) findViewById(R.id.layout_class);
        mLayoutClass.setOnClickListener(this);

        // Both the loop below and uploadContent iterate this list without a null check, so the
        // caller has to supply it under CLASS_KEY.
        mDataBeanList = (List<ClassSecondLevelBean.DataBean>) getIntent().getSerializableExtra(CLASS_KEY);

        for (int i = 0; i < mDataBeanList.size(); i++) {
            String forumName = mDataBeanList.get(i).getForum_name();
            mLayoutClass.addView(getClassView(forumName));

            // getChildAt(i) is the view just added only while layout_class has no children of its
            // own in the layout XML.
            View view = mLayoutClass.getChildAt(i);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Five dp on each side are converted to pixels for the screen density, which gives
            // 10dp between neighbouring chips.
            layoutParams.leftMargin = DisplayUtils.dp2px(this, 5);
            layoutParams.rightMargin = DisplayUtils.dp2px(this, 5);

            view.setLayoutParams(layoutParams);
        }

        mTvReward = (TextView) findViewById(R.id.tv_reward);

        mLayoutReward = (RelativeLayout) findViewById(R.id.layout_reward);
        mLayoutReward.setOnClickListener(this);

        mExpertAdapter = new QuestionExpertAdapter(mDataBeans,this);
        mGvExpert = (MyGridView) findViewById(R.id.gv_expert);
        mGvExpert.setOnItemClickListener(this);
        mGvExpert.setAdapter(mExpertAdapter);
    }

    private LinearLayout mLayoutClass;

    @Override
    public void itemClickListener(View view, int position, Object path) {
        switch (view.getId()) {
            case R.id.img_view:
                // A null path marks the add cell rather than a chosen image. The picker then
                // allows imgSize minus pending paths, so 2 pending images leave 4 more.
                if (path == null) {
                    /**
                     * 选择图片
                     */

                    Matisse.from(this)
                            .choose(MimeType.ofImage(), false) // 选择mime的类型
                            .countable(true)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true,
                                    "com.selmeto.app.util.MyFileProvider"))// 拍照文件的存储策略
                            .maxSelectable(imgSize - mList.size()) //最大的可选的图片数量
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 界面的状态 是否是横屏什么的
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine()) // 选择图片的 工具
                            .forResult(REQUEST_CAMERA_CODE); //请求码
                } else {
                    /*
                     * 查看大图
                     */
                    Intent intent = new Intent(this, ImageActivity.class);
                    ArrayList<String> strings = new ArrayList<>();
                    strings.clear();
                    for (String b : mList) {
                        strings.add(b.toString());
                    }

                    // ImageActivity receives every pending path plus the tapped position to open
                    // at.
                    intent.putStringArrayListExtra("image_path_list", strings);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
                break;
            case R.id.img_delete:
                // Only pending images are shown, so the position indexes the pending list alone.
                if (mList.size() > 0) {
                    // remove(int) drops the path at that index, and the size check keeps an empty
                    // list from throwing.
                    mList.remove(position);
                }

                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // Picked paths are appended after those already pending.
                List<String> strings = Matisse.obtainPathResult(data);

                mList.addAll(strings);
                mAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == REQUEST_REWARD_CODE && resultCode == RESULT_OK){
            // The returned text is shown as is, and uploadContent later reads the reward back from
            // this view.
            String reward = data.getStringExtra("reward");

            mTvReward.setText(reward);
        }else if(requestCode==REQUEST_EXPERT_CODE && resultCode == RESULT_OK){
            List<ExpertBean.DataBean> list = (List<ExpertBean.DataBean>) data.getSerializableExtra("list");
            // Added after the experts already chosen, since ExpertListActivity was only given the
            // number of free slots.
            mDataBeans.addAll(list);

            mExpertAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                if (mEdContent.getText().length() == 0) {
                    showToast("请输入问题描述");
                    break;
                }
                // With no pending images the question is submitted with the uploaded names, or a
                // null image field when there are none.
                if (mList.isEmpty()) {
                    uploadContent(mImgsList.isEmpty() ? null : TextUtils.join(",", mImgsList));
                }else{
                    // mList itself is passed in, so each successful upload also removes its path
                    // from the grid's list.
                    upLoadImg(mList);
                }
                break;
            case R.id.layout_class:
                break;
            case R.id.layout_reward:
                Intent rewardIntent = new Intent(this, RewardActivity.class);
                startActivityForResult(rewardIntent, REQUEST_REWARD_CODE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_publish_content);
        QuestionsActivityManager.addActivity(this);
        initView();
        initEvent();
    }

    private Observable<String> mObservable;
    private final PublishSubject<Boolean> mDestroySubject = PublishSubject.create();

    @Override
    protected void onDestroy() {
        // mObservable is set only once an upload has started. Through takeUntil, this emission
        // ends that request, and PublishSubject delivers it only to current subscribers.
        if(mObservable!=null){
            mDestroySubject.onNext(Boolean.TRUE);
        }
        QuestionsActivityManager.removeActivity(this);
        super.onDestroy();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the untrimmed length, so "ab " gives 3/400.
        mTvNum.setText(s.length() + "/" + "400");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 上传图片
     */


    private void upLoadImg(final List<String> uriList) {

        APIService headUpdateRetrofit = RetrofitUtil.getInstance(this).getHeadUpdateRetrofit();

        MultipartBody.Builder builder = new MultipartBody.Builder();

        // Each call sends only the first pending path, and the success handler recurses for the
        // rest, so uploads run strictly one after another.
        File file = new File(uriList.get(0));

        // Every file is sent as image/png under the form field qqfile, whatever its real format.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);

        builder.addFormDataPart("qqfile", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        // takeUntil ends this request once mDestroySubject emits in onDestroy. The field always
        // holds the latest upload.
        mObservable = headUpdateRetrofit.updateQaImg(builder.build()).takeUntil(mDestroySubject);
        RetrofitUtil.doHttpRequest(mObservable, new BaseObserver(new BaseObserver.LoadState<String>() {
            @Override
            public void error(Throwable e) {
                // On failure the path stays pending and the grid is refreshed, so the next submit
                // restarts from this image.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.optBoolean("success");
                    if(success){
                        JSONObject file = jsonObject.optJSONObject("file");
                        String full_name = file.optString("full_name");
                        mImgsList.add(full_name);
                        // Example: with three images where the second upload fails, one name stays
                        // in mImgsList and two paths stay pending. The next submit uploads those
                        // two and posts all three names.
                        uriList.remove(0);
                        if (uriList.size() > 0) {
                            upLoadImg(uriList);
                        }else{
                            // Names are joined with commas in upload order, so n1 and n2 give
                            // "n1,n2".
                            StringBuilder stringBuffer = new StringBuilder();
                            for(int i = 0;i<mImgsList.size();i++){
                                if(i!=0){
                                    stringBuffer.append(",");
                                }
                                stringBuffer.append(mImgsList.get(i));
                            }
                            uploadContent(stringBuffer.toString());
                        }

                    }else{
                        // The server's error text is shown and the chain stops here, with the
                        // remaining paths still pending.
                        String error = jsonObject.optString("error");
                        showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },this,true));
    }

    /**
     * 提交内容
     */
    private void uploadContent(String url) {
        // Checked again because this may run only after several upload round trips, during which
        // the text can change.
        if(mEdContent.getText().toString().isEmpty()){
            showToast("请输入问题描述");
            return;
        }
        // The user id is read through getSpUtils() and sent as the first argument of addQuestion.
        String string = getSpUtils().getString("u_id");

        APIService retrofit = RetrofitUtil.getInstance(this).getRetrofit();

        String integral;
        // The flag is "0" only when the reward text is exactly "0". Any other text, including an
        // empty one, gives "1".
        if(mTvReward.getText().toString().equals("0")){
            integral = "0";
        }else{
            integral = "1";
        }
        StringBuilder expertId = new StringBuilder();
        // Joined the same way as image names: experts with user ids 7 and 9 give "7,9", and none
        // give "".
        if(!mDataBeans.isEmpty()){
            for(int i = 0; i< mDataBeans.size(); i++){
                if(i!=0){
                    expertId.append(",");
                }

                expertId.append(mDataBeans.get(i).getUser_id());
            }
        }


        StringBuilder classID = new StringBuilder();

        // Forum ids of the categories chosen on the first screen, comma-joined in list order.
        for (int i = 0; i < mDataBeanList.size(); i++) {
            if (i != 0) {
                classID.append(",");
            }

            classID.append(mDataBeanList.get(i).getForum_id());
        }

        RetrofitUtil.doHttpRequest(retrofit.addQuestion(string,
                integral,
                mTvReward.getText().toString(),
                mTvTitle.getText().toString(),
                classID.toString(),
                mEdContent.getText().toString(),
                expertId.toString(),
                url), new BaseObserver(new BaseObserver.LoadState<String>() {

            @Override
            public void error(Throwable e) {
            }

            @Override
            public void onNext(String response) {
                if (DataUtils.disposeErrorCode( QuestionPublishContentActivity.this, response)) {
                    showToast("问题已提交请等待审核，您可以到用户中心-我的提问中查看。");
                    // The first two publishing screens and this one each call addActivity on
                    // QuestionsActivityManager in onCreate.
                    QuestionsActivityManager.removeAll();
                }else{
                    // On a rejected post the grid is refreshed, and uploaded names stay in
                    // mImgsList for the next attempt.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the chosen experts are the add cell, while tapping a chosen expert
        // does nothing. With 1 expert chosen, position 1 opens the list with size 2.
        if(position>=mDataBeans.size()){ // 添加专家
            Intent intent = new Intent(this, ExpertListActivity.class);
            intent.putExtra("size",expertSize-mDataBeans.size());
            startActivityForResult(intent,REQUEST_EXPERT_CODE);
        }
    }
}
