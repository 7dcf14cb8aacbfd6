/*
 * Shows the launch screen, which first secures a fixed set of runtime permissions and only then
 * routes the user. onCreate hands control to SplashActivityPermissionsDispatcher. The dispatcher
 * calls back checkAuth once every permission is granted, and otherwise calls showRationaleForAuth,
 * showDeniedForAuth or showNeverAskForAuth. The denied and never-ask paths lead back into the same
 * check, so routing waits until all permissions are held. checkAuth then reads the launch intent.
 * A browsable "context" link with a numeric course_id opens the course detail screen on top of
 * home. A non-numeric id, or a launch that is not such a link, waits three seconds and then opens
 * home or login.
 */
package com.selmeto.app.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.selmeto.app.ui.components.Dialog;
import com.selmeto.app.ui.homeview.HomeActivity;
import com.selmeto.app.ui.login.LoginActivity;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.Set;

import permissions.dispatcher.PermissionRequest;

public class SplashActivity extends AppCompatActivity {

    /**
     * Request code for the trip to the system settings screen; onActivityResult re-runs the
     * permission check only for this code.
     */
    private final static int ASK_PERMISSION_REQUESTCODE = 65;

    /**
     * Holds the same permissions, in the same order, as the dispatcher's PERMISSION_CHECKAUTH;
     * here it is only used to list what is still missing, so both lists must change together.
     */
    private static final String[] NEED_PERMISSION = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NOTIFICATION_POLICY,
    };

    /**
     * Reached from the dispatcher only when every permission is granted; this is where routing
     * starts.
     */
    public void checkAuth() {
        Logger.d("checkAuth");
        paresIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the user returns from settings, the full check runs again: it goes on to checkAuth
        // if everything was granted there, or back to a denial path if not.
        if (ASK_PERMISSION_REQUESTCODE == requestCode) {
            SplashActivityPermissionsDispatcher.checkAuthWithPermissionCheck(this);
        }
    }

    /**
     * Proceeds at once, so the rationale step shows nothing and goes straight to the system
     * permission prompt.
     */
    public void showRationaleForAuth(PermissionRequest request) {
        Logger.d("showRationaleForAuth");
        request.proceed();
    }

    public void showDeniedForAuth() {
        Logger.d("showDeniedForAuth");
        // Asking again after an ordinary denial keeps the user on the splash screen until they
        // grant everything or pick "don't ask again".
        SplashActivityPermissionsDispatcher.checkAuthWithPermissionCheck(this);
    }

    public void showNeverAskForAuth() {
        Logger.d("showNeverAskForAuth:%s", getPackageName());
        // Each permission still not granted adds one label followed by a newline, in
        // NEED_PERMISSION order.
        StringBuilder builder = new StringBuilder();
        for (String permission : NEED_PERMISSION) {
            if (!PermissionUtils.isGranted(permission)) {
                switch (permission) {
                    case Manifest.permission.CAMERA:
                        builder.append("拍摄照片和录制视频权限").append("\n");
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        builder.append("录制音频权限").append("\n");
                        break;
                    case Manifest.permission.ACCESS_NOTIFICATION_POLICY:
                        builder.append("通知显示在状态栏权限").append("\n");
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        builder.append("存储权限").append("\n");
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        builder.append("访问设备上的照片、媒体内容和文件权限").append("\n");
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                        builder.append("获取设备信息权限").append("\n");
                        break;
                    default:
                        break;
                }
            }
        }
        String permMssg = builder.toString();
        // Trims the trailing newline after the last label, so "A\nB\n" becomes "A\nB".
        permMssg = permMssg.substring(0,
                permMssg.lastIndexOf("\n"));
        // isCanBack is false, so the back key does not close this dialog.
        Dialog dialog = new Dialog(this, "信息提示", permMssg, false) {
            @Override
            public void callCancel() {
                // setOnlyConfirmBtn hides the cancel button, so this hook has no visible button to
                // trigger it.
                SplashActivityPermissionsDispatcher.checkAuthWithPermissionCheck(SplashActivity.this);
            }

            @Override
            public void callConfirm() {
                Intent localIntent = new Intent();
                // On API 9 and above this opens the app-details settings page for this package;
                // older versions target the InstalledAppDetails component with the package name as
                // an extra. Either way the result comes back through onActivityResult.
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivityForResult(localIntent, ASK_PERMISSION_REQUESTCODE);
            }
        };
        dialog.setSubTitleViewText("APP运行需要以下权限，请前往设置并授权");
        dialog.setConfirmBtnText("前往设置");
        dialog.setMsgTextSize(12);
        // With only the confirm button shown, the dialog's one action is to open settings.
        dialog.setOnlyConfirmBtn();
        dialog.show();
    }

    //解析启动intent：从外部链接打开时跳转课程详情，否则进入首页
    private void paresIntent() {
        Intent intent = getIntent();
        // A plain launcher intent can have no categories, hence the null check before contains.
        Set<String> set = intent.getCategories();
        String scheme = intent.getScheme();
        if (set != null && set.contains(Intent.CATEGORY_BROWSABLE) && scheme.equals("context")) {
            Uri uri = intent.getData();
            if (uri != null) {
                String course_id = uri.getQueryParameter("course_id");
                Integer courseId;
                try {
                    courseId = Integer.valueOf(course_id);
                } catch (NumberFormatException e) {
                    startHome();
                    return;
                }
                Intent detailsIntent = new Intent(SplashActivity.this, MicroLessonInfoAndBuyActivity.class);
                // A missing or non-numeric course_id falls back to the normal home route.
                detailsIntent.putExtra("course_id", courseId);
                Intent homeIntent = new Intent(this, HomeActivity.class);
                //这里添加两个intent目的是点击返回按钮依然能够返回app首页
                startActivities(new Intent[]{homeIntent, detailsIntent});
            }
        } else {
            startHome();
        }
    }

    //跳转首页（login）
    private void startHome() {
        // The background thread sleeps 3000 ms to keep the splash visible. It then picks
        // HomeActivity if the stored "login" boolean is true and LoginActivity otherwise, and
        // finishes the splash so it leaves the back stack. If the sleep is interrupted, no screen
        // is started.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(3000);
                    Intent intent;
                    if (SPUtils.getInstance(SplashActivity.this).getBoolean("login")) {
                        intent = new Intent(SplashActivity.this, HomeActivity.class);

                    } else {
                        intent = new Intent(SplashActivity.this, LoginActivity.class);

                    }
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //首先判断当前的activity是否为一个新的任务栈，如果不是就直接关闭当前的activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher MAIN intent is dropped here; a link that arrives in a non-root
            // instance still goes on to the permission check.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        SplashActivityPermissionsDispatcher.checkAuthWithPermissionCheck(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher choose between checkAuth, showNeverAskForAuth
        // and showDeniedForAuth.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this,
                requestCode, grantResults);
    }

}
