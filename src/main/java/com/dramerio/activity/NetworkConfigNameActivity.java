/*
 * Collects the Wi-Fi name and password that are passed on to the network setup screens. On
 * creation the layout is bound, the SSID of the current Wi-Fi connection is filled in, and any
 * password saved earlier for that SSID is loaded into the password field. A tap on the proceed
 * button checks the fields. Depending on the "isScanConfig" extra, it then opens
 * NetworkConfigSettingActivity with the two raw values or NetworkQrcodeConfig with one combined
 * string. When the remember toggle is selected, the password is then stored through CacheManager
 * under a key built from the SSID.
 */
package com.dramerio.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.xview.XEditText;

import dramerio.tallanor.R;

public class NetworkConfigNameActivity extends AbstractBaseActivity implements View.OnClickListener {
	private Button complete_button;// 完成
	private Button qrcode_button;// 二维码配置
	XEditText network_account;// wifi名称
	XEditText network_password;// wifi密码
	/**
	 * Read from the launching intent; when true the title changes, the complete button is hidden
	 * and the QR-code button is shown.
	 */
	private boolean isScanConfig;
	TextView tv_main_title;
	ImageView img_back;

	ImageView img_remenber_password;
	TextView tv_remenber_password;
	LinearLayout lay_remenber_password;

	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	/**
	 * Prefix of the cache key for remembered passwords; the SSID is appended, so network Home is
	 * stored under this prefix followed by Home.
	 */
	private static final String WIFI_PASS = "DEVICE_CONECT_NETWORK_WIFI_PASS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_network_config_name);
		// initView must run first because the next two calls write into the edit texts it looks
		// up, and getWifiConfig must precede initData so the password lookup sees the detected
		// SSID.
		initView();
		getWifiConfig();
		initData();
	}

	private void initData() {
		// Uses the SSID just filled in by getWifiConfig; when it is empty no lookup happens and
		// the password field keeps what the layout gave it.
		getWifiPassword(network_account.getText().toString().trim());
		if (!"".equals(network_account.getText().toString().trim())) {
			network_password.requestFocus();
			network_password.setFocusable(true);
		}
		UIHelper.openKeybord(network_password, this);
		// setIsSelect flips the current state, so this single call inverts whatever selection the
		// layout started with rather than setting a fixed value.
		setIsSelect();
	}

	private void getWifiConfig() {
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		info = connectivityManager.getActiveNetworkInfo();
		// Only an available active connection of Wi-Fi type fills the name; on another network
		// type or with no connection the field is left for the user to type.
		if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// A withheld name (no location permission) is reported as "<unknown ssid>" and is not
			// filled in.
			if (wifiInfo != null && !"<unknown ssid>".equals(wifiInfo.getSSID())) {
				// A named SSID is reported wrapped in double quotes; when the first character is a
				// quote both ends are cut, so "\"Home\"" becomes Home, otherwise the value is used
				// unchanged.
				if (!wifiInfo.getSSID().toString().substring(0, 1).equals("\"")) {
					network_account.setText(wifiInfo.getSSID().toString());
				} else {
					network_account.setText(wifiInfo.getSSID().toString().substring(1, wifiInfo.getSSID().length() - 1));
				}
			}
		}
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		tv_main_title.setVisibility(View.VISIBLE);
		tv_main_title.setText(getString(R.string.device_networking_28));

		img_remenber_password = (ImageView) findViewById(R.id.img_remenber_password);
		lay_remenber_password = (LinearLayout) findViewById(R.id.lay_remenber_password);
		tv_remenber_password = (TextView) findViewById(R.id.tv_remenber_password);
		lay_remenber_password.setOnClickListener(this);
		img_remenber_password.setOnClickListener(this);
		tv_remenber_password.setOnClickListener(this);

		network_account = (XEditText) findViewById(R.id.person_network_config_name_value);
		network_password = (XEditText) findViewById(R.id.person_network_config_password_value);
		complete_button = (Button) findViewById(R.id.person_network_config_button);
		qrcode_button = (Button) findViewById(R.id.person_qrcode_button);
		complete_button.setOnClickListener(this);
		qrcode_button.setOnClickListener(this);
		network_password.setDrawableRightListener(new DrawableRightClickListener());
		isScanConfig = getIntent().getBooleanExtra("isScanConfig", false);
		if (isScanConfig) {
			tv_main_title.setText(getString(R.string.device_networking_23));
			complete_button.setVisibility(View.GONE);
			qrcode_button.setVisibility(View.VISIBLE);
		}
	}

	private void setIsSelect() {
		// Flips the selection and recolors the label to match, using color31cc50 when selected and
		// color_999999 when not.
		img_remenber_password.setSelected(!img_remenber_password.isSelected());
		if (img_remenber_password.isSelected()) {
			tv_remenber_password.setTextColor(getResources().getColor(R.color.color31cc50));
		} else {
			tv_remenber_password.setTextColor(getResources().getColor(R.color.color_999999));
		}
	}

	private String accountstr = "";
	private String passwordstr = "";

	@Override
	public void onClick(View v) {
		// Both values are read again on every click; the name is trimmed but the password is kept
		// exactly as typed, so leading or trailing spaces in it survive.
		accountstr = network_account.getText().toString().trim();
		passwordstr = network_password.getText().toString();
		String errorMessage = null;
		switch (v.getId()) {
		case R.id.img_back:
			UIHelper.closeKeybord(network_password, this);
			finish();
			break;
		case R.id.person_network_config_button:// 配置下一步并进行声波操作
			// An empty or all-space name sets the error message, which blocks navigation below and
			// is shown as a toast instead.
			if (accountstr.length() <= 0) {
				errorMessage = getString(R.string.message_helper_18);
			}
			if (passwordstr.length() < 0) {
				errorMessage = getString(R.string.message_helper_19);
			} else if (passwordstr.length() == 0)
				if (passwordstr.length() == 0) {
					// An empty password is passed on as the literal text "null", not as an empty
					// string; the save below reads the field again, so the cache still receives
					// the empty value.
					passwordstr = "null";
				}
			if (errorMessage == null) {
				UIHelper.closeKeybord(network_password, this);
				Intent intent = new Intent(this, NetworkConfigSettingActivity.class);
				intent.putExtra("wifiaccount", accountstr);
				intent.putExtra("wifipassword", passwordstr);
				startActivity(intent);
				// The password is saved only after the next screen has been started and only when
				// the toggle is selected; an unselected toggle leaves any earlier saved value
				// untouched.
				if(img_remenber_password.isSelected()){
					saveWifiPassword(network_account.getText().toString().trim(),network_password.getText().toString());
				}
			} else {
				ToastUtil.shortToast(this, errorMessage);
			}
			break;
		// The row, icon and label all call the same toggle, so a tap on any of them has the same
		// effect.
		case R.id.lay_remenber_password:// 是否记住wifi密码
			setIsSelect();
			break;
		case R.id.img_remenber_password:// 是否记住wifi密码
			setIsSelect();
			break;
		case R.id.tv_remenber_password:// 是否记住wifi密码
			setIsSelect();
			break;
		case R.id.person_qrcode_button:// 配置下一步并进行传递二维码参数
			if (accountstr.length() <= 0) {
				errorMessage = getString(R.string.message_helper_18);
			}
			// Unlike the complete button, an empty password stays empty here and is never treated
			// as an error.
			if (passwordstr.length() <= 0) {
				passwordstr = "";
			}
			if (errorMessage == null) {
				UIHelper.closeKeybord(network_password, this);
				// Builds the payload for the QR screen: name Home and password abc give "S:Home",
				// a CR LF pair, then "P:abc".
				String wifistr = "S:" + accountstr + "\r\nP:" + passwordstr;
				Intent intent = new Intent(this, NetworkQrcodeConfig.class);
				intent.putExtra("wifistr", wifistr);
				startActivity(intent);
				if(img_remenber_password.isSelected()){
					saveWifiPassword(network_account.getText().toString().trim(),network_password.getText().toString());
				}
			} else {
				ToastUtil.shortToast(this, errorMessage);
			}
			break;

		default:
			break;

		}
	}
	
	/**
	 * An empty name writes nothing, so no entry is ever stored under the bare prefix.
	 */
	private void saveWifiPassword(String wifiName,String password) {
		if(!TextUtils.isEmpty(wifiName)){
			new CacheManager(this);
			CacheManager.setStringValue(WIFI_PASS + wifiName , password);
		}
	}

	private void getWifiPassword(String wifiName) {
		if(!TextUtils.isEmpty(wifiName)){
			new CacheManager(this);
			String pass = CacheManager.getStringValue(WIFI_PASS + wifiName , "");
			// A network with no saved entry gets the empty default, so the field is cleared rather
			// than left as it was.
			network_password.setText(pass);
		}
	}


	/**
	 * Whether the password is currently shown; starts false and is flipped on each tap of the
	 * field's right-hand icon.
	 */
	private boolean mIsShow = false;
	private class DrawableRightClickListener implements XEditText.DrawableRightListener {

		@Override
		public void onDrawableRightClick(View view) {
			// 控制是否显示密码
			if (!mIsShow) {
				// When not shown, switch to input type 145 with the btn_nosee icon; otherwise go
				// back to 129 with btn_see. The left icon is passed again each time because this
				// call replaces all four drawables.
				network_password.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password, 0, R.mipmap.btn_nosee, 0);
				network_password.setInputType(145);
			} else {
				network_password.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password, 0, R.mipmap.btn_see, 0);
				network_password.setInputType(129);
			}
			// Puts the cursor after the last character once the input type has changed.
			network_password.setSelection(network_password.getText().toString().length());
			mIsShow = (!mIsShow) ? true : false;
		}
	}

}
