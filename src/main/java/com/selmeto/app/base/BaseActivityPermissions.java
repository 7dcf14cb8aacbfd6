/*
 * Gives subclasses a base screen frame: onCreate forces portrait, registers with
 * ActivityManagerUtils and a connectivity receiver, and inflates the shared base layout. The
 * overridden setContentView then inflates the subclass layout into the frame's content area and
 * binds the title-bar views that the setters use. The receiver lives from onCreate until onDestroy
 * and toasts when the network is gone. Clicks are not debounced, so each click on the back image
 * finishes the activity.
 */
package com.selmeto.app.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selmeto.app.R;
import com.selmeto.app.networkutils.NetWorkUtils;
import com.selmeto.app.util.ActivityManagerUtils;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;

public abstract class BaseActivityPermissions extends AppCompatActivity implements View.OnClickListener {
    /**
     * Taken from this class literal, so every subclass logs under BaseActivityPermissions rather
     * than its own name; the onCreate log line does the same.
     */
    protected final String TAG = BaseActivityPermissions.class.getSimpleName();
    private LinearLayout mLayoutTitle;
    private TextView mTvTitle;
    private TextView mTvRight;
    private ImageView mImgBack;
    private FrameLayout mLayoutContent;
    private View vstutes;
    private ImageView mImgRight;

    /**
     * 是否显示状态栏 true显示 false隐藏
     */
    private boolean isShowState = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; keep the two calls paired.
     */
    private NetWorkBroadCaseReceiver mNetWorkBroadCaseReceiver;

    /**
     * Expects a resolved color value, not a resource id; does nothing below API 21.
     */
    public void setStateBarUtils(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(colorId);
        }
    }

    protected SPUtils getSpUtils() {
        return SPUtils.getInstance(this);
    }

    /**
     * The flag is read only in onCreate, so call this before super.onCreate for fullscreen to
     * apply.
     */
    public void setShowState(boolean isShowState) {
        this.isShowState = isShowState;
    }


    /**
     * Returns 0 when the platform has no status_bar_height dimension.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Needs setContentView to have run first, since vstutes is assigned there.
     */
    public void hideStatusView() {
        vstutes.setVisibility(View.GONE);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册网络监听广播
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetWorkBroadCaseReceiver = new NetWorkBroadCaseReceiver();
        this.registerReceiver(mNetWorkBroadCaseReceiver, mIntentFilter);
        // Every subclass is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityManagerUtils.addActivity(this);
        if (!isShowState) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Replaces the window content with the base frame. Subclasses must call setContentView
        // after super.onCreate so the title-bar lookups find their views.
        initContentView(R.layout.activity_base);
        LogUtils.d("当前activity:" + BaseActivityPermissions.class.getSimpleName());

    }

    /**
     * @Description 初始化View、数据和事件
     */

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    @Override
    public void setContentView(int layoutResID) {
        mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        vstutes = (View) findViewById(R.id.v_status);
        ViewGroup.LayoutParams layoutParams = vstutes.getLayoutParams();
        layoutParams.height = getStatusBarHeight(this);
        vstutes.setLayoutParams(layoutParams);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mImgRight = (ImageView) findViewById(R.id.img_right);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLayoutContent = (FrameLayout) findViewById(R.id.layout_content);
        LayoutInflater.from(this).inflate(layoutResID, mLayoutContent, true);
        mImgBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mImgRight.setOnClickListener(this);
    }

    /**
     * Empties android.R.id.content before inflating resId, so only one frame is present.
     */
    protected void initContentView(int resId) {
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        rootView.removeAllViews();//清楚所有的view
        LayoutInflater.from(this).inflate(resId, rootView, true);
    }

    @Override
    public void onClick(View v) {
        // Only img_back is acted on here; tv_right and img_right clicks also arrive here for
        // subclasses to handle.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * In this and the other title setters, a null drawable or an empty string keeps the current
     * content, while the visibility is always applied.
     */
    public void setLeftImg(@Nullable Drawable drawable, int visibility) {
        if (drawable != null) {
            mImgBack.setImageDrawable(drawable);
        }
        mImgBack.setVisibility(visibility);
    }

    public void setRightImg(@Nullable Drawable drawable, int visibility) {
        if (drawable != null) {
            mImgRight.setImageDrawable(drawable);
        }
        mImgRight.setVisibility(visibility);
    }


    public void setTitle(@Nullable String title, int visibility) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        mTvTitle.setVisibility(visibility);
    }

    protected void setTextData(String text, TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * 加载图片
     *
     * @param imgpath
     * @param imageView
     */
    protected void loadImage(String imgpath, ImageView imageView) {
        // no_banner shows during the load and on failure; the result is center-cropped.
        RequestBuilder<Drawable> request = Glide.with(this).load(imgpath);
        request.placeholder(R.drawable.no_banner);
        request.error(R.drawable.no_banner);
        request.centerCrop();
        request.into(imageView);
    }

    public void setRightText(@Nullable String title, int visibility) {
        if (!TextUtils.isEmpty(title)) {
            mTvRight.setText(title);
        }
        mTvRight.setVisibility(visibility);
    }

    public void showToast(String msg) {
        ToastUtils.getInstance(this).showToast(msg);
    }

    public void setTitleLayoutVisible(int visible) {
        mLayoutTitle.setVisibility(visible);
    }


    /**
     * Returns the outer instance for use from inner classes and listeners.
     */
    protected BaseActivityPermissions getBaseActivity() {
        return BaseActivityPermissions.this;
    }

    class NetWorkBroadCaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //网络发生变化,检测网络连接状态
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //判断是否已连接到网络
                Boolean mConnected = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                // The flag read is EXTRA_NO_CONNECTIVITY, default false, so the toast appears only
                // when the broadcast says no network is available.
                if (mConnected) {
                    showToast("当前无网络");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the network state on returning to the screen, which the change-only receiver does
        // not report.
        if (!NetWorkUtils.getInstance(this).isConnected()) {
            showToast("当前无网络");
        }
    }

    @Override
    protected void onDestroy() {
        // Reverses both registrations made in onCreate before super.onDestroy.
        ActivityManagerUtils.removeActivity(this);
        unregisterReceiver(mNetWorkBroadCaseReceiver);
        super.onDestroy();
    }

}
