/*
 * Runs the personal settings screen, with rows for language, password change, about, update check
 * and exit. onCreate looks up the views and fills the language label. It then creates the
 * presenters, registers with EventBus and sets the update badge. Replies come back through the two
 * onEventMainThread overloads: a LanguageBean restarts MainActivity and a LogoutBean exits the
 * app. Constant.appUpdateBean is shared static state that decides the update badge, the version
 * text and what the update row does. The language listeners need the popup that the language row
 * creates.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.AppManager;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.ConfigHelper;
import com.dramerio.common.Constant;
import com.dramerio.common.LocalHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.AppUpdateBean;
import com.dramerio.entity.LanguageBean;
import com.dramerio.entity.LogoutBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.LanguagePresenter;
import com.dramerio.presenter.LogoutPresenter;
import com.dramerio.xview.spinnerwheel.UpdateAlertDialog;
import com.dramerio.xview.xdialog.CommonPopupWindow;

import dramerio.tallanor.R;

/**
 * 个人设置页面
 */
public class PersonalSettingsActivity extends AbstractBaseActivity implements View.OnClickListener{
	private ImageView img_back;
	private RelativeLayout person_language;
	private RelativeLayout person_change_password;
	private RelativeLayout person_about_us;
	private RelativeLayout person_renew;
	private Button person_logout;
	private TextView language;
	/**
	 * Holds either the newer version's number or the installed version, depending on whether an
	 * update is available.
	 */
	private TextView app_vision;
	private ImageView icon_me_app_renew;
	private ImageView icon_app_renew;

    LanguagePresenter languagePresenter;
	public LogoutPresenter logoutPresenter;

	/**
	 * A new popup is built on each tap of the language row; both language listeners dismiss it, so
	 * they assume it exists.
	 */
	private CommonPopupWindow mcommonpopupwindow;

