/* Stand-in for Umeng analytics: nothing is reported. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onPause(Context context) { }
    public static void onResume(Context context) { }
}
