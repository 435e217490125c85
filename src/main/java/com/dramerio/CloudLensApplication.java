package com.dramerio;

import android.app.Application;

import com.dramerio.cache.CacheManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Opens the cache before any screen, as the launcher saves the language before its base class does,
 * and sets up the image loader the screens display pictures with.
 */
public class CloudLensApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new CacheManager(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
