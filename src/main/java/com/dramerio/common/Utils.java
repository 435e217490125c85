/*
 * Small shared helpers: logging, log files, time formatting and package checks.
 */
package com.dramerio.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static void printLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static String getLogSavePath(Context context) {
        File dir = new File(context.getFilesDir(), "log");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Appends one line to path/file. */
    public static void writeLog(String path, String file, String text) {
        try (FileWriter w = new FileWriter(new File(path, file), true)) {
            w.write(text + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Seconds since the epoch to "HH:mm:ss" in local time. */
    public static String getHourAndMinute(int seconds) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }

    public static String getCaptureVideoPath() {
        return new File(System.getProperty("java.io.tmpdir"), "capture").getAbsolutePath() + File.separator;
    }

    /** Cloud storage can be bought for devices that report a version. */
    public static boolean isSupportBuyCloudStorage(String version) {
        return version != null && !version.isEmpty();
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
