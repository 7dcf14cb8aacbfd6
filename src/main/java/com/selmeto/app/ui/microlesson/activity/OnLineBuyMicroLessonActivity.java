/*
 * Shows a micro-lesson's details on a purchase screen and lets a logged-in user choose a payment
 * method, pay by WeChat, like or unlike the lesson, and add or remove it as a favorite. onCreate
 * runs initView, initData and initEvent in that order: the first reads course_id and binds the
 * views, the second fetches the lesson detail, and the third makes this activity the click
 * listener. The fetched MicroLessonDetailBean is kept in a field, which weChatPay later reads for
 * title and price. A successful like or favorite request triggers another detail fetch to refresh
 * the counts and icons. The WeChat payment outcome is read in onResume from a static field on
 * SwanApplication and then reset.
 */
package com.selmeto.app.ui.microlesson.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.base.SwanApplication;
import com.selmeto.app.bean.MicroLessonDetailBean;
import com.selmeto.app.bean.MicroLessonSetLikeBean;
import com.selmeto.app.bean.MicroLessonWeChatPayBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;
import com.selmeto.app.wxapi.WXPayEntryActivity;
import com.selmeto.app.wxpay.WXPayUtil;
import com.orhanobut.logger.Logger;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能:微课--线上支付  活动页面
 */

