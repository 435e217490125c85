package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dramerio.activity.MainActivity;
import com.dramerio.activity.OtherSettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.R;

/** Job 9 (device side): reboot and reset ask first and report the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static void confirm(Activity activity, int row) throws Exception {
        activity.findViewById(row).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.settle();
    }

    @Test
    public void rebootDoneAndResetOfRemovedDeviceFails() throws Exception {
        rule.loggedIn("13800000008");
        rule.ownDevice("CAM10", "hall");

        Activity settings = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        confirm(settings, R.id.rel_device_reboot);
        assertEquals(settings.getString(R.string.message_helper_35), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        rule.client.deleteDevice("CAM10");
        Activity again = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        confirm(again, R.id.rel_device_reset);
        assertEquals(again.getString(R.string.message_helper_69), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
