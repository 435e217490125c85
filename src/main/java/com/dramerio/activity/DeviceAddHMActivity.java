/*
 * Lets the user enter a device serial number and continue to network setup, or switch to adding
 * the device automatically. The entered number is stored under device_id through CacheManager. The
 * network-setup screen opens only when that stored value is non-empty.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.AppManager;

import dramerio.tallanor.R;

public class DeviceAddHMActivity extends AbstractBaseActivity implements View.OnClickListener {

    private Button addButton;
    private TextView autoCreate;
    private EditText sn;
    private TextView device_add_auto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_hm);

        // The back control closes this screen. The other widgets are bound in onContentChanged,
        // which setContentView triggers.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        addButton = (Button) findViewById(R.id.device_add_hm_add);
        autoCreate = (TextView) findViewById(R.id.device_add_auto);
        sn = (EditText) findViewById(R.id.device_add_hm_sn);

        addButton.setOnClickListener(this);

        device_add_auto = (TextView) findViewById(R.id.device_add_auto);
        device_add_auto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.device_add_hm_add:
                // A CacheManager is built with this activity before its static setter and getter
                // are used.
                new CacheManager(DeviceAddHMActivity.this);
                CacheManager.setStringValue("device_id", sn.getText().toString());
                // Reads the stored value back, so an empty serial number leaves the user on this
                // screen with no message.
                if (!"".equals(CacheManager.getStringValue("device_id", ""))) {
                    // The device id is known, so the configuration screens poll for it to come online.
                    CacheManager.setBooleanValue("deviceConnectLanHasDeviceId", true);
                    AppManager.getAppManager().finishActivity(this);
                    intent = new Intent(this, NetworkConfigPowerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.device_add_auto:
                // finish only schedules the close, so the new activity still starts. isNetworkConf
                // is set to true before it does.
                finish();
                intent = new Intent(this, DeviceAddAutoActivity.class);
                CacheManager.setBooleanValue("isNetworkConf", true);//设置配网为true状态
                startActivity(intent);
                break;
        }
    }

}
