/*
 * Keeps a static list of open activities so that finishAll can close every registered one at once.
 * Each activity must be added and removed by its caller.
 */
package com.cn.elnenix.room.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity 栈
 */
public class ActUtil {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addAct(Activity activity) {
        activities.add(activity);
    }

    public static void removeAct(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Loops over a copy so the loop still works if removeAct is called while it runs.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
