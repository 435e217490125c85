/* The configured camera is online: it is added to the account on the server, then back to main. */
package com.dramerio.activity;

import android.os.Bundle;
import android.widget.Button;

import com.dramerio.cache.CacheManager;
import com.tallanor.client.model.ClientModel;

import dramerio.tallanor.R;

public class NetworkConfigSuccessActivity extends AbstractBaseActivity {
    private Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnDone = new Button(this);
        btnDone.setText(R.string.loading);
        // The button stays disabled until the add attempt finishes, so the user cannot return to
        // main before the result is known.
        btnDone.setEnabled(false);
        btnDone.setOnClickListener(v -> toMainActivity());
        setContentView(btnDone);
        // The serial saved as device_id serves as both serial and name in addDevice; with nothing
        // saved, both are "".
        final String sn = CacheManager.getStringValue("device_id", "");
        // The configuration flag is cleared before adding, so it ends up cleared whether or not
        // the add succeeds.
        CacheManager.setBooleanValue("isNetworkConf", false);
        // addDevice returns its result directly, so it runs on a worker thread and the button is
        // updated back on the UI thread.
        new Thread(() -> {
            final boolean added = ClientModel.getClientModel().addDevice(sn, sn);
            runOnUiThread(() -> {
                btnDone.setEnabled(true);
                btnDone.setText(added ? R.string.device_added : R.string.device_add_fail);
                if (!added) {
                    showErrorDetail();
                }
            });
        }).start();
    }
}
