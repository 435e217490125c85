/*
 * Posts a ConnectionChangeBean with isChange set to true on the EventBus whenever a broadcast
 * finds the mobile or Wi-Fi network connected. The exception is the first such broadcast this
 * receiver instance sees, which only clears its flag.
 */
package com.dramerio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramerio.common.Utils;
import com.dramerio.entity.ConnectionChangeBean;
import com.dramerio.eventbus.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	/**
	 * Per-instance and public. For example, broadcasts reporting connected, disconnected,
	 * connected post nothing, nothing, then one event, since broadcasts with no connection leave
	 * the flag untouched.
	 */
	public boolean first = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectMgr != null) {
				NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// Devices without a mobile radio report no mobile network info
				if ((mobNetInfo != null && mobNetInfo.isConnected())
						|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
					if (!first) {
						Utils.printLog("hbb", "ConnectionChangeReceiver======first==============");
						ConnectionChangeBean connectionChangeBean = new ConnectionChangeBean();
						connectionChangeBean.isChange = true;
						EventBus.getDefault().post(connectionChangeBean);
					}
					first = false;
				}
			}
		} catch (Exception e) {
			// Any exception during the checks is printed and swallowed, so onReceive returns
			// normally.
			e.printStackTrace();
		}
	}

}
