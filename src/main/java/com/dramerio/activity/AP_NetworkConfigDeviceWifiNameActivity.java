/*
 * Screen that asks the user to connect the phone to Wi-Fi before access-point network setup
 * continues. The next button checks the phone's Wi-Fi connection. When it is connected, the screen
 * is handed to AppManager and AP_NetworkConfigNameActivity opens; otherwise a toast is shown. A
 * second button opens the system Settings screen. The icon at the right of the password field
 * toggles whether the password is shown, and mIsShow tracks which state is active.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.common.AppManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.xview.XEditText;

import dramerio.tallanor.R;

public class AP_NetworkConfigDeviceWifiNameActivity extends AbstractBaseActivity implements View.OnClickListener {


    XEditText network_account;
    XEditText network_password;

    private String accountstr;          //wifi帐号
    private String passwordstr;         //wifi密码

    private TextView tv_main_title;     //标题

    private ImageView img_back;
    private Button complete_button;     //下一步
    /**
     * False while the password is masked; it flips after each tap on the password field's right
     * icon.
     */
    private boolean mIsShow = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every widget in it.
        setContentView(R.layout.activity_person_network_config_connect_device_wifi_ap);

        initView();

    }

    private void initView() {

        network_account = (XEditText) findViewById(R.id.person_network_config_name_value);
        network_password = (XEditText) findViewById(R.id.person_network_config_password_value);

        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setText(getResources().getString(R.string.message_persion_network_config));

        complete_button = (Button) findViewById(R.id.person_network_config_button);
        complete_button.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        network_password.setDrawableRightListener(new DrawableRightClickListener());
        // Opens the main system Settings screen, where the user can join a Wi-Fi network.
        findViewById(R.id.person_network_config_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
        });
    }


    private class DrawableRightClickListener implements XEditText.DrawableRightListener {
        @Override
        public void onDrawableRightClick(View view) {
            // Going from masked to shown switches to the btn_nosee icon and a visible-password
            // input type. The else branch restores the masked type and the btn_see icon.
            if (!mIsShow) {
                network_password.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password, 0, R.mipmap.btn_nosee, 0);
                network_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                network_password.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password, 0, R.mipmap.btn_see, 0);
                network_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Puts the cursor back at the end of the text after the input type is replaced.
            network_password.setSelection(network_password.getText().toString().length());
            mIsShow = !mIsShow;
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, before the view id is checked.
        accountstr = network_account.getText().toString();
        passwordstr = network_password.getText().toString();

        switch (v.getId()) {
            case R.id.person_network_config_button:

                // 先判断手机是否连接wifi，如果没有连接，则提示“请先连接wifi”，
                // 如果连接成功，直接跳转到下个页面（手机连接第一步页面）
                if (UIHelper.isWifiConnected(getApplicationContext()))  //已经连接wifi
                {
                    // Reached only when Wi-Fi is connected. This activity is passed to
                    // AppManager.finishActivity before the next page starts.
                    AppManager.getAppManager().finishActivity(this);
                    Intent intent = new Intent(this, AP_NetworkConfigNameActivity.class);
                    startActivity(intent);
                } else {
                    // Without Wi-Fi the user stays on this screen and sees a short toast with the
                    // message_wifi_connect text.
                    ToastUtil.shortToast(getApplicationContext(), getString(R.string.message_wifi_connect));
                }
                break;
        }
    }

}
