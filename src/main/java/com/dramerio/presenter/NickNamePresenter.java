/* Saves a new nickname on the server and posts a NickBean with it. */
package com.dramerio.presenter;

import com.dramerio.entity.NickBean;
import com.dramerio.eventbus.EventBus;
import com.tallanor.client.model.ClientModel;

public class NickNamePresenter {
	public void resetNickName(final String nickName) {
		new Thread(() -> {
			ClientModel client = ClientModel.getClientModel();
			NickBean bean = new NickBean();
			bean.isSuccess = client.setNickName(nickName);
			bean.errorCode = client.mLastErrorCode;
			bean.errormsg = client.mLastErrorDesc;
			bean.nickName = nickName;
			EventBus.getDefault().post(bean);
		}).start();
	}
}
