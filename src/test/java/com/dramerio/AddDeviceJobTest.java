/*
 * Drives the camera-adding flow end to end under Robolectric against the rule's server. Each
 * screen is opened from the intent the previous one started, fields are typed and buttons clicked,
 * and assertions check which screen comes next. Shared helpers walk from the add screen to the
 * Wi-Fi name screen, wait through the online polling until the server reports the camera online,
 * and decode the first byte of the generated sound-wave file.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramerio.activity.AP_NetworkConfigDeviceWifiNameActivity;
import com.dramerio.activity.AP_NetworkConfigNameActivity;
import com.dramerio.activity.DeviceAddHMActivity;
import com.dramerio.activity.NetworkConfigPowerActivity;
import com.dramerio.activity.NetworkConfigSettingActivity;
import com.dramerio.activity.NetworkConfigSuccessActivity;
import com.dramerio.activity.NetworkQrcodeConfig;
import com.dramerio.common.UIHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import dramerio.tallanor.R;

/**
 * Job 5: a camera's serial number leads through AP mode and the QR code, or the sound wave, to
 * success, and the account owns it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Clicks a view of the activity the intent names, and answers the next screen's intent. */
    private static Intent next(Intent intent, int clickId) throws Exception {
        // Opens the screen, clicks, and takes the intent it started, or null if the click started
        // none.
        Activity activity = ServerRule.open(intent);
        activity.findViewById(clickId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Add device → serial number → power → the camera's hotspot → the Wi-Fi name screen. */
    private static Activity wifiNameScreen(String sn) throws Exception {
        // Marks Wi-Fi as connected in the shadowed ConnectivityManager before any screen of the
        // flow is built.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Activity add = Robolectric.buildActivity(DeviceAddHMActivity.class).setup().get();
        ServerRule.type(add, R.id.device_add_hm_sn, sn);
        add.findViewById(R.id.device_add_hm_add).performClick();
        Intent power = shadowOf(add).getNextStartedActivity();
        assertEquals(NetworkConfigPowerActivity.class.getName(), power.getComponent().getClassName());
        Intent hotspot = next(power, R.id.network_config_next_button);
        assertEquals(AP_NetworkConfigDeviceWifiNameActivity.class.getName(), hotspot.getComponent().getClassName());
        Intent name = next(hotspot, R.id.person_network_config_button);
        assertEquals(AP_NetworkConfigNameActivity.class.getName(), name.getComponent().getClassName());

        // The returned screen is built from the last intent, so it gets the extras the flow put
        // there.
        return Robolectric.buildActivity(AP_NetworkConfigNameActivity.class, name).setup().get();
    }

    /** Waits while the screen's online checks find the camera off the network, then puts it online. */
    private void cameraComesOnline(Activity polling, String sn) throws Exception {
        // Runs main-looper tasks due in the next ten seconds, letting the screen's online checks
        // run while the server still has the camera offline; no next screen may start yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        ServerRule.settle();
        assertNull(shadowOf(polling).peekNextStartedActivity());
        rule.server.putDeviceOnline(sn);
        ServerRule.waitFor(() -> shadowOf(polling).peekNextStartedActivity() != null);
        Intent success = shadowOf(polling).getNextStartedActivity();
        assertEquals(NetworkConfigSuccessActivity.class.getName(), success.getComponent().getClassName());
        Robolectric.buildActivity(NetworkConfigSuccessActivity.class, success).setup();
        ServerRule.settle();
        // Refreshing the device list and selecting this serial number must both succeed once the
        // success screen has run.
        assertTrue(rule.client.refreshDeviceList());
        assertTrue(rule.client.SetCurDevice(0, sn));
    }

    /** The first byte that a sound-wave file sends, read back from the frequencies of its two tones. */
    private static int firstSent(File wav) throws Exception {
        // Reads the file as a canonical PCM WAV: a 44-byte header, then 16-bit little-endian
        // samples.
        byte[] data = Files.readAllBytes(wav.toPath());
        int value = 0;
        // Samples fall in blocks of 4410; block 0 is skipped, and blocks 1 and 2 carry the high
        // and the low hex digit.
        for (int tone = 1; tone <= 2; tone++) {
            int crossings = 0;
            // Starting one past the block start keeps i - 1 inside the block.
            for (int i = tone * 4410 + 1; i < (tone + 1) * 4410; i++) {
                if ((sample(data, i) < 0) != (sample(data, i - 1) < 0)) {
                    crossings++;
                }
            }
            // Crossings times 5 is read as the tone's frequency, with each digit step 200 above
            // 1000: 320 and 400 crossings give digits 3 and 5, so 3*16+5 = 53, the code of '5'.
            value = value * 16 + (int) Math.round((crossings * 5 - 1000) / 200.0);
        }
        return value;
    }

    private static int sample(byte[] wav, int i) {
        // Masks the low byte and sign-extends the high one, and the short cast keeps 16 bits, so
        // bytes 0x00 0xFF give -256.
        return (short) ((wav[44 + 2 * i] & 0xFF) | (wav[45 + 2 * i] << 8));
    }

    @Test
    public void soundWaveSetupPollsUntilEachCameraIsOnline() throws Exception {
        rule.loggedIn("13800000015");
        // The host's audio part: the written WAV file plays for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // "Café" is 4 characters but 5 UTF-8 bytes, so its first sent byte, 53, checks the byte
        // length rather than the character count; the media provider above makes every source the
        // shadow player gets report a 1000 ms length.
        for (String[] camera : new String[][]{{"CAM21", "Home"}, {"CAM22", "Café"}}) {
            Activity wifi = wifiNameScreen(camera[0]);
            ServerRule.type(wifi, R.id.person_network_config_name_value, camera[1]);
            ServerRule.type(wifi, R.id.person_network_config_password_value, "abc12345");
            wifi.findViewById(R.id.person_network_config_button).performClick();
            Activity sound = ServerRule.open(shadowOf(wifi).getNextStartedActivity());
            assertEquals(NetworkConfigSettingActivity.class, sound.getClass());
            File wav = new File(sound.getCacheDir(), "sbtemp.wav");
            // More than 44 bytes means samples follow the header.
            assertTrue(wav.length() > 44);
            // The sound starts with the name's length in bytes.
            assertEquals('0' + camera[1].getBytes(StandardCharsets.UTF_8).length, firstSent(wav));
            cameraComesOnline(sound, camera[0]);
        }
        // Both cameras, set up one after the other, are on the account.
        assertEquals(2, rule.client.getMyDeviceList().size());

        // Without the sound feature no sound is made, and Next plays none.
        Properties settings = UIHelper.getApp_loadProperties(RuntimeEnvironment.getApplication());
        // The setting is 0 only while the activity is set up, and it is put back to 1 before Next
        // is clicked.
        settings.setProperty("sheng_bo", "0");
        ActivityController<NetworkConfigSettingActivity> c = Robolectric.buildActivity(NetworkConfigSettingActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), NetworkConfigSettingActivity.class).putExtra("wifiaccount", "Home").putExtra("wifipassword", "abc12345"));
        Activity silent = c.setup().get();
        settings.setProperty("sheng_bo", "1");
        // The activity's private player, read by reflection so its shadow state can be checked.
        MediaPlayer player = ReflectionHelpers.getField(silent, "mediaPlayer");
        // As on a device, a player that was never given a sound refuses to seek or start.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        silent.findViewById(R.id.network_config_next_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Still IDLE: no data source was set, and nothing was prepared or started.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        // Takes the activity through the rest of its lifecycle.
        c.pause().stop().destroy();
    }

    @Test
    public void serialNumberThroughApModeToAddedDevice() throws Exception {
        rule.loggedIn("13800000005");
        Activity wifi = wifiNameScreen("CAM9");
        // With both fields empty, the QR button only shows a toast and starts nothing.
        wifi.findViewById(R.id.person_qrcode_button).performClick();
        assertEquals(wifi.getString(R.string.message_helper_18), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wifi).getNextStartedActivity());
        ServerRule.type(wifi, R.id.person_network_config_name_value, "Home");
        ServerRule.type(wifi, R.id.person_network_config_password_value, "abc12345");
        wifi.findViewById(R.id.person_qrcode_button).performClick();
        Intent qr = shadowOf(wifi).getNextStartedActivity();
        // The QR text is "S:" and the name, a CRLF, then "P:" and the password.
        assertEquals("S:Home\r\nP:abc12345", qr.getStringExtra("wifistr"));

        cameraComesOnline(Robolectric.buildActivity(NetworkQrcodeConfig.class, qr).setup().get(), "CAM9");
    }
}
