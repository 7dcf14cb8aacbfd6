/*
 * Keeps a static list of live activities in the order they were added. getTopActivity reads it
 * from the newest entry and skips activities that are finishing. exitAllActivity finishes every
 * entry and empties the list.
 */
package com.selmeto.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的 Activity 栈：基类在 onCreate 加入、onDestroy 移除
 */
public class ActivityManagerUtils {
    /**
     * Holds strong references, so an activity stays here until removeActivity or exitAllActivity
     * drops it.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * The most recently added activity that is not finishing, or null.
     */
    public static Activity getTopActivity() {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity activity = sActivities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭所有 Activity
     */
    public static void exitAllActivity() {
        // The loop walks a copy, so the list can change while the activities finish without
        // breaking the iteration.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
    }
}
