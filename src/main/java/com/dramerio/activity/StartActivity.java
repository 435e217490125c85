/*
 * Shows the splash screen: it applies the saved or system language, fades the layout in over one
 * second and, when the fade ends, moves on to the login or guide screen. English or isLgApp builds
 * skip the guide check and go straight to login; otherwise initSplash reads a per-version
 * first-run flag and posts a delayed message that mHandler turns into the matching navigation.
 * Both destinations finish this activity and use the same transition animation.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tallanor.client.model.ClientModel;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.ConfigHelper;
import com.dramerio.common.LocalHelper;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.presenter.LanguagePresenter;

import dramerio.tallanor.R;

/**
 * app启动页加载界面
 *
 */
public class StartActivity extends AbstractBaseActivity {
	private static final long SPLASH_DELAY_MILLIS = 1000;
	/**
	 * What codes handled by mHandler; each maps to one destination screen.
	 */
	private static final int GO_LOGIN = 1000;
	private static final int GO_GUIDE = 1001;
	RelativeLayout rel_start_bg;
	private LanguagePresenter languagePresenter = new LanguagePresenter();


	boolean isFirstIn = false;

	/**
	 * Handler:跳转到不同界面
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GO_LOGIN:
					goLogin();
					break;
				case GO_GUIDE:
					goGuide();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is inflated, so the view is built after the language change.
		initLanguage();

		View view = View.inflate(this, R.layout.activity_start, null);
		setContentView(view);
		rel_start_bg = (RelativeLayout) findViewById(R.id.rel_start_bg);
		rel_start_bg.setBackgroundResource(UIHelper.getApp_start_bg(getApplicationContext()));
		startAnimation(view);


		Utils.printLog("hb", "SDK jar包 版本：" + ClientModel.getClientModel().GetJarVersion());
	}

	@Override
	public void initLanguage() {
		// Stored value 1 picks Chinese and 2 picks English; anything else, including an unset
		// preference, falls back to the system language.
		int languageSetting = ConfigHelper.getSharePreInt(this, "tallanor", "language");
		if (languageSetting == 1) {
			LocalHelper.changeAppLanguage(getResources(), "zh_CN");
			languagePresenter.setLanguage("chs");
		} else if (languageSetting == 2) {
			LocalHelper.changeAppLanguage(getResources(), "en_US");
			languagePresenter.setLanguage("en");
		} else {
			// A system language of 1 gives Chinese; any other value, not only 2, ends in English.
			if (LocalHelper.getSystemLanguage() == 1) {
				LocalHelper.changeAppLanguage(getResources(), "zh_CN");
				languagePresenter.setLanguage("chs");
			} else if (LocalHelper.getSystemLanguage() == 2) {
				LocalHelper.changeAppLanguage(getResources(), "en_US");
				languagePresenter.setLanguage("en");
			} else {
				LocalHelper.changeAppLanguage(getResources(), "en_US");
				languagePresenter.setLanguage("en");
			}
		}

	}

	/**
	 * 添加渐显动画
	 */
	private void startAnimation(View view) {
		// Fades from 30 percent to full opacity over 1000 ms; the navigation waits for the end of
		// this fade.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(1000);
		view.startAnimation(alphaAnimation);

		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (UIHelper.isEnglish(StartActivity.this)||UIHelper.isLgApp(StartActivity.this)){
					goLogin();
				}else {
					initSplash();
				}

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back kills the whole process; other keys, such as volume, reach the base class.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * 跳转到登陆
	 */
	private void goLogin() {
		Intent intent = new Intent(StartActivity.this, LoginActivityNew.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * 跳转到引导界面
	 */
	private void goGuide() {
		Intent intent = new Intent(StartActivity.this, GuideAppActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}


	/**
	 * init app splash, and show it
	 */
	private void initSplash() {
		new CacheManager(StartActivity.this);
		// The key includes the version code, so a version code with no stored flag reads the
		// default true and shows the guide.
		Boolean isFirstIn = CacheManager.getBooleanValue("isFirstAppIn_" + UIHelper.getVersionCode(StartActivity.this), true);
		if (!isFirstIn) {
			// Either way the jump comes one second later, through mHandler.
			mHandler.sendEmptyMessageDelayed(GO_LOGIN, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}
}
