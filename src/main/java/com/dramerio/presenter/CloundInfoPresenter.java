/* Reads a device's cloud-storage plan from the server and posts it as a CloundInfoBean. */
package com.dramerio.presenter;

import com.dramerio.entity.CloundInfoBean;
import com.dramerio.eventbus.EventBus;
import com.tallanor.client.model.ClientModel;

public class CloundInfoPresenter {
	public void getCloundInfo(final String deviceSN) {
		new Thread(() -> {
			String[] info = ClientModel.getClientModel().getCloudInfo(deviceSN);
			CloundInfoBean bean = new CloundInfoBean();
			bean.isSuccess = info != null;
			if (info != null) {
				bean.startBuyTime = info[0];
				bean.endBuyTime = info[1];
			}
			EventBus.getDefault().post(bean);
		}).start();
	}
}
