/*
 * Keeps one app-wide stack of activities so that finishAllActivity can close all of them; it only
 * works if each activity is added when created and removed when it ends.
 */
package com.jaldevo.refuelingcardrecharge.utils;

import android.app.Activity;

import java.util.Stack;

public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // There is no duplicate check: adding an activity twice stores two entries, remove drops
        // only the first, and finishAllActivity then calls finish() on it twice.
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
