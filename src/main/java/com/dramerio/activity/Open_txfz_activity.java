/*
 * Shows the current camera's name and online state, and a checkbox that sets its picture flip
 * through DeviceDetailPresenter. Every request answers with an ImageFlipBean event. The handler
 * stores a successful answer in flip and always sets the box to flip, so after a failed change the
 * box returns to the last server state.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dramerio.common.ToastUtil;
import com.dramerio.entity.ImageFlipBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceDetailPresenter;
import com.tallanor.client.model.ClientModel;

import dramerio.tallanor.R;

/** The rel_txfz row's page: the current camera, and the switch that flips its picture. */
public class Open_txfz_activity extends AbstractBaseActivity {
    private final DeviceDetailPresenter deviceDetailPresenter = new DeviceDetailPresenter();
    private CheckBox cbFlip;
    /** The flip state last answered by the server; a failed change goes back to it. */
    private boolean flip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_txfz);
        ((TextView) findViewById(R.id.tvDevice)).setText(ClientModel.getClientModel().mCurDevice.getDeviceName() + " "
                + getString(ClientModel.getClientModel().mCurDevice.isOnline() ? R.string.online : R.string.offline));
        cbFlip = (CheckBox) findViewById(R.id.cbFlip);
        // The clicked box already shows the new state; "1" or "0" is sent from it, and the answer
        // confirms or reverts it.
        cbFlip.setOnClickListener(v -> deviceDetailPresenter.setImageFlip(cbFlip.isChecked() ? "1" : "0"));
        EventBus.getDefault().register(this);
        // Called once with "" after registering, so its ImageFlipBean answer sets the box's first
        // state like any other answer.
        deviceDetailPresenter.setImageFlip("");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ImageFlipBean bean) {
        if (bean.isSuccess) {
            flip = bean.isFlip;
        } else {
            ToastUtil.shortToast(this, getString(R.string.message_helper_69));
        }
        cbFlip.setChecked(flip);
    }
}
