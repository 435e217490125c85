package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramerio.activity.AP_NetworkConfigDeviceWifiNameActivity;
import com.dramerio.activity.AP_NetworkConfigNameActivity;
import com.dramerio.activity.DeviceAddHMActivity;
import com.dramerio.activity.NetworkConfigPowerActivity;
import com.dramerio.activity.NetworkConfigSuccessActivity;
import com.dramerio.activity.NetworkQrcodeConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.R;

/** Job 5: a camera's serial number leads through AP mode and the QR code to success, and the account owns it. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Clicks a view of the activity the intent names, and answers the next screen's intent. */
    private static Intent next(Intent intent, int clickId) throws Exception {
        Activity activity = ServerRule.open(intent);
        activity.findViewById(clickId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void serialNumberThroughApModeToAddedDevice() throws Exception {
        rule.loggedIn("13800000005");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Activity add = Robolectric.buildActivity(DeviceAddHMActivity.class).setup().get();
        ServerRule.type(add, R.id.device_add_hm_sn, "CAM9");
        add.findViewById(R.id.device_add_hm_add).performClick();
        Intent power = shadowOf(add).getNextStartedActivity();
        assertEquals(NetworkConfigPowerActivity.class.getName(), power.getComponent().getClassName());
        Intent hotspot = next(power, R.id.network_config_next_button);
        assertEquals(AP_NetworkConfigDeviceWifiNameActivity.class.getName(), hotspot.getComponent().getClassName());
        Intent name = next(hotspot, R.id.person_network_config_button);
        assertEquals(AP_NetworkConfigNameActivity.class.getName(), name.getComponent().getClassName());

        Activity wifi = Robolectric.buildActivity(AP_NetworkConfigNameActivity.class, name).setup().get();
        wifi.findViewById(R.id.person_qrcode_button).performClick();
        assertEquals(wifi.getString(R.string.message_helper_18), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wifi).getNextStartedActivity());
        ServerRule.type(wifi, R.id.person_network_config_name_value, "Home");
        ServerRule.type(wifi, R.id.person_network_config_password_value, "abc12345");
        wifi.findViewById(R.id.person_qrcode_button).performClick();
        Intent qr = shadowOf(wifi).getNextStartedActivity();
        assertEquals("S:Home\r\nP:abc12345", qr.getStringExtra("wifistr"));

        Activity qrcode = Robolectric.buildActivity(NetworkQrcodeConfig.class, qr).setup().get();
        // The first online checks find the camera still off the network.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        ServerRule.settle();
        assertNull(shadowOf(qrcode).peekNextStartedActivity());
        rule.server.putDeviceOnline("CAM9");
        ServerRule.waitFor(() -> shadowOf(qrcode).peekNextStartedActivity() != null);
        Intent success = shadowOf(qrcode).getNextStartedActivity();
        assertEquals(NetworkConfigSuccessActivity.class.getName(), success.getComponent().getClassName());

        Robolectric.buildActivity(NetworkConfigSuccessActivity.class, success).setup();
        ServerRule.settle();
        assertTrue(rule.client.refreshDeviceList());
        assertEquals("CAM9", rule.client.getMyDeviceList().get(0).getDeviceSN());
    }
}
