/*
 * Shows extra device settings: the rel_txfz row, reboot, factory reset and the version name passed
 * in. setContentView triggers onContentChanged, which binds the rows and reads the ISSHARE, ISNVR
 * and VERSIONNAME extras before onCreate decides which rows are visible. Reboot and reset each ask
 * for confirmation, show a progress dialog and send "1" through DeviceDetailPresenter. The outcome
 * arrives as a CameraRebootBean or CameraResetBean event, which closes the dialog and shows a
 * toast. On success it also returns to the main activity.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.common.CommonFunction;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.entity.CameraRebootBean;
import com.dramerio.entity.CameraResetBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceDetailPresenter;

import dramerio.tallanor.R;

public class OtherSettingsActivity extends AbstractBaseActivity implements View.OnClickListener {
    private RelativeLayout rel_txfz;
    /**
     * Set from the ISSHARE and ISNVR extras; either one being true hides every optional row.
     */
    private boolean isshare;
    private boolean isnvr;
    private String versionname="";
    private TextView device_detail_version;
    private ImageView imgBackDeviceDetail;
    private RelativeLayout rel_device_reset;//恢复出厂设置
    private RelativeLayout rel_device_reboot;//重启设备
    private DeviceDetailPresenter deviceDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_othersetting);
        // Registration happens before any button can be pressed, so reboot and reset results are
        // always received. The fields tested next were already filled by onContentChanged inside
        // setContentView.
        initRegister();
        if (isshare||isnvr)
        {
            rel_txfz.setVisibility(View.GONE);
            rel_device_reboot.setVisibility(View.GONE);
            rel_device_reset.setVisibility(View.GONE);

        }else
        {
            // Each row is shown only when UIHelper reports its feature key ("photo_rotate",
            // "camera_reboot", "camera_reset") as supported.
            boolean supportitem_txfz = UIHelper.getIsSupport(getApplicationContext(), "photo_rotate");
            if (!supportitem_txfz)
            {
                rel_txfz.setVisibility(View.GONE);
            }else
            {
                rel_txfz.setVisibility(View.VISIBLE);
            }

            boolean supportitem_device_reboot = UIHelper.getIsSupport(getApplicationContext(), "camera_reboot");
            if (!supportitem_device_reboot)
            {
                rel_device_reboot.setVisibility(View.GONE);
            }else {
                rel_device_reboot.setVisibility(View.VISIBLE);
            }


            boolean supportitem_device_reset = UIHelper.getIsSupport(getApplicationContext(), "camera_reset");
            if (!supportitem_device_reset)

            {
                rel_device_reset.setVisibility(View.GONE);
            }else {
                rel_device_reset.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onContentChanged() {
        super.onContentChanged();
        rel_txfz = (RelativeLayout) findViewById(R.id.rel_txfz);
        rel_txfz.setOnClickListener(this);

        rel_device_reboot = (RelativeLayout) findViewById(R.id.rel_device_reboot);
        rel_device_reboot.setOnClickListener(this);

        rel_device_reset = (RelativeLayout) findViewById(R.id.rel_device_reset);
        rel_device_reset.setOnClickListener(this);

        isshare = getIntent().getBooleanExtra("ISSHARE", false);
        isnvr = getIntent().getBooleanExtra("ISNVR", false);

        // Shown as is; if the extra is missing, the value is null.
        versionname = getIntent().getStringExtra("VERSIONNAME");
        device_detail_version = (TextView) findViewById(R.id.device_detail_version);
        device_detail_version.setText(versionname);

        imgBackDeviceDetail = (ImageView) findViewById(R.id.imgBackDeviceDetail);
        imgBackDeviceDetail.setOnClickListener(this);


    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initRegister() {
        deviceDetailPresenter = new DeviceDetailPresenter();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imgBackDeviceDetail:
                finish();
                break;
            case R.id.rel_txfz:
                Intent open_txfz_intent = new Intent(this,Open_txfz_activity.class);
                startActivity(open_txfz_intent);
                break;
            case R.id.rel_device_reboot:
                // Confirm shows a blocking progress dialog and sends the reboot request. Cancel
                // passes a null listener, so nothing is sent.
                CommonFunction.ShowDialogWithFinishAndAction(OtherSettingsActivity.this, getString(R.string.message_helper_67), getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(true);
                        deviceDetailPresenter.setReboot("1");
                    }
                }, getString(R.string.cancel), null, true);

                break;
            case R.id.rel_device_reset:
                // Same confirmation flow as reboot, but the request is a factory reset.
                CommonFunction.ShowDialogWithFinishAndAction(OtherSettingsActivity.this, getString(R.string.message_helper_68), getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(true);
                        deviceDetailPresenter.setReset("1");
                    }
                }, getString(R.string.cancel), null, true);
                break;
            default:
                break;
        }


    }
    /**
     * The dialog is dismissed before branching, so it closes on both outcomes. Failure toasts
     * message_helper_69 and stays on this screen; success toasts message_helper_35 and goes to the
     * main activity.
     */
    public void onEventMainThread(CameraRebootBean cameraRebootBean) {
        cancelDialog();
        if(!cameraRebootBean.isSuccess)
        {
            ToastUtil.shortToast(this,getString(R.string.message_helper_69));
        }else
        {
            ToastUtil.shortToast(this,getString(R.string.message_helper_35));
            toMainActivity();
        }

    }
    /**
     * Handles the reset result exactly like the reboot result above.
     */
    public void onEventMainThread(CameraResetBean cameraResetBean) {
        cancelDialog();
        if(!cameraResetBean.isSuccess)
        {
            ToastUtil.shortToast(this,getString(R.string.message_helper_69));
        }else
        {
            ToastUtil.shortToast(this,getString(R.string.message_helper_35));
            toMainActivity();
        }

    }
}
