/* The cloud-storage plan of the current device (CloundInfoPresenter). */
package com.dramerio.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.entity.CloundInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.CloundInfoPresenter;
import com.tallanor.client.model.ClientModel;

import dramerio.tallanor.R;

/**
 * The screen is a single TextView that shows the loading text until a CloundInfoBean arrives on
 * the event bus.
 */
public class DeviceCloundActivity extends AbstractBaseActivity {
    private TextView tvPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvPlan = new TextView(this);
        tvPlan.setText(R.string.loading);
        setContentView(tvPlan);
        // Registering before the request is sent means even a quick reply reaches
        // onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Asks for the plan of ClientModel's current device by its serial number; the answer comes
        // back only as a CloundInfoBean event.
        new CloundInfoPresenter().getCloundInfo(ClientModel.getClientModel().mCurDevice.getDeviceSN());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(CloundInfoBean bean) {
        if (!bean.isSuccess) {
            showErrorDetail();
        } else if (bean.startBuyTime.isEmpty()) {
            tvPlan.setText(R.string.cloud_storage_tip);
        } else {
            tvPlan.setText(bean.startBuyTime + " - " + bean.endBuyTime);
        }
    }
}
