/*
 * Stack of the app's open activities, used to finish one or all of them.
 */
package com.dramerio.common;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        activity.finish();
    }

    /** Forgets an activity that is finishing by itself. */
    public void finishActivityNoFinish(Activity activity) {
        activityStack.remove(activity);
    }

    public void print() {
        Utils.printLog("AppManager", "activities: " + activityStack);
    }

    public void AppExit(Context context) {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
