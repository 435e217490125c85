/* Registers an account with its auth code and posts a RegisterBean with the server's answer. */
package com.dramerio.presenter;

import com.dramerio.entity.RegisterBean;
import com.dramerio.eventbus.EventBus;
import com.tallanor.client.model.ClientModel;

public class RegisterPresenter {
	public void register(final String userName, final String password, final String authCode) {
		// Each call runs on a fresh thread, and the bean is posted from that thread, not the main
		// one.
		new Thread(() -> {
			ClientModel client = ClientModel.getClientModel();
			RegisterBean bean = new RegisterBean();
			bean.isSuccess = client.register(userName, password, authCode);
			// The error code and text are read after the call on the same thread and posted with
			// every outcome, success included.
			bean.errorCode = client.mLastErrorCode;
			bean.errorMessage = client.mLastErrorDesc;
			EventBus.getDefault().post(bean);
		}).start();
	}

	/**
	 * Same flow as register but calls resetPwd. Both post a RegisterBean, so listeners cannot tell
	 * the two answers apart by type.
	 */
	public void resetPwd(final String userName, final String password, final String authCode) {
		new Thread(() -> {
			ClientModel client = ClientModel.getClientModel();
			RegisterBean bean = new RegisterBean();
			bean.isSuccess = client.resetPwd(userName, password, authCode);
			bean.errorCode = client.mLastErrorCode;
			bean.errorMessage = client.mLastErrorDesc;
			EventBus.getDefault().post(bean);
		}).start();
	}
}
