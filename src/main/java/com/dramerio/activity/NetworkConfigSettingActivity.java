/*
 * Transmits the Wi-Fi name and password received from the previous screen, then waits for the
 * device to come online. On creation it adds a hidden open network whose SSID joins name and
 * password with "<>" and enables it. When the "sheng_bo" support flag is set, it also encodes the
 * credentials into WAV data, writes that to a cache file and plays it. When the first playback
 * ends the temporary network is removed and the earlier one re-enabled; if the cache flag
 * deviceConnectLanHasDeviceId is set, online checks begin five seconds later and repeat every two
 * seconds until a DeviceOnlineBean reports success, which opens NetworkConfigSuccessActivity. Both
 * handlers are cleared on leaving so no queued replay or check fires afterwards.
 */
package com.dramerio.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.linkcard.zerolink.WifiAdmin;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceOnlineBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.media.StringConvertSoundUtils;
import com.dramerio.presenter.DeviceOnlinePresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import dramerio.tallanor.R;

public class NetworkConfigSettingActivity extends AbstractBaseActivity implements View.OnClickListener {

	private ImageView network_config_image_background;
	private Button network_config_next_button;
	private Animation loadingAnim;
	private String accountstr = "";
	private String passwordstr = "";
	private String strZeroLinkV14Cmd = "";
	ImageView img_back;
	TextView tv_main_title;
	
