/*
 * Checks the personal settings screens for a phone account that has registered and logged in
 * through the SDK. MainActivity is set up first, and the test waits until Constant.userinfo holds
 * this user before opening the settings screens. The nickname and password changes are verified
 * through the SDK client rather than the UI. The language switch is verified by opening a fresh
 * settings screen and reading its labels.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.PersonChangeNickNameActivity;
import com.dramerio.activity.PersonChangePasswordActivity;
import com.dramerio.activity.PersonalSettingsActivity;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.R;

/** Job 9: nickname, password and language from the personal settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void nicknamePasswordAndLanguage() throws Exception {
        String phone = "13800000004";
        rule.register(phone, "secret1");
        rule.client.login(phone, "secret1");
        // Stores the phone under the cache key "loginUserName" before any screen is built.
        CacheManager.setStringValue("loginUserName", phone);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The nickname screen is opened only after Constant.userinfo holds this user's id.
        ServerRule.waitFor(() -> Constant.userinfo != null && phone.equals(Constant.userinfo.getUserId()));

        Activity nick = Robolectric.buildActivity(PersonChangeNickNameActivity.class).setup().get();
        ServerRule.type(nick, R.id.person_change_nickname_rename, "");
        // An empty nickname must leave the screen open; this is checked at once, with no wait.
        nick.findViewById(R.id.person_change_nickname_add).performClick();
        assertFalse(nick.isFinishing());
        ServerRule.type(nick, R.id.person_change_nickname_rename, "Tom");
        nick.findViewById(R.id.person_change_nickname_add).performClick();
        ServerRule.waitFor(nick::isFinishing);
        // GetUserInfo reloads the user info from the server into mUserInfo, so the nickname
        // checked here is the one the server stored.
        assertTrue(rule.client.GetUserInfo());
        assertEquals("Tom", rule.client.mUserInfo.getUserNickname());

        Activity pwd = Robolectric.buildActivity(PersonChangePasswordActivity.class).setup().get();
        ServerRule.type(pwd, R.id.person_change_password_original_password, "wrong9");
        ServerRule.type(pwd, R.id.person_change_password_password, "better2");
        ServerRule.type(pwd, R.id.person_change_password_repeat_password, "better2");
        pwd.findViewById(R.id.person_change_password_button).performClick();
        ServerRule.settle();
        // A wrong original password shows the SDK's last error description unchanged as the toast.
        assertEquals(rule.client.mLastErrorDesc, ShadowToast.getTextOfLatestToast());
        ServerRule.type(pwd, R.id.person_change_password_original_password, "secret1");
        pwd.findViewById(R.id.person_change_password_button).performClick();
        // A successful change starts the login screen, and the SDK logins below prove that only
        // the new password works.
        ServerRule.waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        assertEquals(LoginActivityNew.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        assertFalse(rule.client.login(phone, "secret1"));
        assertTrue(rule.client.login(phone, "better2"));

        PersonalSettingsActivity settings = Robolectric.buildActivity(PersonalSettingsActivity.class).setup().get();
        // The language popup dims the screen until it closes, here as the back key closes it.
        settings.findViewById(R.id.person_language).performClick();
        // The window alpha is 0.5 while the popup is open and 1 after dismiss, compared with zero
        // tolerance.
        assertEquals(0.5f, settings.getWindow().getAttributes().alpha, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(1f, settings.getWindow().getAttributes().alpha, 0);
        settings.findViewById(R.id.person_language).performClick();
        // The English listener is called directly while the popup is open; it must start
        // MainActivity.
        settings.LanguageEnglishListener.onClick(settings.findViewById(R.id.person_language));
        ServerRule.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Activity again = Robolectric.buildActivity(PersonalSettingsActivity.class).setup().get();
        // The labels are read from a new activity, so the chosen language must reach screens built
        // afterwards.
        assertEquals("English", ((TextView) again.findViewById(R.id.language)).getText().toString());
        assertEquals("Log out", ((TextView) again.findViewById(R.id.person_logout)).getText().toString());
    }
}
