package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.UIHelper;

import dramerio.tallanor.R;

/** Guide shown on the first start of a version; its button leads to login. */
public class GuideAppActivity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button start = new Button(this);
        start.setText(R.string.guide_start);
        start.setBackgroundResource(R.drawable.start_bg);
        start.setOnClickListener(v -> {
            // Later starts of this version go straight to login.
            CacheManager.setBooleanValue("isFirstAppIn_" + UIHelper.getVersionCode(this), false);
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
        });
        setContentView(start);
    }
}
