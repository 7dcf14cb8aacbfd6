package com.selmeto.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens of the ask-a-question flow so they can be closed together once the
 * question is sent.
 */
public class QuestionsActivityManager {
    /**
     * Strong references: each screen must call removeActivity in onDestroy, or it stays reachable.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * Finishes every registered screen. Each one removes itself in onDestroy, so a copy is walked.
     */
    public static void removeAll() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        // Cleared right away, so the list is empty even before the finished screens reach
        // onDestroy.
        sActivities.clear();
    }
}
