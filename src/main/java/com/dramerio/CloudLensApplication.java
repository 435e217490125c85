package com.dramerio;

import android.app.Application;

import com.dramerio.cache.CacheManager;

/** Opens the cache before any screen, as the launcher saves the language before its base class does. */
public class CloudLensApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new CacheManager(this);
    }
}
