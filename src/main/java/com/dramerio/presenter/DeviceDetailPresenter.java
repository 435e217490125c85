/* Reboots or resets the current device through the server; "1" asks for the action. */
package com.dramerio.presenter;

import com.dramerio.entity.CameraRebootBean;
import com.dramerio.entity.CameraResetBean;
import com.dramerio.eventbus.EventBus;
import com.tallanor.client.model.ClientModel;

public class DeviceDetailPresenter {
	public void setReboot(final String value) {
		new Thread(() -> {
			CameraRebootBean bean = new CameraRebootBean();
			bean.isSuccess = "1".equals(value) && control("reboot");
			EventBus.getDefault().post(bean);
		}).start();
	}

	public void setReset(final String value) {
		new Thread(() -> {
			CameraResetBean bean = new CameraResetBean();
			bean.isSuccess = "1".equals(value) && control("reset");
			EventBus.getDefault().post(bean);
		}).start();
	}

	private boolean control(String action) {
		ClientModel client = ClientModel.getClientModel();
		return client.mCurDevice != null && client.controlDevice(client.mCurDevice.getDeviceSN(), action);
	}
}
