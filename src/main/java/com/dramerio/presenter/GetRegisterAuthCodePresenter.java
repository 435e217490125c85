/* Asks the server to send an auth code to the phone or e-mail and posts the outcome. */
package com.dramerio.presenter;

import com.dramerio.entity.GetRegisterAuthCodeBean;
import com.dramerio.eventbus.EventBus;
import com.tallanor.client.model.ClientModel;

public class GetRegisterAuthCodePresenter {
	public void getRegisterCode(final String userName, final String type) {
		new Thread(() -> {
			ClientModel client = ClientModel.getClientModel();
			GetRegisterAuthCodeBean bean = new GetRegisterAuthCodeBean();
			bean.isSuccess = client.getRegisterCode(userName, type);
			bean.errorCode = client.mLastErrorCode;
			bean.errorMessage = client.mLastErrorDesc;
			EventBus.getDefault().post(bean);
		}).start();
	}
}
