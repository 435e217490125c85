/*
 * Sets an activity window's status-bar colour from a colour resource, but only after
 * setStatusBarTintEnabled(true); calls made while disabled are dropped, not remembered.
 */
package com.dramerio.common;

import android.app.Activity;

/** Colours the status bar of an activity. */
public class SystemBarTintManager {
    private final Activity activity;
    private boolean enabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        if (enabled) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