public class OnLineBuyMicroLessonActivity extends BaseActivity {
    /**
     * Goes into msg.what of the message that the Alipay runnable posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private ImageView img_cover_class_detail; // 封面
    private TextView tv_title_class_detail; // 内容标题
    private TextView tv_lesson_time_class_detail; //课程时间
    private ImageView img_show_easyLike_int;// 点赞图标
    private TextView tv_show_easyLike_int; // 点赞数目
    private ImageView img_show_collection_int; // 收藏图标
    private TextView tv_show_collection_int; // 收藏数目
    private TextView tv_speaker_class_detail; //课程讲师
    private TextView tv_pricing_int; /// 课程模式--收费
    private TextView tv_show_pay_money_num;// 需要支付的钱数
    private RelativeLayout rl_fb; // 翰林币布局
    private CheckBox cb_fb; //翰林币checkbox
    private RelativeLayout rl_wx; // 微信布局
    private CheckBox cb_wx; // 微信checkbox
    private RelativeLayout rl_swan_rmb;//在线人民币布局
    private CheckBox cb_swan_rmb;// 在线人民币cheakbox
    private LinearLayout immediate_payment_linearLayout; // 立即支付布局

    private APIService apiService;
    private APIService apiService_col;
    private MicroLessonDetailBean microLessonDetailBean;

    private int course_id;
    private WXPayUtil wx;
    /**
     * Decides in setMicroLessonCol whether to send a favorite or a cancel request; it is set from
     * is_fav on every detail load and again after a successful request.
     */
    private boolean collectionState = false; // 是否收藏,false为没有收藏,默认未收藏
    /**
     * Decides in setLike whether the like or the unlike endpoint is called; it is only updated
     * from is_praise when the detail reloads.
     */
    private boolean setLikeState = false; // 是否已经点赞了,false为没有点赞,默认没有点赞

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unused")
            int i = msg.what;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the three calls matters. initView must run first because it sets course_id
        // and every view field, and initData and initEvent both read these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_buy_micro_lesson);
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // course_id was already read from the intent in initView; if the extra is absent it is 0,
        // and 0 is sent as the course id.
        loadInitData(course_id);
    }

    @Override
    public void initEvent() {
        // The activity itself handles these clicks; onClick tells the sources apart by view id.
        rl_fb.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_swan_rmb.setOnClickListener(this);
        immediate_payment_linearLayout.setOnClickListener(this);
        img_show_easyLike_int.setOnClickListener(this);
        img_show_collection_int.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("在线支付", View.VISIBLE);
        wx = new WXPayUtil(this);
        // Defaults to 0 when the launching intent carries no "course_id" int extra.
        course_id = getIntent().getIntExtra("course_id", 0);
        img_cover_class_detail = (ImageView) findViewById(R.id.img_cover_class_detail); //封面
        tv_title_class_detail = (TextView) findViewById(R.id.tv_title_class_detail); // 内容标题
        tv_lesson_time_class_detail = (TextView) findViewById(R.id.tv_lesson_time_class_detail); // 课程时间
        img_show_easyLike_int = (ImageView) findViewById(R.id.img_show_easyLike_int);// 点赞图标
        tv_show_easyLike_int = (TextView) findViewById(R.id.tv_show_easyLike_int); // 点赞数目
        img_show_collection_int = (ImageView) findViewById(R.id.img_show_collection_int); // 收藏图标
        tv_show_collection_int = (TextView) findViewById(R.id.tv_show_collection_int); // 收藏数目
        tv_speaker_class_detail = (TextView) findViewById(R.id.tv_speaker_class_detail); //课程讲师
        tv_pricing_int = (TextView) findViewById(R.id.tv_pricing_int); /// 课程模式--收费
        //支付布局
        tv_show_pay_money_num = (TextView) findViewById(R.id.tv_show_pay_money_num);// 需要支付的钱数
        rl_fb = (RelativeLayout) findViewById(R.id.rl_fb); // 翰林币布局
        cb_fb = (CheckBox) findViewById(R.id.cb_fb); //翰林币checkbox
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx); // 微信布局
        cb_wx = (CheckBox) findViewById(R.id.cb_wx); // 微信checkbox
        rl_swan_rmb = (RelativeLayout) findViewById(R.id.rl_swan_rmb);//在线人民币布局
        cb_swan_rmb = (CheckBox) findViewById(R.id.cb_swan_rmb);// 在线人民币cheakbox
        immediate_payment_linearLayout = (LinearLayout) findViewById(R.id.immediate_payment_LinearLayout); // 立即支付布局

    }

    /**
     * 请求网络,加载数据
     */
    public void loadInitData(int course_id) {
        // The apiService field is reassigned before each use: here with getRetrofit, and in
        // weChatPay with getAPPEND_URLRetrofit.
        apiService = RetrofitUtil.getInstance(this).getRetrofit();
        // When the "login" flag is false, no request is made, the views keep their layout defaults
        // and microLessonDetailBean stays null.
        if (SPUtils.getInstance(this).getBoolean("login")) {
            // The stored u_id string is parsed with Integer.parseInt, so a stored value that is
            // not a decimal integer throws NumberFormatException before the request is sent.
            RetrofitUtil.doHttpRequest(apiService.microLessonDetail(course_id, Integer.parseInt(SPUtils.getInstance(
                    this).getString("u_id")), SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String value) {
                    LogUtils.d("=====微课详情=====" + value);
                    // The body is parsed only when disposeErrorCode accepts the response and the
                    // value is non-null; otherwise the screen is left as it was.
                    if (DataUtils.disposeErrorCode(OnLineBuyMicroLessonActivity.this, value) && value != null) {
                        microLessonDetailBean = GsonUtil.getInstance().parseJson(value, MicroLessonDetailBean.class);
                        if (microLessonDetailBean.getData() != null) {
                            if (microLessonDetailBean.getData().getCover() != null) {
                                DataUtils.loadImage(OnLineBuyMicroLessonActivity.this, microLessonDetailBean.getData()
                                        .getCover(), img_cover_class_detail); // 封面
                            }
                            if (microLessonDetailBean.getData().getTitle() != null) {
                                tv_title_class_detail.setText(microLessonDetailBean.getData().getTitle()); // 内容标题
                            }
                            // opened_at is in seconds and the date formatter takes milliseconds.
                            // For example, 1500000000 becomes 1500000000000, and the 1000L literal
                            // keeps the product in long arithmetic.
                            tv_lesson_time_class_detail.setText("课程时间:" + DateUtil.getNormalFormat(Long.valueOf
                                    (microLessonDetailBean.getData().getOpened_at()) * 1000L)); //课程时间
                            // is_fav is compared as the strings "1" and "0"; any other value
                            // leaves collectionState and the icon unchanged.
                            if (microLessonDetailBean.getData().getIs_fav().equals("1")) {
                                collectionState = true;
                                img_show_collection_int.setBackgroundResource(R.drawable.collection_red_img);
                            } else if (microLessonDetailBean.getData().getIs_fav().equals("0")) {
                                collectionState = false;
                                img_show_collection_int.setBackgroundResource(R.drawable.collection_gray_img);
                            }// 是否收藏
                            if (microLessonDetailBean.getData().getFav_count() != null) {
                                tv_show_collection_int.setText(microLessonDetailBean.getData().getFav_count());
                            } // 收藏数量
                            if (microLessonDetailBean.getData().getPraise_num() != null) {
                                tv_show_easyLike_int.setText(microLessonDetailBean.getData().getPraise_num());
                            } // 点赞数量
                            if (microLessonDetailBean.getData().getLecturer_name() != null) {
                                tv_speaker_class_detail.setText(microLessonDetailBean.getData().getLecturer_name());
                            } //课程讲师
                            // The same now_price fills both the price label and the amount-to-pay
                            // label, each with a "¥" prefix.
                            if (microLessonDetailBean.getData().getNow_price() != null) {
                                tv_pricing_int.setText("¥" + microLessonDetailBean.getData().getNow_price()); // 课程模式--收费
                                tv_show_pay_money_num.setText("¥" + microLessonDetailBean.getData().getNow_price());
                            }
                            // is_praise is an int here, unlike is_fav; a value other than 1 or 0
                            // leaves setLikeState and the icon as they were.
                            if (microLessonDetailBean.getData().getIs_praise() == 1) {
                                setLikeState = true; //已经点赞了
                                img_show_easyLike_int.setBackgroundResource(R.drawable.easy_like_red_img);
                            } else if (microLessonDetailBean.getData().getIs_praise() == 0) {
                                setLikeState = false;
                                img_show_easyLike_int.setBackgroundResource(R.drawable.easy_like_gray_img);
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

    /**
     * 事件监听处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // If BaseActivity's check reports a repeated click on this view id, the click is dropped
        // before the base handling and the switch.
        if (checkDobuleClick(v.getId())) {
            //得到该控件的ID，如果是双击，就return
            return;
        }
        Logger.t("DoubleClick").d("不是双击操作");

        // The base class handling runs for every click that passes the repeat check, before the id
        // switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_fb:
                // The three payment rows act as a single choice, because each click checks its own
                // box and clears the other two.
                cb_fb.setChecked(true);
                cb_wx.setChecked(false);
                cb_swan_rmb.setChecked(false);
                break;
            case R.id.rl_wx:
                cb_fb.setChecked(false);
                cb_wx.setChecked(true);
                cb_swan_rmb.setChecked(false);
                break;
            case R.id.rl_swan_rmb:
                cb_fb.setChecked(false);
                cb_wx.setChecked(false);
                cb_swan_rmb.setChecked(true);
                break;
            case R.id.immediate_payment_LinearLayout:
                // Only the state of the three checkboxes is read here. If none is checked, no
                // branch runs and the click does nothing; weChatPay is reached only when WeChat
                // alone is checked.
                if (cb_fb.isChecked()) { // 当选中的是翰林币的时候
                    if (!cb_wx.isChecked() && !cb_swan_rmb.isChecked()) {
                        //************************用翰林币支付************************//

                    }
                } else if (!cb_fb.isChecked()) { // 当翰林币没被选中,就进行二次判断
                    if (cb_wx.isChecked() && !cb_swan_rmb.isChecked()) {
                        // 走微信支付
                        weChatPay();
                    } else if (!cb_wx.isChecked()) {
                        if (cb_swan_rmb.isChecked()) {
                            //************************在线人民币支付************************//
                        }
                    }
                }
                break;
            case R.id.img_show_easyLike_int:
                setLike(); //点赞
                break;
            case R.id.img_show_collection_int:
                setMicroLessonCol(); // 设置微课--收藏
                break;
            default:
                break;
        }
    }

    /**
     * 点赞
     */
    private void setLike() {
        // A local variable that shadows the apiService field, so the field used by loadInitData is
        // not touched.
        APIService apiService = RetrofitUtil.getInstance(this).getRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            // While setLikeState is false the like endpoint is chosen, otherwise the unlike
            // endpoint. The flag is not flipped here; it changes only through the reload that
            // reads is_praise.
            RetrofitUtil.doHttpRequest
                    (
                            !setLikeState ? apiService.microLessonSetLike(course_id, Integer.parseInt(SPUtils.getInstance(this)
                                    .getString("u_id")), SPUtils.getInstance(this).getString("token")) : apiService
                                    .microLessonSetUnLike(course_id, Integer.parseInt(SPUtils.getInstance(this)
                                            .getString("u_id")), SPUtils.getInstance(this).getString("token"))
                            , new BaseObserver(new BaseObserver.LoadState<String>() {
                        @Override
                        public void error(Throwable e) {
                            LogUtils.d("=====点赞=====" + e.toString());
                        }

                        @Override
                        public void onNext(String value) {
                            if (DataUtils.disposeErrorCode(OnLineBuyMicroLessonActivity.this, value)) {
                                if (value != null) {
                                    MicroLessonSetLikeBean bean = GsonUtil.getInstance().parseJson(value, MicroLessonSetLikeBean
                                            .class);
                                    // "000000" marks success in this response. Only the like case
                                    // turns the icon red and shows a toast at once; after an
                                    // unlike, the gray icon comes from the reload.
                                    if (bean.getDec().getCode().equals("000000")) {
                                        if (!setLikeState) {
                                            img_show_easyLike_int.setBackgroundResource(R.drawable.easy_like_red_img);
                                            ToastUtils.getInstance(OnLineBuyMicroLessonActivity.this).showToast("点赞成功");
                                        }
                                        // Refetches the detail so the praise count and
                                        // setLikeState match the server.
                                        loadInitData(course_id); //重新加载数据
                                    }
                                }
                            }
                        }
                    }, this));
        }
    }

    /**
     * 收藏/取消收藏
     */
    private void setMicroLessonCol() {
        // Returns without a request when the user is not logged in, so collectionState and the
        // icon stay unchanged.
        if (!SPUtils.getInstance(this).getBoolean("login")) {
            return;
        }
        // One branch is chosen per click, favorite when collectionState is false and cancel when
        // it is true. Both branches use the same request, parse and reload shape.
        if (!collectionState) { // 未收藏--需要收藏
            apiService_col = RetrofitUtil.getInstance(this).getRetrofit();
            RetrofitUtil.doHttpRequest(apiService_col.microLessonSetCollection(
                    course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")),
                    SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    LogUtils.d("=====收藏=====" + e.toString());
                }

                @Override
                public void onNext(String value) {
                    LogUtils.d("=====收藏=====" + value);
                    if (value != null) {
                        // This response is parsed with a plain Gson instance and goes through no
                        // disposeErrorCode check, unlike the detail and like responses.
                        Gson gson = new Gson();
                        MicroLessonSetLikeBean bean = gson.fromJson(value, MicroLessonSetLikeBean.class);
                        if (bean.getDec().getCode().equals("000000")) {
                            // 设置成功,更改收藏的图标,加载数据
                            collectionState = true;
                            img_show_collection_int.setBackgroundResource(R.drawable.collection_red_img);
                            loadInitData(course_id); //重新加载数据
                            ToastUtils.getInstance(OnLineBuyMicroLessonActivity.this).showToast("收藏成功");
                        }
                    }
                }
            }, this));
        } else { // 已经收藏--需要取消收藏
            apiService_col = RetrofitUtil.getInstance(this).getRetrofit();
            RetrofitUtil.doHttpRequest(apiService_col.microLessonCancelCollection(
                    course_id, Integer.parseInt(SPUtils.getInstance(this).getString("u_id")),
                    SPUtils.getInstance(this).getString("token")), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void error(Throwable e) {
                    LogUtils.d("=====取消收藏=====" + e.toString());
                }

                @Override
                public void onNext(String value) {
                    LogUtils.d("=====取消收藏=====" + value);
                    if (value != null) {
                        Gson gson = new Gson();
                        MicroLessonSetLikeBean bean = gson.fromJson(value, MicroLessonSetLikeBean.class);
                        if (bean.getDec().getCode().equals("000000")) {
                            // 设置成功,更改收藏的图标,加载数据
                            collectionState = false;
                            img_show_collection_int.setBackgroundResource(R.drawable.collection_gray_img);
                            loadInitData(course_id); //重新加载数据
                            ToastUtils.getInstance(OnLineBuyMicroLessonActivity.this).showToast("取消收藏");
                        }
                    }
                }
            }, this));
        }
    }

    /**
     * 回到页面时处理微信支付的结果
     */

    @Override
    protected void onResume() {
        super.onResume();
        // WXZF is a static field written outside this class. As the toasts show, 0 means success,
        // -1 failure and -2 cancel; any other value shows nothing.
        switch (SwanApplication.WXZF) {
            case 0:
                showToast("微信支付成功了！");
                // Posts the literal string "course_id" on the default EventBus, so subscribers to
                // String events receive it, and then closes the screen.
                EventBus.getDefault().post("course_id");
                finish();
                break;
            case -1:
                showToast("微信支付失败了！");
                break;
            case -2:
                showToast("微信支付取消了！");
                break;
            default:
                break;
        }
        // Reset after every resume so one payment result is shown only once. The value 1 falls
        // into the default case on later resumes.
        SwanApplication.WXZF = 1;
    }


    /**
     * 支付宝支付
     */
    public void payV2() {
        // PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread and hands
        // its result map to mHandler inside a Message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OnLineBuyMicroLessonActivity.this);
                Map<String, String> result = alipay.payV2("", true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    public void weChatPay() {
        // Payment uses the Retrofit from getAPPEND_URLRetrofit rather than the one used for the
        // detail, like and favorite requests.
        apiService = RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit();
        if (SPUtils.getInstance(this).getBoolean("login")) {
            // Requires the detail from loadInitData to have arrived. If microLessonDetailBean is
            // still null, getData() throws NullPointerException here.
            RetrofitUtil.doHttpRequest(apiService.microLessonToPay( //这是支付的方法，获取服务器的参数
                    SPUtils.getInstance(this).getString("u_id") /* 用户id */,
                    "" + course_id /* 微课ID */,
                    microLessonDetailBean.getData().getTitle() /* 微课标题 */,
                    microLessonDetailBean.getData().getNow_price()
                    /* 微课价格 */), new BaseObserver(new BaseObserver.LoadState<String>() {
                @Override
                public void onNext(String value) {
                    LogUtils.d("====微信支付=====" + value);
                    if (value != null) {
                        MicroLessonWeChatPayBean bean = GsonUtil.getInstance().parseJson(value, MicroLessonWeChatPayBean.class);
                        // 请求成功
                        if (bean.getDec().getCode().equals("2")) {
                            // The parsed bean is handed as a whole to the WXPayUtil built in
                            // initView, and the outcome comes back later through
                            // SwanApplication.WXZF in onResume.
                            wx.sendPayReq(bean); // 调用微信支付
                            // 微信支付返回结果回调
                            WXPayEntryActivity wxRespListener = new WXPayEntryActivity();
                            wxRespListener.setWXRespListener(new WXPayEntryActivity.WXResponseListener() { // 微信支付结果回调
                                @Override
                                public void onWXResp(boolean result, int errCode, String errStr) {
                                    showToast(errStr);
                                }
                            });
                        } else {
                            // Shows the server's message for any code other than "2".
                            showToast(bean.getDec().getMsg());
                        }
                    }
                }
                @Override
                public void error(Throwable e) {
                }
            }, this));

        }
    }


}
