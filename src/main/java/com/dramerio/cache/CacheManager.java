/*
 * Preferences-backed cache. The static and instance calls read the same store, which the
 * latest constructed manager opens.
 */
package com.dramerio.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheManager {
    private static SharedPreferences sp;

    public CacheManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key, String def) {
        return sp.getString(key, def);
    }

    public static void setStringValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public static boolean getBooleanValue(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static void setBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