	AppUpdateBean appUpdateBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initlanguagetv and initUpdate write into the views it
		// looks up.
		setContentView(R.layout.activity_personal_setting);
		initView();
		initlanguagetv();
		initData();
		initUpdate();
	}

	private void initUpdate() {
		if (UIHelper.isHasNewApp(Constant.appUpdateBean)){
			icon_me_app_renew.setVisibility(View.VISIBLE);
		} else {
			icon_me_app_renew.setVisibility(View.GONE);
		}
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.imgBackDeviceDetail);
		person_language = (RelativeLayout) findViewById(R.id.person_language);
		person_change_password = (RelativeLayout) findViewById(R.id.person_change_password);
		person_about_us = (RelativeLayout) findViewById(R.id.person_about_us);
		person_renew = (RelativeLayout) findViewById(R.id.person_renew);
		person_logout = (Button) findViewById(R.id.person_logout);
		language = (TextView) findViewById(R.id.language);
		app_vision = (TextView) findViewById(R.id.renewapp_version);
		icon_me_app_renew = (ImageView) findViewById(R.id.icon_me_app_renew);
		icon_app_renew = (ImageView) findViewById(R.id.icon_app_renew);
		img_back.setOnClickListener(this);
		person_language.setOnClickListener(this);
		person_change_password.setOnClickListener(this);
		person_about_us.setOnClickListener(this);
		person_renew.setOnClickListener(this);
		person_logout.setOnClickListener(this);

		// The new CacheManager instance is not kept; the isThirdLogin read that follows passes
		// false as its default.
		new CacheManager(PersonalSettingsActivity.this);
		boolean thirdlogin=CacheManager.getBooleanValue("isThirdLogin", false);
		// Accounts from a third-party login get no password-change row.
		if (thirdlogin) {
			person_change_password.setVisibility(View.GONE);
		} else {
			person_change_password.setVisibility(View.VISIBLE);
		}

		if (UIHelper.isHasNewApp(Constant.appUpdateBean)){
			// When the update bean carries no version string, the label keeps the text from the
			// layout.
			if (Constant.appUpdateBean.resultVersion != null){
				app_vision.setText(getString(R.string.person_msg4)+ Constant.appUpdateBean.resultVersion);
			}
			icon_app_renew.setSelected(true);
		} else {
			app_vision.setText(getString(R.string.current_version)+ UIHelper.getCurrentVersion(this));
			icon_app_renew.setSelected(false);
		}
	}

	private void initData(){
		logoutPresenter = new LogoutPresenter();
		languagePresenter = new LanguagePresenter();
		// This registration is undone in onDestroy, so events stop reaching a destroyed screen.
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(LogoutBean logoutBean) {
		if (logoutBean.isSuccess) {
			AppManager.getAppManager().AppExit(this);
		} else {
			// An empty message shows nothing and leaves the dialog open; a null message is not
			// equal to "", so it is passed on to showErrorDetail.
			if (!"".equals(logoutBean.errormsg)) {
				showErrorDetail(logoutBean.errorCode, logoutBean.errormsg);

				cancelDialog();

			}
		}
	}

	private void initlanguagetv() {
		// stored language: 0 = follow system, 1 = Chinese, 2 = English
		int lauguage=ConfigHelper.getSharePreInt(this, "tallanor", "language");	
		// A negative stored value is treated as 0 (follow system); a value above 2 matches no
		// branch and leaves the label unchanged.
		lauguage=lauguage>0?lauguage:0;
		if(lauguage==1){
			language.setText(getResources().getString(R.string.language_chinese));
		}else if(lauguage==2){
			language.setText(getResources().getString(R.string.language_english));
		}else if(lauguage==0){
			// The system language code 1 is shown as Chinese; 2 and any other code are shown as
			// English.
			if(LocalHelper.getSystemLanguage()==1){
				language.setText(getResources().getString(R.string.language_chinese));
			}else if(LocalHelper.getSystemLanguage()==2){
				language.setText(getResources().getString(R.string.language_english));
			}else{
				language.setText(getResources().getString(R.string.language_english));
			}
		} 
	}
 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBackDeviceDetail:
			finish();
			break;
		case R.id.person_language:
			mcommonpopupwindow = new CommonPopupWindow(PersonalSettingsActivity.this,
					LanguageChineseListener, LanguageEnglishListener );
		    // person_logout serves only as the anchor view; the popup is placed at the bottom
		    // centre of the window.
		    mcommonpopupwindow.showAtLocation(person_logout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.person_change_password:
			Intent intent = new Intent(PersonalSettingsActivity.this,PersonChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.person_about_us:
			Intent aboutit=new Intent(PersonalSettingsActivity.this,AboutUsActivity.class);
			startActivity(aboutit);
			break;
		case R.id.person_renew:
			//检查更新
			if (UIHelper.isHasNewApp(Constant.appUpdateBean)){
				UpdateAlertDialog dialog = new UpdateAlertDialog(this);
				dialog.show();
			} else {
				ToastUtil.shortToast(this,getString(R.string.person_msg3));
			}
			break;
		case R.id.person_logout:	
			// The confirm button calls AppExit directly, and the cancel handler is empty.
			CommonFunction.showPopUpWindow(this, this.getWindow(), "", "", getResources().getString(R.string.exit_app),
					getResources().getString(R.string.Exit), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						   Utils.printLog("hb","no call logout()");
		                   AppManager.getAppManager().AppExit(PersonalSettingsActivity.this);
						}
					}, getResources().getString(R.string.Cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});			
			
			 break;
		default:
			break;
		}				
	}
	
	@Override
	public void onDestroy() {
		// Unregisters before the superclass teardown, pairing with the register call in initData.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	
	/**
	 * The presenter's result comes back as the LogoutBean event handled above.
	 */
	public void Logout(){
		logoutPresenter.Logout();
	}
	
  /**
   * Order matters: close the popup, reset the background alpha to 1, switch the locale, then send
   * the choice to the presenter and store it.
   */
  public  View.OnClickListener LanguageChineseListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			mcommonpopupwindow.dismiss();
			CommonPopupWindow.alphaBackground(1);
			LocalHelper. changeAppLanguage(getResources(),"zh_CN");
			languagePresenter.setLanguage("chs");
			// Stored value 1 is the Chinese case that initlanguagetv reads back.
			ConfigHelper.putSharePre(v.getContext(), "tallanor", "language", 1);			
		}	  
  };

   public  View.OnClickListener  LanguageEnglishListener = new View.OnClickListener(){

	   @Override
	   public void onClick(View v) {
		   mcommonpopupwindow.dismiss();
		   CommonPopupWindow.alphaBackground(1);  
		   LocalHelper. changeAppLanguage(getResources(),"en_US");
		   languagePresenter.setLanguage("en");
		   // Stored value 2 is the English case that initlanguagetv reads back.
		   ConfigHelper.putSharePre(v.getContext(), "tallanor", "language", 2);
	   }		   
  };

	/**
	 * When the call fails, nothing is undone: the locale and the saved preference changed before
	 * this reply arrived.
	 */
	public void onEventMainThread(LanguageBean languageBean) {
		if(languageBean.isSuccess){
			Intent it = new Intent(this,MainActivity.class);
			// CLEAR_TOP finishes activities above an existing MainActivity, so the screens rebuild
			// in the new language.
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(it);
		}
	}
}
