/*
 * Provides a base screen for subclasses. onCreate installs a shared frame holding a status bar
 * spacer, a title bar (back image, title, right text, right image) and a content area, and the
 * overridden setContentView inflates the subclass layout into that content area and wires the
 * title-bar clicks. It also forces portrait, registers the activity with ActivityManagerUtils, and
 * listens for connectivity broadcasts from onCreate until onDestroy, toasting when the network is
 * gone. A static helper requests runtime permissions on the top activity and routes the results
 * through one static listener. Clicks pass a same-id debounce before the back image finishes the
 * activity.
 */
package com.selmeto.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selmeto.app.R;
import com.selmeto.app.networkutils.NetWorkUtils;
import com.selmeto.app.util.ActivityManagerUtils;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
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
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private NetWorkBroadCaseReceiver mNetWorkBroadCaseReceiver;
    /**
     * Time in ms of the last accepted click; starts at 0.
     */
    private long lastClickTime;
    /**
     * Debounce window in ms, read through getMinClickDelaymills, so a subclass can change it by
     * overriding that method.
     */
    private final int MIN_CLICK_DELAY_TIME = 600;

    /**
     * Id of the last accepted click. It starts at -1, the same value as View.NO_ID, so the first
     * click on a view without an id counts as a repeat; it still passes because it is measured
     * against a lastClickTime of 0.
     */
    private int clickId = -1;

    /**
     * Activity的权限请求回调
     */
    private static PermissionCheckedLister mPermissionCheckedLister;

    /**
     * Takes a resolved ARGB color value, not a resource id, as Window.setStatusBarColor expects;
     * below API 21 the call does nothing.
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
     * The flag is only read in onCreate, so it takes effect only when set before super.onCreate
     * runs; false makes the window fullscreen.
     */
    public void setShowState(boolean isShowState) {
        this.isShowState = isShowState;

    }


    /**
     * Activity权限请求回调
     */
    public interface PermissionCheckedLister {
        //回调需要禁止的权限
        void onDenied(List<String> deniedList);

        //回调需要通过的权限
        void onGranted(List<String> grantedList);

        //回调不再提示的权限
        void onNotTips(List<String> notTipsList);

        //回调所有权限被通过
        void onAllGranted();
    }

    //权限请求的匹配码
    public static final int REQUEST_PERMISSION_CODE = 1001;


    /**
     * Finds the top activity through ActivityManagerUtils and does nothing when there is none. It
     * asks the system only for permissions not yet granted, first showing verify as a toast when
     * it is non-empty. If every permission is already granted, onAllGranted runs at once with no
     * dialog. The listener sits in a static field shared by all instances, so a second call made
     * before results arrive replaces the first listener. Results reach this class's override only
     * when the top activity is a BaseActivity.
     */
    public static void requestPermissions(String[] permissions, String verify, PermissionCheckedLister permissionCheckedlistener) {
        Activity topActivity = ActivityManagerUtils.getTopActivity();
        if (topActivity == null) return;
        mPermissionCheckedLister = permissionCheckedlistener;
        //需要请求的权限集合
        List<String> mRequestList = new ArrayList<>();
        //已经禁止的权限集合
        List<String> mDeniedList = new ArrayList<>();
        if (permissionCheckedlistener == null || permissions == null) {
            return;
        }
        for (String permission : permissions) {
            // Example: CAMERA already granted and RECORD_AUDIO not gives a request for
            // RECORD_AUDIO alone.
            if (ContextCompat.checkSelfPermission(topActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                mRequestList.add(permission);
            }
        }
        if (!mRequestList.isEmpty()) {
            if (!TextUtils.isEmpty(verify)) {
                Toast.makeText(topActivity, verify, Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(topActivity, mRequestList.toArray(new String[mRequestList.size()]), REQUEST_PERMISSION_CODE);
        } else {
            if (mDeniedList.isEmpty()) {
                mPermissionCheckedLister.onAllGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE && grantResults.length > 0) {
            List<String> mDeniedList = new ArrayList<>();
            List<String> mGrantedList = new ArrayList<>();
            List<String> mNotTipsList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                String value = permissions[i];
                boolean isTip = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (isTip) {
                        mDeniedList.add(value);
                    } else {
                        mNotTipsList.add(value);
                    }
                } else {
                    mGrantedList.add(value);
                }
            }
            // All-granted fires only when nothing landed in the denied or not-tips list.
            // onNotTips follows the granted and denied callbacks when needed.
            if (mDeniedList.isEmpty() && mNotTipsList.isEmpty()) {
                mPermissionCheckedLister.onAllGranted();
            } else {
                mPermissionCheckedLister.onGranted(mGrantedList);
                if (!mDeniedList.isEmpty()) {
                    mPermissionCheckedLister.onDenied(mDeniedList);
                }
            }
            if (!mNotTipsList.isEmpty()) {
                mPermissionCheckedLister.onNotTips(mNotTipsList);
            }
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; returns 0 when no such resource
     * exists, which collapses the spacer.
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
     * Works only after setContentView has looked up the spacer; before that vstutes is null.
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
        // Every subclass is locked to portrait; the SuppressLint annotation silences the lint
        // warning about setting orientation in code.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Paired with removeActivity in onDestroy.
        ActivityManagerUtils.addActivity(this);
        if (!isShowState) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Replaces whatever is in android.R.id.content with the base frame. Subclasses must call
        // setContentView after super.onCreate, because its title-bar lookups need this layout
        // present.
        initContentView(R.layout.activity_base);
        LogUtils.d("当前activity:" + getClass().getSimpleName());

    }

    /**
     * @Description 初始化View、数据和事件
     */

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    /**
     * Does not call super. Instead of replacing the window content, it finds the title-bar views
     * in the already inflated base frame, sizes the status spacer to the status bar height, and
     * inflates layoutResID under layout_content. The title setters below use the fields set here,
     * so they work only after this call.
     */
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
        // attachToRoot true adds the inflated views directly to mLayoutContent.
        LayoutInflater.from(this).inflate(layoutResID, mLayoutContent, true);
        mImgBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mImgRight.setOnClickListener(this);
    }

    /**
     * Empties the window content view, then inflates resId into it, so only one frame is ever
     * present.
     */
    protected void initContentView(int resId) {
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        rootView.removeAllViews();//清楚所有的view
        LayoutInflater.from(this).inflate(resId, rootView, true);
    }

    @Override
    public void onClick(View v) {
        // A debounced click returns before the switch, so rapid taps on the back image finish the
        // activity once.
        if (checkDobuleClick(v.getId())) return;
        switch (v.getId()) {
            // Only the back image is acted on here; tv_right and img_right clicks also arrive
            // here, for subclasses to handle by overriding onClick.
            case R.id.img_back:
                finish();
                break;

        }
    }

    /**
     * Returns true when the click should be ignored. A click on a different id always passes
     * and records the time. A repeat on the same id passes only after at least 600 ms since
     * the last accepted click. Example: A at t=1000 passes as a new id; A at 1200 is dropped
     * because 200 < 600; A at 1700 passes.
     */
    public boolean checkDobuleClick(int nowClickId) {
        // Rejected taps do not update the time, so steady tapping does not extend the window.
        // Example: taps every 100 ms from t=1000 are accepted at 1000 and 1600, because 1600 -
        // 1000 = 600 meets the limit.
        long nowClickTime = System.currentTimeMillis();
        if (nowClickId == this.clickId) {
            if (nowClickTime - getLastClickTime() >= getMinClickDelaymills()) {
                setLastClickTime(nowClickTime);
                return false;
            }
        } else {
            this.clickId = nowClickId;
            setLastClickTime(nowClickTime);
            return false;
        }
        return true;
    }

    /**
     * @return
     * @Description 防止同一时间多次快速点击事件
     */
    public int getMinClickDelaymills() {
        return MIN_CLICK_DELAY_TIME;
    }


    /**
     * A null drawable keeps the current image and only the visibility changes. setRightImg works
     * the same way, and setTitle and setRightText keep their old text when given a null or empty
     * string.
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

    /**
     * Leaves textView unchanged, rather than clearing it, when text is null or empty.
     */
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
        // Shows no_banner both while loading and when the load fails, and center-crops the result
        // to fill imageView.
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

    /**
     * Shows or hides the whole title row, back image included.
     */
    public void setTitleLayoutVisible(int visible) {
        mLayoutTitle.setVisibility(visible);
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * Returns the outer instance so inner classes and listeners can reach the activity as a
     * BaseActivity.
     */
    protected BaseActivity getBaseActivity() {
        return BaseActivity.this;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    /**
     * An inner class, so it can call showToast on the owning activity.
     */
    class NetWorkBroadCaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //网络发生变化,检测网络连接状态
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //判断是否已连接到网络
                Boolean mConnected = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                // The value read is EXTRA_NO_CONNECTIVITY, which defaults to false when absent, so
                // the toast shows only when the broadcast reports no connectivity at all.
                if (mConnected) {
                    showToast("当前无网络");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, because the receiver reports only changes, not the state when
        // the screen comes back.
        if (!NetWorkUtils.getInstance(this).isConnected()) {
            showToast("当前无网络");
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate before super.onDestroy.
        ActivityManagerUtils.removeActivity(this);
        unregisterReceiver(mNetWorkBroadCaseReceiver);
        super.onDestroy();
    }

}
