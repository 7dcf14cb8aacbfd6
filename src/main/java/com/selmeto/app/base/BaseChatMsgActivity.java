/*
 * Gives chat-message screens a common base: it sets the activity_base_chatmsg layout, registers
 * the activity with ActivityManagerUtils, shows a toast when connectivity is lost, and offers
 * click throttling, Glide image loading and runtime-permission helpers. The permission flow
 * matches BaseAudioActivity's but has its own interface and static listener.
 * onRequestPermissionsResult here therefore reads the listener stored by this class's
 * requestPermissions. There is no title bar, portrait lock or setContentView override.
 */
package com.selmeto.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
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

public abstract class BaseChatMsgActivity extends AppCompatActivity {

    private long lastclicktime;

    protected final String TAG = getClass().getSimpleName();
    public final static int REQUEST_PERMISSION_CODE = 1001;
    /**
     * Static so the listener passed to the static requestPermissions survives until the result
     * reaches an activity instance. It is a separate field from BaseAudioActivity's field of the
     * same name.
     */
    private static PermissionCheckedLister mPermissionCheckedLister;

    public interface PermissionCheckedLister {
        void onGranted(List<String> grantedList);

        void onNotTips(List<String> unTipList);

        void onDenied(List<String> deniedList);

        void onAllGranted();
    }

    /**
     * Requests only the permissions the top tracked activity lacks, showing message as a toast
     * first when it is non-empty; if none are missing, onAllGranted is called at once. With a null
     * listener or array, the method stops right after storing the listener.
     */
    public static void requestPermissions(String[] needPermissions, String message, PermissionCheckedLister permissionCheckedLister) {
        final Activity activity = ActivityManagerUtils.getTopActivity();
        if (activity == null) {
            return;
        }

        mPermissionCheckedLister = permissionCheckedLister;

        List<String> unTipList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        if (permissionCheckedLister == null || needPermissions == null) {
            return;
        }
        for (String permission : needPermissions) {
            // unTipList here simply gathers the permissions still to request.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) continue;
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
     * Minimum gap in milliseconds between two accepted clicks on the same view id.
     */
    private final int MIN_CLICK_DELAY_TIME = 600;
    private int clickid = -1;

    /**
     * 双击
     */
    public boolean checkDobuleClick(int id) {
        // Returns true when the click should be ignored, that is, the same id as the last accepted
        // click and under 600 ms after it. Blocked clicks do not move the stored time, so taps 300
        // ms apart on one view are accepted every other tap: at 0, 600, 1200 ms and so on.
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

    protected BaseChatMsgActivity getBaseActivity() {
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

    private boolean isShowState = true;


    /**
     * Not called by this class; subclasses choose when to run them.
     */
    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that calls setContentView after super.onCreate replaces this layout entirely.
        setContentView(R.layout.activity_base_chatmsg);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetWorkBroadCaseReceiver = new NetWorkBroadCaseReceiver();
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mNetWorkBroadCaseReceiver, filter);
        ActivityManagerUtils.addActivity(this);
        if (!isShowState) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        LogUtils.d("当前activity:" + this.getClass().getSimpleName());

    }



    protected void loadImage(String url, ImageView imageView) {
        // Uses no_banner as both placeholder and error image, center-cropped and without
        // animation.
        RequestBuilder requestBuilder = Glide.with(this).load(url);
        requestBuilder.placeholder(R.drawable.no_banner);
        requestBuilder.error(R.drawable.no_banner);
        requestBuilder.dontAnimate();
        requestBuilder.centerCrop();
        requestBuilder.into(imageView);
    }

    protected void setTextData(String data, TextView textView) {
        // Keeps the existing text when data is null or empty.
        if (!TextUtils.isEmpty(data)) {
            textView.setText(data);
        }
    }

    private NetWorkBroadCaseReceiver mNetWorkBroadCaseReceiver;

    @Override
    protected void onDestroy() {
        ActivityManagerUtils.removeActivity(this);
        // The receiver from onCreate is released here, before super.onDestroy.
        unregisterReceiver(mNetWorkBroadCaseReceiver);
        super.onDestroy();
    }


    /**
     * Only the no-connectivity case produces a toast; other connectivity changes are ignored.
     */
    class NetWorkBroadCaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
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
        // Checks on every resume, since the receiver only reacts to changes.
        if (!NetWorkUtils.getInstance(this).isConnected()) {
            showToast("当前无网络");
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes and empty results get nothing beyond the superclass call.
        if (requestCode == REQUEST_PERMISSION_CODE && grantResults.length > 0) {

            List<String> grantedList = new ArrayList<>();
            List<String> deniedList = new ArrayList<>();  //拒绝权限但是没有勾选不再提示
            List<String> unTipList = new ArrayList<>();

            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];

                // Each permission is sorted into exactly one list: granted to grantedList, denied
                // with a showable rationale to deniedList, and denied without one to unTipList.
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
            // The listener is used without a null check, and onAllGranted is reported only
            // when no permission was denied.
            if (deniedList.isEmpty() && unTipList.isEmpty()) {
                mPermissionCheckedLister.onAllGranted();
            } else {
                mPermissionCheckedLister.onGranted(grantedList);
                if (!deniedList.isEmpty()) {
                    mPermissionCheckedLister.onDenied(deniedList);
                }
            }

            // Reported after the other callbacks, so in a mixed result the listener sees onGranted
            // before onNotTips.
            if (!unTipList.isEmpty()) {
                mPermissionCheckedLister.onNotTips(unTipList);
            }
        }

    }
}