	private WifiAdmin mWifiAdmin;
	private WifiConfiguration mOldWifiCfg;
	private WifiManager mWifiManager;
	MediaPlayer mediaPlayer;
	// 账号密码对应数据
	byte[] wavdata;
	/**
	 * Name of the audio file in the cache directory; kept across recreation through the saved
	 * instance state.
	 */
	private String filename = "sbtemp.wav";
	/**
	 * Playback position in milliseconds stored by onPause so onResume can continue from it; zero
	 * means nothing to resume.
	 */
	private int position;
	/**
	 * Delay in milliseconds before the first online check after the first playback ends.
	 */
	private final int TIME1 = 5000;
	/**
	 * Delay in milliseconds between repeated online checks while the device is not reported
	 * online.
	 */
	private final int TIME2 = 2000;
	/**
	 * Makes the completion work in playWav happen once; later replays from the next button only
	 * play the audio.
	 */
	boolean flag_isFirst = true;
	private DeviceOnlinePresenter deviceOnlinePresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_network_config_setting);
		// initView must run before zerolinkv14_start, which reads the credentials and animates a
		// view bound here, and wifiInit supplies the WifiManager that start uses; the player must
		// exist before startShengbo plays.
		initView();
		wifiInit();
		zerolinkv14_start();
		mediaPlayer = new MediaPlayer();
		boolean isSupportShengbo = UIHelper.getIsSupport(getApplicationContext(), "sheng_bo");
		if (isSupportShengbo) {
			startShengbo();
		}
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		tv_main_title.setVisibility(View.VISIBLE);
		tv_main_title.setText(getString(R.string.device_networking_38));
		network_config_image_background = (ImageView) findViewById(R.id.network_config_image_bg);
		loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
		accountstr = getIntent().getStringExtra("wifiaccount");
		passwordstr = getIntent().getStringExtra("wifipassword");
		network_config_next_button = (Button) findViewById(R.id.network_config_next_button);
		network_config_next_button.setOnClickListener(this);
		deviceOnlinePresenter = new DeviceOnlinePresenter();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回
			removeHandlerMessage();
			zerolinkv14_stop();
			finish();
			break;
		case R.id.network_config_next_button:// 配置下一步
			// Ignored while the sound is playing; otherwise the animation restarts and message 1
			// replays the audio.
			if (!mediaPlayer.isPlaying()) {
				network_config_image_background.startAnimation(loadingAnim);
				mHandler.sendEmptyMessage(1);
			}
			break;
		default:
			break;

		}
	}

	private void startShengbo() {
		// 创建发送声波对应的数据
		// The lengths count the bytes that are sent, so a name such as Café gives 5, not 4.
		int userLength = accountstr.getBytes().length;
		int passLength = passwordstr.getBytes().length;
		String voiceStr = getStringByLength(userLength) + accountstr + getStringByLength(passLength) + passwordstr;
		Utils.printLog("lb", "this is voiceStr：" + getStringByLength(userLength) + accountstr);
		byte[] senddata = voiceStr.getBytes();
		Utils.printLog("lb", "this is " + senddata.length);
		// A null result means encoding failed: no file is written, nothing plays and a toast is
		// shown, so the completion listener never runs and this screen never starts polling.
		wavdata = StringConvertSoundUtils.getInstance().stringConvertSound(senddata, senddata.length);
		if (wavdata != null) {
			initFile(wavdata);
			playWav();
		} else {
			ToastUtil.shortToast(getApplicationContext(), getString(R.string.message_error_22));
		}
	}

	private String getStringByLength(int length) {
		// Lengths 0 to 9 become their decimal digit; 10 and above become the one character with
		// code length + 87, so 10 gives 'a' and 12 gives 'c', keeping every prefix one character
		// long.
		if (length >= 10) {
			return String.valueOf((char) (length + 87));
		}
		return String.valueOf(length);
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Stops playback if it is running and plays this screen's sound again from the start;
				// playWav prepares the player first, so this also works when onPause left it stopped.
				// Without a sound (unsupported or not encoded) nothing plays.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				if (wavdata != null) {
					playWav();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};

	};

	private void wifiInit() {
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	protected void onDestroy() {
		Utils.printLog("lb", "NetworkConfigSettingActivity--onDestroy()");
		EventBus.getDefault().unregister(this);
		// Handlers are cleared before the network is restored and the player released, so no
		// queued replay reaches a released player and no poll opens the success screen.
		removeHandlerMessage();
		zerolinkv14_stop();
		destoryMedia();
		super.onDestroy();
		
	}

	private void removeHandlerMessage() {
		// Drops the pending replay and both polling messages, the check (0) and the success
		// navigation (1).
		mHandler.removeMessages(1);
		onlinehandler.removeMessages(0);
		onlinehandler.removeMessages(1);
	}

	private Handler onlinehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				CheckDeviceOnline();
				break;

			case 1:
				// This screen finishes before the success screen starts; any message still queued
				// is removed later in onDestroy.
				finish();
				Intent intent = new Intent(NetworkConfigSettingActivity.this,NetworkConfigSuccessActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
	public void CheckDeviceOnline() {
		new CacheManager(this);
		// Checks only when a device_id is cached; with none, no request is sent, so no event comes
		// back and the polling chain stops.
		if(!"".equals(CacheManager.getStringValue("device_id",""))){
			deviceOnlinePresenter.CheckDeviceOnline(CacheManager.getStringValue("device_id","").toString());
		}
    }
	
	
	public void onEventMainThread(DeviceOnlineBean deviceOnlineBean) {
        // 在主线程执行
        // update UI
		boolean isSuccess = deviceOnlineBean.isSuccess;
		new CacheManager(this);
		Utils.printLog("lb","CheckDeviceOnline="+isSuccess+",deviceid="+CacheManager.getStringValue("device_id",""));
         // Success schedules the success navigation at once; failure queues another check after
         // TIME2, 2000 ms, repeating until success or until the handlers are cleared.
         if(deviceOnlineBean.isSuccess){
             onlinehandler.sendEmptyMessage(1);
         } else {
        	 onlinehandler.sendEmptyMessageDelayed(0, TIME2);
         }
        
    }


	public void destoryMedia() {
		mHandler.removeMessages(1);
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// After release this player cannot be used again, so this comes last in teardown.
		mediaPlayer.release();
		Utils.printLog("lb", "onDestroy()");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores what onSaveInstanceState stored so a recreated screen can resume the audio in
		// onResume.
		filename = savedInstanceState.getString("filename");
		position = savedInstanceState.getInt("position");
		super.onRestoreInstanceState(savedInstanceState);
		Utils.printLog("lb", "onRestoreInstanceState()");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("filename", filename);
		outState.putInt("position", position);
		super.onSaveInstanceState(outState);
		Utils.printLog("lb", "onSaveInstanceState()");
	}

	@Override
	protected void onPause() {
		Utils.printLog("lb", "onPause()");
		if (mediaPlayer.isPlaying()) {
			// Keeps the position before stopping so onResume can continue from the same point.
			position = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resumes only when onPause stopped playback partway: playWav prepares and starts from the
		// beginning, seekTo jumps to the saved point, and the position is reset so a later resume
		// does not repeat it.
		if (position > 0 && filename != null && !"".equals(filename)) {
			try {
				playWav();
				mediaPlayer.seekTo(position);
				position = 0;
			} catch (Exception e) {
				Utils.printLog("lb", e.toString());
				e.printStackTrace();
			}
		}
		super.onResume();
	}

	public void zerolinkv14_start() {
		mWifiAdmin = new WifiAdmin(this);
		String newWifiName = accountstr;
		// 检查第一个与最后一个字符是否是双引号,是则去除双引号
		if (newWifiName.indexOf(0x22, 0) == 0 && newWifiName.indexOf(0x22, 1) == newWifiName.length() - 1) {
			newWifiName = newWifiName.substring(1, newWifiName.length() - 1);
		}
		// Name Home and password abc give the command text Home<>abc, which becomes the temporary
		// network's SSID below.
		strZeroLinkV14Cmd = newWifiName + "<>" + passwordstr;
		// Kept so zerolinkv14_stop can enable this configuration again when it is not null.
		mOldWifiCfg = mWifiAdmin.IsExsits(newWifiName);

		WifiConfiguration config = new WifiConfiguration();

		// Configured network SSIDs are given in double quotes, so the command text is wrapped in
		// them.
		config.SSID = "\"" + strZeroLinkV14Cmd + "\"";

		// Marked hidden and set to no key management, so the network is added as an open one
		// without a password.
		config.hiddenSSID = true;

		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

		int id = mWifiManager.addNetwork(config);

		// addNetwork returns -1 on failure; then nothing is enabled and only the animation starts.
		if (id >= 0) {
			mWifiManager.enableNetwork(id, true);
			mWifiManager.reconnect();
		}
		network_config_image_background.startAnimation(loadingAnim);

	}

	public void zerolinkv14_stop() {
		Utils.printLog("lb", "NetworkConfigSettingActivity--zerolinkv14_stop()");
		// Removes the temporary network found by command text, then sweeps the rest and reconnects
		// the earlier configuration; this may run several times, from the first playback end, the
		// back key and onDestroy.
		WifiConfiguration del = mWifiAdmin.IsExsits(strZeroLinkV14Cmd);
		if (del != null) {
			Utils.printLog("lb", "NetworkConfigSettingActivity--removeNetwork()");
			mWifiManager.removeNetwork(del.networkId);
		}
		ClearallZerolinkv14Ssid();
		Utils.printLog("lb", "NetworkConfigSettingActivity--ClearallZerolinkv14Ssid()");
		if (mOldWifiCfg != null) {
			mWifiManager.enableNetwork(mOldWifiCfg.networkId, true);
			mWifiManager.reconnect();
		}

	}

	private void ClearallZerolinkv14Ssid() {
		List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
		for (WifiConfiguration existingConfig : existingConfigs) {
			// Any configured SSID containing "<>" is removed, including entries left over from
			// earlier runs.
			if (existingConfig.SSID.indexOf("<>") != -1) {
				mWifiManager.removeNetwork(existingConfig.networkId);
			}
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back key event is handled here: the temporary network is removed, the
		// screen finishes and the event is consumed; repeats and other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			zerolinkv14_stop();
			finish();
			return true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	

	public void initFile(byte[] byteWav) {
		try {

			File tempWav = new File(getCacheDir(), filename);
			// Any previous file is deleted and recreated before writing; exceptions are only
			// printed, so a failed write surfaces later when playWav cannot play the file.
			tempWav.delete();
			Utils.printLog("lb", "sbtemp.wav is exists:" + tempWav.exists());
			if (!tempWav.exists()) {
				tempWav.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(tempWav);
			fos.write(byteWav);
			fos.flush();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playWav() {
		try {

			File tempWav = new File(getCacheDir(), filename);
			// reset returns the player to idle so a new data source can be set on each call,
			// including replays from onResume.
			mediaPlayer.reset();
			FileInputStream fis = new FileInputStream(tempWav);
			try {
				// The stream is closed in finally whether or not setDataSource succeeds.
				mediaPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}

			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {

					// Runs once: removes the temporary network, and schedules the first online
					// check after TIME1, 5000 ms, only when the cache flag
					// deviceConnectLanHasDeviceId is true; otherwise this listener schedules no
					// check.
					if (flag_isFirst) {
						zerolinkv14_stop();
						Utils.printLog("lb", "deviceConnectLanHasDeviceId=" + CacheManager.getBooleanValue("deviceConnectLanHasDeviceId", false));
						if (CacheManager.getBooleanValue("deviceConnectLanHasDeviceId", false)) {
							onlinehandler.sendEmptyMessageDelayed(0, TIME1);
						}
						flag_isFirst = false;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.shortToast(getApplicationContext(), getString(R.string.message_error_22));
		}

	}
}
