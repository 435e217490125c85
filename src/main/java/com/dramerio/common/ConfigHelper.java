/*
 * Reads and writes single ints in a named private SharedPreferences file; a missing key reads as
 * 0, and each write is committed synchronously.
 */
package com.dramerio.common;

import android.content.Context;

public class ConfigHelper {
    public static int getSharePreInt(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putSharePre(Context context, String name, String key, int value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
