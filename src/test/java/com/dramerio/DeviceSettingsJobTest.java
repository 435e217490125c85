/*
 * Walks device settings reached from the main screen's device list, where a row click opens a
 * dialog whose item 2 starts the settings screen. Owned devices are seeded through the rule, and
 * each check builds a screen from a captured intent and presses the confirming dialog button where
 * one is asked. It then lets server work settle and reads toasts, row visibility, the next started
 * activity or the flip checkbox.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * Job 9 (device side): device settings from the main menu show the camera's version, without
 * flip, reboot and reset for a recorder; reboot and reset ask first and report the server's answer
 * once; the flip page keeps each camera's picture flip.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Clicks the row, presses the positive button of the dialog it opened, and lets server work
     * finish.
     */
    private static void confirm(Activity activity, int row) throws Exception {
        activity.findViewById(row).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.settle();
    }

    /** Opens the flip page, lets it ask the server, and leaves it; flips it first when asked. */
    private static boolean flipShown(Intent page, boolean tap) throws Exception {
        // Builds the flip page from the same intent each time; the current device decides which
        // camera's flip it shows.
        org.robolectric.android.controller.ActivityController<?> c = Robolectric.buildActivity(
                com.dramerio.activity.Open_txfz_activity.class, page).setup();
        CheckBox flip = (CheckBox) c.get().findViewById(R.id.cbFlip);
        ServerRule.settle();
        if (tap) {
            // The tap comes only after the page has loaded the server's value.
            flip.performClick();
            ServerRule.settle();
        }
        c.pause().stop().destroy();
        // Read after destroy; the checkbox object keeps the state it last showed.
        return flip.isChecked();
    }

    @Test
    public void settingsFromTheMainMenuRebootOnceFlipPerCameraAndFailForARemovedOne() throws Exception {
        rule.loggedIn("13800000008");
        rule.ownDevice("CAM10", "hall");
        rule.ownDevice("CAM11", "yard");
        rule.ownDevice("NVR12", "store");
        // Only NVR12 is put online, with version 3.1.
        rule.server.putDeviceOnline("NVR12", "3.1", "3");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.listDevices);
        ServerRule.waitFor(() -> list.getCount() == 3);
        // Row 2 is NVR12, whose settings hide the flip, reboot and reset rows.
        list.performItemClick(null, 2, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        org.robolectric.android.controller.ActivityController<OtherSettingsActivity> recorder =
                Robolectric.buildActivity(OtherSettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("3.1", ((TextView) recorder.get().findViewById(R.id.device_detail_version)).getText().toString());
        for (int row : new int[]{R.id.rel_txfz, R.id.rel_device_reboot, R.id.rel_device_reset}) {
            assertEquals(View.GONE, recorder.get().findViewById(row).getVisibility());
        }
        recorder.pause().stop().destroy();
        list.performItemClick(null, 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        // Two settings screens are opened and closed before the one that reboots, so the single
        // toast shows that the answer is reported once, not once per screen made.
        for (int i = 0; i < 2; i++) {
            Robolectric.buildActivity(OtherSettingsActivity.class, settingsIntent).setup().pause().stop().destroy();
        }
        Activity settings = ServerRule.open(settingsIntent);
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.device_detail_version)).getText().toString());
        confirm(settings, R.id.rel_device_reboot);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(settings.getString(R.string.message_helper_35), ShadowToast.getTextOfLatestToast());
        // After the reboot answer, the screen goes back to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.rel_txfz).performClick();
        Intent flipPage = shadowOf(settings).getNextStartedActivity();
        // Flipping CAM10 sticks on reopening, while CAM11 stays unflipped.
        flipShown(flipPage, true);
        assertTrue(flipShown(flipPage, false));
        rule.client.SetCurDevice(0, "CAM11");
        assertFalse(flipShown(flipPage, false));

        // CAM11 stays the current device after removal, so the flip and the reset both fail with
        // the server's message and start nothing.
        rule.client.deleteDevice("CAM11");
        flipShown(flipPage, true);
        assertEquals(settings.getString(R.string.message_helper_69), ShadowToast.getTextOfLatestToast());
        Activity again = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        confirm(again, R.id.rel_device_reset);
        assertEquals(settings.getString(R.string.message_helper_69), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
