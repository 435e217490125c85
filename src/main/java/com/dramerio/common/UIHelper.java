/*
 * App-level helpers: language, the build's OEM settings (from app.properties), art, version,
 * keyboard and Wi-Fi state.
 */
package com.dramerio.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dramerio.entity.AppUpdateBean;

import java.io.InputStream;
import java.util.Properties;

import dramerio.tallanor.R;

public class UIHelper {
    /**
     * Loaded lazily by getApp_loadProperties and kept for the rest of the process, so the file is
     * read at most once.
     */
    private static Properties properties;

    public static boolean isEnglish(Context context) {
        // A stored 2 means English and any other non-zero value means not English.
        int language = ConfigHelper.getSharePreInt(context, "tallanor", "language");
        if (language == 0) {
            // When the stored value is 0, the system language decides: 1 counts as not English and
            // every other value counts as English.
            return LocalHelper.getSystemLanguage() != 1;
        }
        return language == 2;
    }

    public static Properties getApp_loadProperties(Context context) {
        // Later calls return the cached object even if loading failed, so a missing or unreadable
        // file gives empty settings for the whole run.
        if (properties == null) {
            Properties p = new Properties();
            try (InputStream in = context.getAssets().open("app.properties")) {
                p.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            properties = p;
            // The first load also sets AppConfig.serverUrl, which is an empty string when
            // server_url is absent.
            AppConfig.serverUrl = p.getProperty("server_url", "");
        }
        return properties;
    }

    public static String getApp_oem_key(Context context) {
        return getApp_loadProperties(context).getProperty("oem_key", "");
    }

    public static boolean getIsSupport(Context context, String feature) {
        // A feature counts as supported only when its value is exactly "1"; an absent key defaults
        // to "0".
        return "1".equals(getApp_loadProperties(context).getProperty(feature, "0"));
    }

    public static int getAp_Selector(Context context) {
        // A non-numeric ap_selector value makes parseInt throw NumberFormatException.
        return Integer.parseInt(getApp_loadProperties(context).getProperty("ap_selector", "0"));
    }

    public static boolean isLgApp(Context context) {
        return "lg".equals(getApp_loadProperties(context).getProperty("app_type", ""));
    }

    public static boolean isTallaNorApp(Context context) {
        return "tallanor".equals(getApp_loadProperties(context).getProperty("app_type", ""));
    }

    /**
     * These three ignore context and return fixed resources of this build.
     */
    public static int getApp_start_bg(Context context) {
        return R.drawable.start_bg;
    }

    public static int getApp_logo(Context context) {
        return R.drawable.app_logo;
    }

    public static int getAppIcon(Context context) {
        return R.mipmap.ic_launcher;
    }

    public static String getCurrentVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns an empty string when package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Any failure, including an unknown package, is reported as null, and callers turn that into
     * "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the server offers a higher version code than this build's. */
    public static boolean isHasNewApp(AppUpdateBean bean) {
        // Compares against the compiled VERSION_CODE rather than the runtime getVersionCode; a
        // null or failed reply never counts as newer.
        return bean != null && bean.isSuccess && bean.resultVersionCode > dramerio.tallanor.BuildConfig.VERSION_CODE;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network is checked; a missing service or missing Wi-Fi info counts as not
        // connected.
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void ToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void openKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the view's window token, so any attached view in that window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void closeKeybord(Activity activity) {
        // With no focused view there is no token, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            closeKeybord(focus, activity);
        }
    }
}
