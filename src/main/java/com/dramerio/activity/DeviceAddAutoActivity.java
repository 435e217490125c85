package com.dramerio.activity;

import android.view.View;

/** Adding a device without choosing its kind: the serial number screen, without the "auto" link. */
public class DeviceAddAutoActivity extends DeviceAddHMActivity {
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        findViewById(dramerio.tallanor.R.id.device_add_auto).setVisibility(View.GONE);
    }
}
