package com.dramerio.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** A chat image full screen: the "photo" extra, or its "thumbnail" while there is none. */
public class RyPhotoActivity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        Uri photo = getIntent().getParcelableExtra("photo");
        if (photo == null) {
            photo = getIntent().getParcelableExtra("thumbnail");
        }
        setContentView(image);
        ImageLoader.getInstance().displayImage(photo == null ? null : photo.toString(), image);
    }
}
