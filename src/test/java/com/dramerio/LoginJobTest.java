/*
 * Exercises the login screen against the rule's server: each test builds LoginActivityNew, types
 * into its fields, clicks Login and settles, then checks the next started activity, toasts and
 * dialogs. Update offers are driven by publishing app releases on the server and clearing
 * Constant.appUpdateBean, which the update dialog reads when it is made.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.PersonalSettingsActivity;
import com.dramerio.common.AppConfig;
import com.dramerio.common.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.R;

/** Job 2: log in from the login screen, which offers a newer release of the app. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private LoginActivityNew open() {
        return Robolectric.buildActivity(LoginActivityNew.class).setup().get();
    }

    private void login(LoginActivityNew activity, String user, String pwd) throws Exception {
        ServerRule.type(activity, R.id.edtUserName, user);
        ServerRule.type(activity, R.id.edtUserPwd, pwd);
        activity.findViewById(R.id.btnLogin).performClick();
        // Lets the login request and its reply run before the caller checks results.
        ServerRule.settle();
    }

    @Test
    public void registeredAccountLogsInAndReachesMainWithRememberedPassword() throws Exception {
        rule.register("13800000000", "secret1");
        LoginActivityNew activity = open();
        ((CheckBox) activity.findViewById(R.id.rememberpassword)).setChecked(true);
        // With remember checked, the next login screen is prefilled with both values.
        login(activity, "13800000000", "secret1");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        LoginActivityNew again = open();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.edtUserName)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.edtUserPwd)).getText().toString());
    }

    @Test
    public void newerReleaseOfThisAppTypeShowsTheUpdateDialogOnLoginAndInSettings() throws Exception {
        // A release of another app type, even with a higher version, brings no dialog.
        rule.server.publishApp("gsee", "9.0.0", 90000000, "http://127.0.0.1/gsee.apk", "other app");
        Constant.appUpdateBean = null; // as at a new start of the app
        open();
        ServerRule.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A release of this app type is offered in the dialog.
        rule.server.publishApp("tallanor", "2.2.0", 22000001, "http://127.0.0.1/tallanor.apk", "Faster playback");
        Constant.appUpdateBean = null;
        LoginActivityNew activity = open();
        ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is the version label, a full-width colon and the version name, as
        // UpdateAlertDialog builds it.
        assertEquals(activity.getString(R.string.version) + "：2.2.0", shadowOf(dialog).getTitle().toString());
        assertEquals("Faster playback", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's handler runs once the main looper idles, and it starts a view intent for
        // the download address.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/tallanor.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        rule.loggedIn("13800000002");
        Activity settings = Robolectric.buildActivity(PersonalSettingsActivity.class).setup().get();
        settings.findViewById(R.id.person_renew).performClick();
        // The settings update row offers the same release in a new dialog.
        assertEquals("Faster playback", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        rule.register("13800000001", "secret1");
        LoginActivityNew activity = open();
        login(activity, "13800000001", "wrong1");
        // The server's error code and description reach the client, and the toast shows that
        // description.
        assertEquals(10005, rule.client.mLastErrorCode);
        assertEquals(rule.client.mLastErrorDesc, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void inputChecksStopTheLoginWithTheirMessage() throws Exception {
        LoginActivityNew activity = open();
        login(activity, "", "secret1");
        assertEquals(activity.getString(R.string.login_check_fail_txt), ShadowToast.getTextOfLatestToast());
        login(activity, "someone", "secret1");
        assertEquals(activity.getString(R.string.message_error_21), ShadowToast.getTextOfLatestToast());
        login(activity, "a@b.com", "12345");
        assertEquals(activity.getString(R.string.message_error_26), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no server set, the SDK does not start, and the screen says so.
        AppConfig.serverUrl = "";
        // An empty server URL makes the new screen show the init_fail dialog rather than a toast.
        open();
        assertEquals(activity.getString(R.string.init_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
