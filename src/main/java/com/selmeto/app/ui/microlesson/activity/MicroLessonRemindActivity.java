/*
 * Shows a scheduled micro lesson passed in through the launching Intent, and lets the user set a
 * start reminder, mark it as a favourite, or share it. onCreate runs initView, which reads the
 * lesson bean and starts the reminder-status request. It then runs initEvent and initData, and
 * initData fills the cover, time, lecturer and favourite icon from the bean. setRemindState and
 * collectionState hold the last state confirmed by the server, and they decide which endpoint the
 * next click calls. Every request except sharing is skipped unless the stored "login" flag is
 * true.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.MicroLessonDetailBean;
import com.selmeto.app.bean.MicroLessonSetLikeBean;
import com.selmeto.app.bean.RemindOpenClassServiceBean;
import com.selmeto.app.bean.ShareBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.share.ShareUtils;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;
import com.orhanobut.logger.Logger;

/**
 * Also serves as the click listener for the share, favourite and reminder views, so onClick routes
 * all three by view id.
 */
public class MicroLessonRemindActivity extends BaseActivity implements View.OnClickListener {


    private ImageView img_remind_microlesson;
    private TextView tv_title_host;
    private TextView tv_whether_remind;
    private ImageView img_remind_microlesson_share;
    private ImageView img_collection_gray_img;
    private TextView tv_remind_data;
    private TextView tv_remind_add_num;
    private TextView tv_show_remind_content;
    /**
     * Read from the "microLessonDetailBean" Intent extra in initView, and its course id keys every
     * request.
     */
    private MicroLessonDetailBean microLessonDetailBean;
    /**
     * Reassigned on every favourite or unfavourite request, so it only ever holds the most recent
     * service.
     */
    private APIService apiService_col;

    /**
     * True when the lesson is favourited. It is seeded from is_fav in initData and flipped only
     * when the server returns code "000000".
     */
    private boolean collectionState = false;
    /**
     * Mirrors the reminder status from the last getremindClass reply, and stays false until one
     * arrives.
     */
    private boolean setRemindState;

