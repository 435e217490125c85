/* Logs in through the SDK off the main thread and posts the outcome for the login screen. */
package com.dramerio.presenter;

import com.dramerio.entity.ThirdPartyLoginBean;
import com.dramerio.entity.UserBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.fragment.viewinterface.IUserView;
import com.tallanor.client.model.ClientModel;

public class UserPresenter {
	private final IUserView userView;

	public UserPresenter(IUserView userView) {
		this.userView = userView;
	}

	/**
	 * Posts a UserBean carrying only the success flag; unlike the other account presenters, no
	 * error code is copied.
	 */
	public void login(final String userName, final String password) {
		new Thread(() -> {
			UserBean userBean = new UserBean();
			// Blocks only the new thread until the SDK answers; the caller returns at once.
			userBean.isLoginSuccess = ClientModel.getClientModel().login(userName, password);
			EventBus.getDefault().post(userBean);
		}).start();
	}

	/**
	 * Posts a ThirdPartyLoginBean, a type distinct from login's, so listeners can tell the two
	 * results apart. The four values go to the SDK unchanged.
	 */
	public void thirdLogin(final String appId, final String openId, final String accessToken, final String type) {
		new Thread(() -> {
			ThirdPartyLoginBean bean = new ThirdPartyLoginBean();
			bean.isLoginSuccess = ClientModel.getClientModel().thirdLogin(appId, openId, accessToken, type);
			EventBus.getDefault().post(bean);
		}).start();
	}
}
