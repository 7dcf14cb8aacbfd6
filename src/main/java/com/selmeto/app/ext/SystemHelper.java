/*
 * Static helpers built on the package and activity managers. appIsExist scans the installed
 * package list for an exact name match. isRunningForeground checks whether this app's process is
 * listed with foreground importance. setTopApp returns early when that check is true; otherwise it
 * moves the first running task whose top activity belongs to this package to the front.
 */
package com.selmeto.app.ext;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class SystemHelper {
    /**
     * 这个方法是用来判断当前设备是否安装该程序
     *
     * @param c
     * @param packagenameString 传入手机上要判断是否安装的应用程序的包名
     * @return true 手机上安装了该apk ； false为没有安装
     */
    public static boolean appIsExist(Context c, String packagenameString) {
        boolean isExist = false;
        if (!"".equals(packagenameString.trim())) {//如果包名不为空
            //创建并获得PackageManager对象
            PackageManager packageManager = c.getPackageManager();
            /**
             * 获取系统中安装了的应用包的信息
             * */
            @SuppressLint("WrongConstant")
            List<PackageInfo> list = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);//获得所有应用包的信息

            for (int i = 0; i < list.size(); i++) {//循环遍历获得的应用包的信息
                if (list.get(i).packageName.equals(packagenameString)) {//如果文本一样
                    isExist = true;//确定存在，将标记作为 true
                    break;
                }
            }
        }
        return isExist;
    }
    /**
     * 判断是否前台进程
     *
     * @param context 上下文
     * @return 当前进程在前台运行 true，否则 false
     */
    public static boolean isRunningForeground (Context context) {

        //获取ActivityManager，
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //get all running app process
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // Only a process whose name equals this app's process name counts, so any other foreground
        // app leads to false, and so does an empty list.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            //find the foreground process
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                //get current process by name
                if (appProcess.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setTopApp (Context context) {
        if (isRunningForeground(context)) {
            return;
        }
        ActivityManager activtyManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 100 running tasks and stops at the first one belonging to this
        // package; if none matches, nothing is moved.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activtyManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                activtyManager.moveTaskToFront(runningTaskInfo.id, 0);
                return;
            }
        }
    }
}
