/* Reboots, resets or flips the picture of the current device through the server; "1" asks for the action. */
package com.dramerio.presenter;

import com.dramerio.entity.CameraRebootBean;
import com.dramerio.entity.CameraResetBean;
import com.dramerio.entity.ImageFlipBean;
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

	/** "1" turns the picture flip on, "0" off, "" only asks; posts the state the server keeps. */
	public void setImageFlip(final String value) {
		new Thread(() -> {
			ClientModel client = ClientModel.getClientModel();
			String state = client.mCurDevice == null ? null : client.flipImage(client.mCurDevice.getDeviceSN(), value);
			ImageFlipBean bean = new ImageFlipBean();
			bean.isSuccess = state != null;
			bean.isFlip = "1".equals(state);
			EventBus.getDefault().post(bean);
		}).start();
	}

	private boolean control(String action) {
		ClientModel client = ClientModel.getClientModel();
		return client.mCurDevice != null && client.controlDevice(client.mCurDevice.getDeviceSN(), action);
	}
}
