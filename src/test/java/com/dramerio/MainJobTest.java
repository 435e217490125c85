/*
 * Drives the main device screen against the loopback server that ServerRule starts. One account
 * owns SN9 and an alarm for it; a second account owns two cameras with one alarm each. As that
 * second account, the test checks the model's bus beans, then the device list, the alarm text,
 * deleting a device, the refresh after connectivity broadcasts and the jump to login after logout.
 * Each step waits through ServerRule.waitFor, which runs the main-looper work that server calls
 * post back.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.MainActivity;
import com.dramerio.entity.DeviceBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.impl.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import dramerio.tallanor.R;

/**
 * Job 4: the main screen lists the account's devices, deletes one, shows its alarms as lines,
 * refreshes on a network change, and a dead token goes to login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Keeps the device beans that the bus delivers. */
    public static class Beans {
        final List<DeviceBean> got = new ArrayList<>();

        /**
         * The bus calls this method on the registered object; beans are appended in delivery
         * order, so index 0 is the first bean posted.
         */
        public void onEventMainThread(DeviceBean bean) {
            got.add(bean);
        }
    }

    @Test
    public void devicesMessagesDeleteAndExpiredToken() throws Exception {
        // The first account's device and alarm must stay out of the second account's list and
        // message text asserted below.
        rule.loggedIn("13800000012");
        rule.ownDevice("SN9", "shop");
        rule.server.addMessage("SN9", "not mine");
        // Logging in again switches the SDK client to the second account, and every later step
        // runs as that account.
        rule.loggedIn("13800000002");
        for (String sn : new String[]{"SN1", "SN2"}) {
            rule.ownDevice(sn, "cam " + sn);
        }
        rule.server.addMessage("SN1", "sound in garage");
        rule.server.addMessage("SN2", "motion at door");
        // Own and shared refreshes started back to back post their own bean each.
        Beans beans = new Beans();
        EventBus.getDefault().register(beans);
        DeviceModel model = new DeviceModel();
        model.refreshMyDeviceList();
        model.refreshShareDeviceList();
        // Both beans must arrive before the bus is unregistered; if the wait runs out, the size
        // checks below fail.
        ServerRule.waitFor(() -> beans.got.size() == 2);
        EventBus.getDefault().unregister(beans);
        // The own-list bean carries both cameras, while the shared-list bean only reports success
        // with a null list because nothing is shared with this account yet.
        assertEquals(2, beans.got.get(0).myDeviceList.size());
        assertTrue(beans.got.get(1).isRefreshShareDeviceSuccess && beans.got.get(1).myDeviceList == null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ListView list = (ListView) main.findViewById(R.id.listDevices);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("cam SN1", list.getAdapter().getItem(0));

        main.findViewById(R.id.btnMessages).performClick();
        TextView messages = (TextView) main.findViewById(R.id.tvMessages);
        ServerRule.waitFor(() -> messages.getText().length() > 0);
        // Newest first: SN2's alarm was added after SN1's. Each line is the device name, a colon
        // and the alarm text, and SN9's alarm is absent.
        assertEquals("cam SN2: motion at door\ncam SN1: sound in garage", messages.getText().toString());

        list.performItemClick(null, 0, 0);
        // Item 3 of the item dialog and then tv_sure in the following dialog delete SN1, which
        // leaves only cam SN2.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("cam SN2", list.getAdapter().getItem(0));

        // The first connectivity broadcast only arms the receiver; the next one refreshes the list.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ServerRule.settle();
        // SN9 is shared between the two broadcasts, so only the second broadcast can bring it into
        // the list, labelled with the square string in parentheses.
        rule.server.shareToSquare("SN9");
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("shop (" + main.getString(R.string.square) + ")", list.getAdapter().getItem(1));

        rule.client.logout();
        // After the SDK has logged out, the pause and resume cycle is what leads the screen to
        // start LoginActivityNew.
        c.pause().resume();
        ServerRule.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivityNew.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
