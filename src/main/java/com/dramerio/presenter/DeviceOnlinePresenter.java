/* Asks the server whether a device is online and posts a DeviceOnlineBean; callers poll it. */
package com.dramerio.presenter;

import com.dramerio.entity.DeviceOnlineBean;
import com.dramerio.eventbus.EventBus;
import com.tallanor.client.model.ClientModel;

public class DeviceOnlinePresenter {
	public void CheckDeviceOnline(final String deviceId) {
		new Thread(() -> {
			DeviceOnlineBean bean = new DeviceOnlineBean();
			bean.isSuccess = ClientModel.getClientModel().isDeviceOnline(deviceId);
			EventBus.getDefault().post(bean);
		}).start();
	}
}
