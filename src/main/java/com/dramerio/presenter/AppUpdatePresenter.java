/* Fetches the newest app version from the server and posts it as an AppUpdateBean. */
package com.dramerio.presenter;

import android.content.Context;

import com.dramerio.common.UIHelper;
import com.dramerio.entity.AppUpdateBean;
import com.dramerio.eventbus.EventBus;
import com.tallanor.client.model.ClientModel;

public class AppUpdatePresenter {
	public void getUpdateInfo(final Context context) {
		// Read on the calling thread before the worker starts; an absent app_type sends an empty
		// type.
		final String appType = UIHelper.getApp_loadProperties(context).getProperty("app_type", "");
		new Thread(() -> {
			String[] info = ClientModel.getClientModel().getAppUpdate(appType);
			AppUpdateBean bean = new AppUpdateBean();
			bean.isSuccess = info != null;
			if (info != null) {
				bean.resultVersion = info[0];
				// info is read by position as version, code, URL and description. The code must be
				// decimal text, for example "12" gives 12.
				bean.resultVersionCode = Integer.parseInt(info[1]);
				bean.resultUrl = info[2];
				bean.resultDesc = info[3];
			}
			EventBus.getDefault().post(bean);
		}).start();
	}
}
