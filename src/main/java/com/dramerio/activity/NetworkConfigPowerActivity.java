/*
 * Shows a device setup step whose next button leads to the Wi-Fi entry screens. The button checks
 * the "ap_config" support flag and opens either AP_NetworkConfigDeviceWifiNameActivity or
 * NetworkConfigNameActivity, closing this screen first. The activity registers with EventBus in
 * init and unregisters in onDestroy. While registered, a successful DeviceOnlineBean event asks
 * the user in a popup whether to continue. StatusBean events are handed to the inherited login.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.AppManager;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceOnlineBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceOnlinePresenter;

import dramerio.tallanor.R;

public class NetworkConfigPowerActivity extends AbstractBaseActivity {
	private Button network_config_next_button;
	private DeviceOnlinePresenter deviceOnlinePresenter;
	/**
	 * Read from the cache key "device_id" in init; in this class it is only written to the log.
	 */
	String deviceid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_config_power);
		init();
		network_config_next_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.printLog("lb","deviceid="+deviceid);
				boolean isSupportApConfig =  UIHelper.getIsSupport(getApplicationContext(), "ap_config");
				if(isSupportApConfig) {
					startToAP_NetworkConfigDeviceWifiNameActivity();
				} else {
					startToNetworkConfigNameActivity();
				}
			}
		});
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void startToAP_NetworkConfigDeviceWifiNameActivity() {
		// This screen is closed through AppManager before the next one starts; both navigation
		// helpers keep that same order.
		AppManager.getAppManager().finishActivity(this);
		Intent intent = new Intent(NetworkConfigPowerActivity.this,AP_NetworkConfigDeviceWifiNameActivity.class);
		startActivity(intent);
	}
	

	private void startToNetworkConfigNameActivity() {
		AppManager.getAppManager().finishActivity(this);
		Intent intent = new Intent(NetworkConfigPowerActivity.this,NetworkConfigNameActivity.class);
		startActivity(intent);
	}
	
	private void init(){
		// The cache object is constructed before the static read of device_id below.
		new  CacheManager(this);
		network_config_next_button = (Button) findViewById(R.id.network_config_next_button);
		deviceOnlinePresenter = new DeviceOnlinePresenter();
		// Registration here is matched by the unregister call in onDestroy; without it the two
		// event methods below would receive nothing.
		EventBus.getDefault().register(this);
		deviceid = CacheManager.getStringValue("device_id","");
	}
	public void onEventMainThread(DeviceOnlineBean deviceOnlineBean) {
		// 在主线程执行
		// update UI
		if (deviceOnlineBean.isSuccess) {
			// Choosing no closes this screen and choosing yes continues to
			// NetworkConfigNameActivity; an unsuccessful result shows nothing at all.
			CommonFunction.showPopUpWindow(this,getWindow(),
					getResources().getString(R.string.message_fragment_person_7),
					getResources().getString(R.string.message_helper_75), "",
					getResources().getString(R.string.no), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					}, getResources().getString(R.string.yes), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startToNetworkConfigNameActivity();
						}
					});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	public void onEventMainThread(StatusBean statusBean) {
		
        login(statusBean);

	}
}
