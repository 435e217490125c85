package com.dramerio.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/** A chat image full screen: the "photo" extra, or its "thumbnail" while there is none. */
public class RyPhotoActivity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        Uri photo = getIntent().getParcelableExtra("photo");
        image.setImageURI(photo != null ? photo : (Uri) getIntent().getParcelableExtra("thumbnail"));
        setContentView(image);
    }
}
