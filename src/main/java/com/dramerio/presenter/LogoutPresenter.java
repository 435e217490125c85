/* Logs out on the server and posts a LogoutBean. */
package com.dramerio.presenter;

import com.dramerio.entity.LogoutBean;
import com.dramerio.eventbus.EventBus;
import com.tallanor.client.model.ClientModel;

public class LogoutPresenter {
	public void Logout() {
		// Runs on a fresh thread per call, so the server call never blocks the caller.
		new Thread(() -> {
			ClientModel client = ClientModel.getClientModel();
			LogoutBean bean = new LogoutBean();
			bean.isSuccess = client.logout();
			// Copied after every logout attempt, whether it succeeded or not.
			bean.errorCode = client.mLastErrorCode;
			bean.errormsg = client.mLastErrorDesc;
			EventBus.getDefault().post(bean);
		}).start();
	}
}
