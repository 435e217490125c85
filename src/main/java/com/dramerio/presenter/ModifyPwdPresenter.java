/* Changes the logged-in user's password on the server and posts a PwdBean. */
package com.dramerio.presenter;

import com.dramerio.entity.PwdBean;
import com.dramerio.eventbus.EventBus;
import com.tallanor.client.model.ClientModel;

public class ModifyPwdPresenter {
	public void modifyPwd(String userName, final String oldPassword, final String newPassword) {
		// Each call starts its own thread, so two quick changes may post their beans in either
		// order.
		new Thread(() -> {
			ClientModel client = ClientModel.getClientModel();
			PwdBean bean = new PwdBean();
			bean.isSuccess = client.modifyPwd(oldPassword, newPassword);
			// The error fields are copied whatever the outcome, so the bean carries them even when
			// isSuccess is true.
			bean.errorCode = client.mLastErrorCode;
			bean.errormsg = client.mLastErrorDesc;
			EventBus.getDefault().post(bean);
		}).start();
	}
}
