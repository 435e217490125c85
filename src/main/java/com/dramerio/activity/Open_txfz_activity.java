package com.dramerio.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tallanor.client.model.ClientModel;

import dramerio.tallanor.R;

/** The rel_txfz row's page: which device it is for and whether it is online. */
public class Open_txfz_activity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(ClientModel.getClientModel().mCurDevice.getDeviceName() + " "
                + getString(ClientModel.getClientModel().mCurDevice.isOnline() ? R.string.online : R.string.offline));
        setContentView(text);
    }
}
