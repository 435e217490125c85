/*
 * Renders the "wifistr" intent extra as a blue QR code and, when the cached flag
 * "deviceConnectLanHasDeviceId" is true, polls whether the cached device_id has come online. The
 * first check is queued as message 0 on onlinehandler 10 seconds after creation. CheckDeviceOnline
 * asks DeviceOnlinePresenter, and the answer comes back as a DeviceOnlineBean event. A failed
 * answer queues message 0 again after 2 seconds. A success sends message 1, which closes this
 * screen and opens NetworkConfigSuccessActivity.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.Qrcode;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceOnlineBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceOnlinePresenter;

import dramerio.tallanor.R;

// 扫码添加设备：显示二维码供设备扫描
public class NetworkQrcodeConfig extends AbstractBaseActivity implements  View.OnClickListener{
    Button finish_but;
    TextView WIFIQRCodeText;
    ImageView img_back, imageView;
    TextView tv_main_title;
    String wifistr = null;
    private DeviceOnlinePresenter deviceOnlinePresenter;
    /**
     * Delay in milliseconds before the first online check; TIME2 below is the wait between retries
     * after a failed check.
     */
    private final int TIME1 = 10000;
    private final int TIME2 = 2000;
    /**
     * Built on the main thread during activity construction, so both messages run there: what 0
     * runs one online check, what 1 leaves for the success screen.
     */
    private Handler onlinehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    CheckDeviceOnline();
                    break;
                case 1:
                    // Finishing first takes the QR screen off the back stack, so going back from
                    // the success screen does not return here.
                    finish();
                    Intent intent = new Intent(NetworkQrcodeConfig.this,NetworkConfigSuccessActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_network_qrcode_config);
        initView();
        initData();
    }

    public void initData() {
        deviceOnlinePresenter = new DeviceOnlinePresenter();
        EventBus.getDefault().register(this);
        wifistr = getIntent().getStringExtra("wifistr");
        // Without the extra no QR image is drawn, but the polling below can still start.
        if (wifistr != null) {
            Qrcode.setQrcodeColor(getResources().getColor(R.color.blue));
            imageView.setImageBitmap(Qrcode.createQRcode(wifistr));
        }
        Utils.printLog("lb","deviceConnectLanHasDeviceId="+mcacheManager.getBooleanValue("deviceConnectLanHasDeviceId",false));

        // With the flag false or absent, nothing is ever queued and the screen only shows the
        // code.
        if (mcacheManager.getBooleanValue("deviceConnectLanHasDeviceId",false)==true)
        {
            onlinehandler.sendEmptyMessageDelayed(0, TIME1);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dropping both pending messages keeps a queued check or navigation from running after the
        // activity is destroyed.
        onlinehandler.removeMessages(0);
        onlinehandler.removeMessages(1);
        super.onDestroy();
    }

    public void onEventMainThread(DeviceOnlineBean deviceOnlineBean) {
        boolean isSuccess = deviceOnlineBean.isSuccess;
        CacheManager cacheManager = new CacheManager(this);
        Utils.printLog("lb","CheckDeviceOnline="+isSuccess+",deviceid="+ cacheManager.getStringValue("device_id",""));
        // Success and failure keep the loop going or end it: it stops only on a successful answer
        // or in onDestroy.
        if (deviceOnlineBean.isSuccess) {
            onlinehandler.sendEmptyMessage(1);
        } else {
            onlinehandler.sendEmptyMessageDelayed(0, TIME2);
        }
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setVisibility(View.VISIBLE);
        tv_main_title.setText(getString(R.string.device_networking_23));
        imageView = (ImageView) findViewById(R.id.WIFIQRCodeImageView);
        finish_but=(Button)findViewById(R.id.WIFIQRCode_button);
        finish_but.setOnClickListener(this);
        WIFIQRCodeText=(TextView)findViewById(R.id.WIFIQRCodeText);
        // Restyles the "40cm" part of the layout's hint text with text_style_4.
        WIFIQRCodeText.setText(suitKeywords(WIFIQRCodeText.getText().toString(),"40cm"));
    }
      /**
     * 查询设备是否上线
     */
    public void CheckDeviceOnline() {
        CacheManager cacheManager = new CacheManager(this);
        // With no cached device_id no request is sent, so no event arrives and the polling loop
        // ends here.
        if (!"".equals(cacheManager.getStringValue("device_id",""))) {
            deviceOnlinePresenter.CheckDeviceOnline(cacheManager.getStringValue("device_id","").toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.WIFIQRCode_button:
                toMainActivity();
                break;
            default:
                break;
        }
    }
    /**
     * Session status events are passed to the base class login handler.
     */
    public void onEventMainThread(StatusBean statusBean) {
        login(statusBean);
    }
    public SpannableString suitKeywords(String string, String keywords) {
        SpannableString spannableString = null;
        try {
            // The match ignores case; e.g. "Keep 40CM away" gives start 5 and end 9. When the
            // keyword is absent, start is -1, setSpan throws, and the catch returns null.
            int start = string.toLowerCase().indexOf(keywords.toLowerCase());
            int end = start + keywords.length();
            spannableString = new SpannableString(string);
            spannableString.setSpan(new TextAppearanceSpan(NetworkQrcodeConfig.this, R.style.text_style_4), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            spannableString = null;
        }
        return spannableString;
    }

}