    /**
     * Unsubscribes the user from the reminder for this course, then re-reads the status so the
     * label follows the server.
     */
    private void cancelClassRemind() {

        APIService a_id_Retrofit = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(a_id_Retrofit.microLessonUpdSubscribe(SPUtils.getInstance(this).getString("u_id"), microLessonDetailBean.getData().getCourse_id() + ""), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String t) {
                    LogUtils.d("=====提醒取消====" + t);
                    // The result of disposeErrorCode is ignored here, so the status refresh below
                    // runs even when the server reports an error code.
                    DataUtils.disposeErrorCode(MicroLessonRemindActivity.this, t);

                    getremindClass();

                }

                @Override
                public void error(Throwable e) {

                }


            }, this));
        }

    }

    /**
     * Subscribes to the reminder, sending the course id and the lesson's opened_at and closed_at
     * window.
     */
    private void getOpenremindClass() {

        APIService a_id_Retrofit = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(a_id_Retrofit.microLessonOpenRemindService(SPUtils.getInstance(this).getString("u_id"), microLessonDetailBean.getData().getCourse_id() + "", microLessonDetailBean.getData().getOpened_at(), microLessonDetailBean.getData().getClosed_at()), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String t) {
                    LogUtils.d("=====提醒开启成功====" + t);
                    boolean flag = DataUtils.disposeErrorCode(MicroLessonRemindActivity.this, t);
                    // The status refresh runs only when the reply passes disposeErrorCode;
                    // otherwise the label keeps its previous text.
                    if (flag){
                        getremindClass();

                    }


                }

                @Override
                public void error(Throwable e) {

                }


            }, this));
        }


    }

    /**
     * Fetches the reminder status and the participant total, and is the only place that makes the
     * reminder label clickable and sets setRemindState.
     */
    private void getremindClass() {

        APIService a_id_Retrofit = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            RetrofitUtil.doHttpRequest(a_id_Retrofit.microLessonRemindService(SPUtils.getInstance(this).getString("u_id"), microLessonDetailBean.getData().getCourse_id() + ""), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String t) {
                    LogUtils.d("=====微课提醒数据=列表====" + t);
                    boolean flag = DataUtils.disposeErrorCode(MicroLessonRemindActivity.this, t);
                    // The nested null checks below mean a reply without data, total or status
                    // leaves the matching views untouched.
                    if (flag&&t!=null){
                        RemindOpenClassServiceBean remindOpenClassServiceBean = GsonUtil.getInstance().parseJson(t, RemindOpenClassServiceBean.class);
                            if (remindOpenClassServiceBean.getData()!=null){
                                if (remindOpenClassServiceBean.getData().getTotal()!=null){
                                    tv_remind_add_num.setText("参与："+remindOpenClassServiceBean.getData().getTotal()+"人");

                                }
                                if (remindOpenClassServiceBean.getData().getStatus()!=null){

                                    // Status "0" means not subscribed; any other non-null value is
                                    // treated as subscribed. The click listener is attached in
                                    // both branches, so the label cannot be tapped until a reply
                                    // with a status has arrived.
                                    if (remindOpenClassServiceBean.getData().getStatus().equals("0")){

                                        tv_whether_remind.setOnClickListener(MicroLessonRemindActivity.this);
                                        tv_whether_remind.setText("开启提醒");
                                        setRemindState = false;
                                    }else {
                                        tv_whether_remind.setOnClickListener(MicroLessonRemindActivity.this);
                                        tv_whether_remind.setText("已开启提醒");
                                        setRemindState = true;
                                    
                                    }

                                }

                            }


                    }

                }

                @Override
                public void error(Throwable e) {

                }


            }, this));
        }

    }

    /*
    * 收藏
    * */
    private void setMicroLessonCol() {
        // Does nothing, with no message, when the user is logged out.
        if (!SPUtils.getInstance(this).getBoolean("login")) {
            return;
        }
        // collectionState picks the endpoint: add the favourite when false, remove it when true.
        if (!collectionState){
            apiService_col = RetrofitUtil.getInstance(this).getRetrofit();
            // This endpoint takes the stored u_id parsed as an int, plus the stored token, unlike
            // the reminder calls, which send u_id as a string.
            RetrofitUtil.doHttpRequest(apiService_col.microLessonSetCollection(microLessonDetailBean.getData().getCourse_id(), Integer.parseInt(SPUtils.getInstance(this).getString("u_id")), SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String t) {
                    LogUtils.d("=====收藏=====" + t);
                    if (t != null) {
                        MicroLessonSetLikeBean likeBean = new Gson().fromJson(t, MicroLessonSetLikeBean.class);

                        String code = likeBean.getDec().getCode();
                        // Only "000000" counts as success. Any other code leaves collectionState
                        // and the icon unchanged and shows no toast.
                        if (code.equals("000000")) {
                            ToastUtils.getInstance(MicroLessonRemindActivity.this).showToast("收藏成功");
                            collectionState = true;
                            img_collection_gray_img.setBackgroundResource(R.drawable.collection_red_img);
                        }
                    }
                }

                // Network failures are only logged, so the icon stays as it was.
                @Override
                public void error(Throwable e) {
                    LogUtils.d("=====收藏=====" + e.toString());
                }
            }, this));
        }else {
            apiService_col = RetrofitUtil.getInstance(this).getRetrofit();
            RetrofitUtil.doHttpRequest(apiService_col.microLessonCancelCollection(microLessonDetailBean.getData().getCourse_id(), Integer.parseInt(SPUtils.getInstance(this).getString("u_id")), SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String t) {
                    LogUtils.d("=====取消收藏=====" + t);
                    if (t != null) {
                        MicroLessonSetLikeBean likeBean = new Gson().fromJson(t, MicroLessonSetLikeBean.class);

                        String code = likeBean.getDec().getCode();
                        if (code.equals("000000")) {
                            ToastUtils.getInstance(MicroLessonRemindActivity.this).showToast("取消收藏");
                            collectionState = false;
                            img_collection_gray_img.setBackgroundResource(R.drawable.collection_gray_img);
                        }
                    }
                }

                @Override
                public void error(Throwable e) {
                    LogUtils.d("=====取消收藏=====" + e.toString());
                }
            }, this));
        }
    }

    /**
     * The order matters: initView must load the bean and find the views before initData writes
     * into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_lesson_remind);
        initView();
        initEvent();
        initData();

    }


    @Override
    public void initData() {

        if (microLessonDetailBean != null) {
            if (microLessonDetailBean.getData().getCover()!=null){
                // The cover is loaded only when present; no_banner is shown while loading and on
                // failure.
                RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                        .load(microLessonDetailBean.getData().getCover());//加载的图片路径

                requestBuilder.placeholder(R.drawable.no_banner);//设置占位图
                requestBuilder.error(R.drawable.no_banner);//设置加载出错的图片

                requestBuilder.into(img_remind_microlesson);//把加载好的图片放到img_remind_microlesson里
            }
            // opened_at is treated as seconds and multiplied by 1000 to get milliseconds before
            // formatting. For example, 1700000000 becomes 1700000000000.
            tv_remind_data.setText("课程时间:" + DateUtil.getNormalFormat(Long.valueOf(Long.valueOf(microLessonDetailBean.getData().getOpened_at()) * 1000L)));
            if (microLessonDetailBean.getData().getLecturer_name()!=null){
                tv_title_host.setText(microLessonDetailBean.getData().getLecturer_name());
            }


            // is_fav "1" shows the red icon and "0" the gray one. Any other value leaves
            // collectionState false and the icon as laid out.
            if (microLessonDetailBean.getData().getIs_fav().equals("1")) {

                img_collection_gray_img.setBackgroundResource(R.drawable.collection_red_img);
                collectionState = true;


            } else if (microLessonDetailBean.getData().getIs_fav().equals("0")) {

                img_collection_gray_img.setBackgroundResource(R.drawable.collection_gray_img);
                collectionState = false;


            }

            if (microLessonDetailBean.getData().getTitle()!=null){

                // Builds the announcement from the title and the same formatted start time used
                // for the course time above.
                tv_show_remind_content.setText("示例书局“" + microLessonDetailBean.getData().getTitle() + "直播课程将在" + DateUtil.getNormalFormat(Long.valueOf(Long.valueOf(microLessonDetailBean.getData().getOpened_at()) * 1000L)) + "开始。敬请期待...");
            }


        }


    }

    /**
     * Only share and favourite are wired here; the reminder label gets its listener from
     * getremindClass once the status is known.
     */
    @Override
    public void initEvent() {
        img_remind_microlesson_share.setOnClickListener(this);
        img_collection_gray_img.setOnClickListener(this);

    }

    /**
     * The status request starts right after the bean is read, because it needs the bean's course
     * id.
     */
    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);

        microLessonDetailBean = (MicroLessonDetailBean) getIntent().getSerializableExtra("microLessonDetailBean");

        getremindClass();
        img_remind_microlesson = findViewById(R.id.img_remind_microlesson);
        tv_title_host = findViewById(R.id.tv_title_host);
        tv_whether_remind = findViewById(R.id.tv_whether_remind);

        img_remind_microlesson_share = findViewById(R.id.img_remind_microlesson_share);
        img_collection_gray_img = findViewById(R.id.img_collection_gray_img);
        tv_remind_data = findViewById(R.id.tv_remind_data);
        tv_remind_add_num = findViewById(R.id.tv_remind_add_num);
        tv_show_remind_content = findViewById(R.id.tv_show_remind_content);

    }

    @Override
    public void onClick(View v) {
        // Repeated taps that checkDobuleClick flags for the same view id are dropped before any
        // request is made.
        if (checkDobuleClick(v.getId())) {
            return;
        }
        Logger.t("DoubleClick").d("不是双击操作");

        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_remind_microlesson_share:
                // Sharing is not gated on login, so u_id is sent as whatever SPUtils holds.
                String u_id = getSpUtils().getString("u_id");

                APIService a_id_Retrofit = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit();
                RetrofitUtil.doHttpRequest(a_id_Retrofit.getShareData(u_id, microLessonDetailBean.getData().getCourse_id() + ""), new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void onNext(String t) {

                        ShareBean shareBean = GsonUtil.getInstance().parseJson(t, ShareBean.class);
                        // This endpoint signals success with code "2", not the "000000" used by
                        // the favourite calls. Any other code shows the server's message instead
                        // of opening the share sheet.
                        if (shareBean.getDec().getCode().equals("2")) {
                            ShareUtils shareUtils = new ShareUtils.Builder()
                                    .setImageUrl(shareBean.getData().getSmallCover())
                                    .setText(shareBean.getData().getContents())
                                    .setTitle(shareBean.getData().getTitle())
                                    .setTitleUrl(shareBean.getData().getUrl())
                                    .setUrl(shareBean.getData().getUrl())
                                    .build();
                            shareUtils.share(MicroLessonRemindActivity.this);
                        } else {
                            showToast(shareBean.getDec().getMsg());
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        // Any network failure shows a generic retry toast.
                        showToast("错误，请稍后重试");
                    }
                }, this));
                break;

            case R.id.img_collection_gray_img:
                setMicroLessonCol();
                break;
            // Only reachable after getremindClass has attached this listener. It cancels when the
            // last status said subscribed and subscribes otherwise, and both paths then refresh
            // the label from the server.
            case R.id.tv_whether_remind:
                if (microLessonDetailBean != null) {
                      if (setRemindState){

                          cancelClassRemind();

                      }else {

                          getOpenremindClass();

                      }


                }


                break;


        }


    }
}
