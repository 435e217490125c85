/*
 * Shows the app's version, name and icon on an about screen, with a back button that closes it.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.common.UIHelper;

import dramerio.tallanor.R;

public class AboutUsActivity extends AbstractBaseActivity
{
	private TextView app_version;          //版本号
	private TextView app_name;            //APP名称
	private ImageView img_version;        //信息界面图标
	private ImageView img_back;
	private TextView tv_main_title;       //标题

@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_about_us);
	
	tv_main_title = (TextView) findViewById(R.id.tv_main_title);         //标题
	tv_main_title.setText(getResources().getString(R.string.message_fragment_person_5));
	
	// app_version and app_name are already bound here, because setContentView calls
	// onContentChanged, which looks them up.
	app_version.setText(getString(R.string.version)+"："+UIHelper.getCurrentVersion(AboutUsActivity.this));
	app_name.setText(getString(R.string.app_name)+ getString(R.string.appclient));
	
	img_back = (ImageView) findViewById(R.id.img_back);
	img_back.setVisibility(View.VISIBLE);
	img_back.setOnClickListener(new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			finish();
		}
	});
	
	img_version = (ImageView) findViewById(R.id.img_version);
	// The logo is set only when getAppIcon returns something other than -1; otherwise the image
	// from the layout stays.
	if (UIHelper.getAppIcon(AboutUsActivity.this) != -1)
	{
		img_version.setBackgroundResource(UIHelper.getApp_logo(AboutUsActivity.this));
		
	}

}

@Override
public void onContentChanged()
{
	// Runs during setContentView, so the views it finds are ready for the rest of onCreate.
	super.onContentChanged();
	
	app_version = (TextView) findViewById(R.id.app_version);     //app版本号
	app_name = (TextView) findViewById(R.id.app_name);           //app名称

}



}
