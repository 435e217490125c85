/* Stand-in for the JPush push SDK: push is not available here, the calls only log. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static void init(Context context) { Log.i("JPush", "init"); }
    public static void onPause(Context context) { }
    public static void onResume(Context context) { }
}
