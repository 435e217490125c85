/* A device's name, channel and version, with the way into its other settings. */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dramerio.tallanor.R;

public class DeviceSettingActivity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        Intent in = getIntent();
        // Builds three lines: name, version label with versionname, and channel number. A missing
        // channelnum shows 0, and a missing string extra prints as "null" through string
        // concatenation.
        info.setText(in.getStringExtra("devicename") + "\n" + getString(R.string.version) + "：" + in.getStringExtra("versionname")
                + "\n" + in.getIntExtra("channelnum", 0));
        Button other = new Button(this);
        other.setText(R.string.device_setting);
        // Forwards the share, NVR and version extras under the upper-case keys that MainActivity
        // also uses to open OtherSettingsActivity; missing flags default to false.
        other.setOnClickListener(v -> startActivity(new Intent(this, OtherSettingsActivity.class)
                .putExtra("ISSHARE", in.getBooleanExtra("issharedevice", false))
                .putExtra("ISNVR", in.getBooleanExtra("isnvr", false))
                .putExtra("VERSIONNAME", in.getStringExtra("versionname"))));
        layout.addView(info);
        layout.addView(other);
        setContentView(layout);
    }
}
