/*
 * Wraps each subclass layout in a shared frame with a status-bar spacer and a title bar, and adds
 * helpers for click throttling, image loading, toasts and runtime permissions. onCreate installs
 * the activity_base frame in the window's content root. The overridden setContentView then binds
 * the title-bar views and inflates the subclass layout into the frame's content area, so the title
 * setters work only after that call. A connectivity receiver lives from onCreate to onDestroy. A
 * static listener carries a permission request from requestPermissions to
 * onRequestPermissionsResult.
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
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.selmeto.app.ext.WingOnlyAudio;
import com.selmeto.app.networkutils.NetWorkUtils;
import com.selmeto.app.util.ActivityManagerUtils;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAudioActivity extends WingOnlyAudio implements View.OnClickListener {
    /**
     * Callbacks for the outcome of requestPermissions. onRequestPermissionsResult sorts each
     * permission as granted, denied with a rationale still showable, or denied with no rationale
     * showable, the last being the unTip group.
     */
    public interface PermissionCheckedLister {

        void onGranted(List<String> grantedList);

        void onNotTips(List<String> unTipList);

        void onDenied(List<String> deniedList);

        void onAllGranted();
    }

    private ImageView mImgBack;    //titlebar
    private TextView mTvRight;     //titlerigt文案
    private ImageView mImgRight;    //titleright 图片
    private TextView mTvTitle;
    private FrameLayout mLayoutContent;
    private long lastclicktime;

    protected final String TAG = getClass().getSimpleName();
    public final static int REQUEST_PERMISSION_CODE = 1001;
    /**
     * Static so that the listener given to the static requestPermissions is still reachable when
     * the result arrives at an activity instance; each new request overwrites it.
     */
    private static PermissionCheckedLister mPermissionCheckedLister;

    /**
     * Checks each permission against the top tracked activity and asks the system only for the
     * ones still missing; the answer comes back later through onRequestPermissionsResult. Example:
     * with CAMERA granted and RECORD_AUDIO not, only RECORD_AUDIO is requested, after a short
     * toast of message if it is non-empty. Nothing happens when no activity is tracked.
     */
    public static void requestPermissions(String[] needPermissions, String message, PermissionCheckedLister permissionCheckedLister) {
        final Activity activity = ActivityManagerUtils.getTopActivity();
        if (activity == null) {
            return;
        }

        // Stored before the null checks, so passing a null listener still replaces any earlier
        // one.
        mPermissionCheckedLister = permissionCheckedLister;

        List<String> unTipList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        if (permissionCheckedLister == null || needPermissions == null) {
            return;
        }
        for (String permission : needPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) continue;
            // Here unTipList collects every permission not yet granted, i.e. the ones to request.
            unTipList.add(permission);
        }
        if (!unTipList.isEmpty()) { // If there is a permission to apply for
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(activity, unTipList.toArray(new String[unTipList.size()]), REQUEST_PERMISSION_CODE);
        } else if (deniedList.isEmpty()) { // If the permission has been obtained or does not need to apply for permission
            mPermissionCheckedLister.onAllGranted();
        }
    }

    /**
     * Window in milliseconds within which a repeat click on the same view id is ignored;
     * subclasses can change it by overriding getMinClickDelaymills.
     */
    private final int MIN_CLICK_DELAY_TIME = 600;
    private int clickid = -1;

    /**
     * 双击
     */
    public boolean checkDobuleClick(int id) {
        // Returns true to mean the click should be ignored. Only accepted clicks update the stored
        // time: with id 5 at 1000, 1400 and 1700 ms, the second is blocked (400 < 600) and the
        // third passes (700 >= 600). A click on a different id always passes and becomes the new
        // reference.
        long currentTime = System.currentTimeMillis();
        if (id == clickid) {
            if (currentTime - getLastClickTime() >= getMinClickDelaymills()) {
                setLastClickTime(currentTime);
                return false;
            } else {
                return true;
            }
        } else {
            clickid = id;
            setLastClickTime(currentTime);
            return false;
        }
    }

    protected BaseAudioActivity getBaseActivity() {
        return this;
    }

    protected SPUtils getSpUtils() {
        return SPUtils.getInstance(this);
    }

    public long getLastClickTime() {
        return lastclicktime;
    }

    public void setLastClickTime(long lastclicktime) {
        this.lastclicktime = lastclicktime;
    }

    public int getMinClickDelaymills() {
        return MIN_CLICK_DELAY_TIME;
    }

    private LinearLayout mLayoutTitle;
    private boolean isShowState = true;

    /**
     * Looks up the platform's status_bar_height dimension by name; returns 0 when that resource id
     * is not found, which leaves the status spacer collapsed.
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
     * Takes effect only if called before this class's onCreate runs, since the fullscreen flag is
     * applied there.
     */
    public void setShowState(boolean isShowState) {
        this.isShowState = isShowState;
    }

    /**
     * This class never calls these hooks itself, so each subclass decides when initView, initData
     * and initEvent run.
     */
    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    /**
     * Clears the window's content root and inflates the layout straight into it, bypassing the
     * overridden setContentView, so no title-bar binding happens here.
     */
    protected void initContentView(int layoutResID) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        viewGroup.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, viewGroup, true);
    }

    private View vstutes;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetWorkBroadCaseReceiver = new NetWorkBroadCaseReceiver();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mNetWorkBroadCaseReceiver, filter);

        // Every subclass is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Paired with removeActivity in onDestroy.
        ActivityManagerUtils.addActivity(this);
        if (!isShowState) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Installs the shared frame; the subclass's later setContentView call looks up its views.
        initContentView(R.layout.activity_base);

        LogUtils.d("当前activity:" + this.getClass().getSimpleName());
    }

    /**
     * 设置TitleBar文案&& 是否显示
     */
    public void setTitle(@Nullable String title, int visible) {
        // A null or empty title keeps the current text, but the visibility is applied in every
        // case. Like the other title setters, this needs setContentView to have run first, or the
        // view field is still null.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        mTvTitle.setVisibility(visible);
    }

    /**
     * 设置LeftImg && 是否显示
     */
    public void setLeftImg(@Nullable Drawable drawable, int visible) {
        if (drawable != null) {
            mImgBack.setImageDrawable(drawable);
        }

        mImgBack.setVisibility(visible);

    }

    public void setTitleLayoutVisible(int visible){
        mLayoutTitle.setVisibility(visible);
    }

    /**
     * 设置rightText && 是否显示
     */
    public void setRightText(@Nullable String text, int visible) {
        // Same rule as setTitle: empty text keeps the previous text while the visibility always
        // changes.
        if (!TextUtils.isEmpty(text)) {
            mTvRight.setText(text);
        }

        mTvRight.setVisibility(visible);
    }

    /**
     * 设置RightImg && 是否显示
     */
    public void setRightImg(@Nullable Drawable drawable, int visible) {
        if (drawable != null) {
            mImgRight.setImageDrawable(drawable);
        }

        mImgRight.setVisibility(visible);
    }


    protected void loadImage(String url, ImageView imageView) {
        // Configures the request to show no_banner while loading and on failure, and to
        // center-crop without animation.
        RequestBuilder requestBuilder = Glide.with(this).load(url);
        requestBuilder.placeholder(R.drawable.no_banner);
        requestBuilder.error(R.drawable.no_banner);
        requestBuilder.dontAnimate();
        requestBuilder.centerCrop();
        requestBuilder.into(imageView);
    }

    protected void setTextData(String data, TextView textView) {
        // Null or empty data leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(data)) {
            textView.setText(data);
        }
    }

    public void hideStatusView() {
        // vstutes is bound in setContentView, so this must run after it.
        vstutes.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The title-bar views come from the activity_base frame that onCreate installs, so this
        // override must be called after super.onCreate.
        mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);

        vstutes = (View) findViewById(R.id.v_status);
        ViewGroup.LayoutParams params = vstutes.getLayoutParams();
        // Sizes the spacer to the status bar height so the title bar sits below it.
        params.height = getStatusBarHeight(this);
        vstutes.setLayoutParams(params);

        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mImgRight = (ImageView) findViewById(R.id.img_right);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLayoutContent = (FrameLayout) findViewById(R.id.layout_content);

        // The subclass layout goes into the frame's content area rather than replacing the window
        // content.
        LayoutInflater.from(this).inflate(layoutResID, mLayoutContent, true);
        // All three title-bar views report to onClick below; only the back image has a default
        // action there.
        mImgBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mImgRight.setOnClickListener(this);
    }

    /**
     * Re-declared abstract so each subclass must implement it, as with onBackFullscreen below.
     */
    @Override
    public abstract void onBufferingUpdate(int percent);


    @Override
    public abstract void onBackFullscreen();

    @Override
    public void onClick(View v) {
        // A repeat tap on the same view within the click window is dropped before any action, so a
        // quick double tap on back calls finish only once.
        if (checkDobuleClick(v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_back: {
                finish();
                break;
            }
        }
    }

    private NetWorkBroadCaseReceiver mNetWorkBroadCaseReceiver;

    @Override
    protected void onDestroy() {
        ActivityManagerUtils.removeActivity(this);
        // Releases the receiver registered in onCreate, before super.onDestroy.
        unregisterReceiver(mNetWorkBroadCaseReceiver);
        super.onDestroy();
    }

    public void setStateBarUtils(int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // color.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Shows a toast only when a connectivity broadcast reports no connection at all; regaining a
     * connection produces no message.
     */
    class NetWorkBroadCaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The extra defaults to false, so a broadcast without it is treated as connected.
                boolean netWorkStatus = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                if (netWorkStatus) {
                    showToast("当前无网络");
                    return;
                }
            }
        }
    }

    public void showToast(String msg) {
        ToastUtils.getInstance(this).showToast(msg);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checks again each time the activity comes to the foreground, since the receiver only
        // reacts to changes.
        if (!NetWorkUtils.getInstance(this).isConnected()) {
            showToast("当前无网络");
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, or an empty result array, get only the superclass call.
        if (requestCode == REQUEST_PERMISSION_CODE && grantResults.length > 0) {

            List<String> grantedList = new ArrayList<>();
            List<String> deniedList = new ArrayList<>();  //拒绝权限但是没有勾选不再提示
            List<String> unTipList = new ArrayList<>();

            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];

                // A denied permission whose rationale can still be shown goes to deniedList; one
                // whose rationale cannot be shown goes to unTipList. Example: CAMERA granted and
                // RECORD_AUDIO denied with a showable rationale gives onGranted([CAMERA]) then
                // onDenied([RECORD_AUDIO]).
                boolean can = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    if (can) {
                        deniedList.add(permission);
                    } else {
                        unTipList.add(permission);
                    }
                } else {
                    grantedList.add(permission);
                }

            }
            // onAllGranted fires only when no permission was denied, "don't ask again" included.
            if (deniedList.isEmpty() && unTipList.isEmpty()) {
                mPermissionCheckedLister.onAllGranted();
            } else {
                mPermissionCheckedLister.onGranted(grantedList);
                if (!deniedList.isEmpty()) {
                    mPermissionCheckedLister.onDenied(deniedList);
                }
            }

            // Reported last, so in a mixed result the listener sees onGranted, and then onDenied
            // if any, before onNotTips; onGranted is called even when its list is empty.
            if (!unTipList.isEmpty()) {
                mPermissionCheckedLister.onNotTips(unTipList);
            }
        }

    }
}
