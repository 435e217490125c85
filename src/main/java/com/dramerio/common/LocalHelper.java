package com.dramerio.common;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocalHelper {
    /** Applies "zh_CN" or "en_US" to the resources. */
    public static void changeAppLanguage(Resources resources, String language) {
        String[] parts = language.split("_");
        Locale locale = new Locale(parts[0], parts[1]);
        Locale.setDefault(locale);
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** 1 for a Chinese system, 2 for English, 0 for any other language. */
    public static int getSystemLanguage() {
        String language = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        return "zh".equals(language) ? 1 : "en".equals(language) ? 2 : 0;
    }
}
