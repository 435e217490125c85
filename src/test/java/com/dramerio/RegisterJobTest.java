/*
 * Walks the registration and password-reset screens against the loopback server, reading the auth
 * codes the server records as sent. The phone flow first submits a wrong code and then the right
 * one. It confirms the account through the SDK client, resets the password and checks that only
 * the new password works. The e-mail flow starts from the login screen and follows each started
 * activity with ServerRule.open. It rejects an incomplete address before any request reaches the
 * server, and ends with a login that starts the main screen.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.RegisterActivityNew;
import com.dramerio.activity.ResetPwdActivityNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.R;

/** Job 3: register with an auth code by phone or e-mail, then reset the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void registerThenResetPassword() throws Exception {
        String phone = "13800000003";
        Activity register = Robolectric.buildActivity(RegisterActivityNew.class).setup().get();
        ServerRule.type(register, R.id.etPhone, phone);
        register.findViewById(R.id.btnGetCode).performClick();
        // sentAuthCode stays null until the server has handled the request, so this waits for the
        // request itself, not for the UI.
        ServerRule.waitFor(() -> rule.server.sentAuthCode(phone) != null);
        // Once the code is sent and the countdown has run out, the number can be changed again.
        String sent = register.getString(R.string.message_forget_password_validate_6);
        // The code-sent toast must also appear before the clock jump below.
        ServerRule.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper's clock by 62 s without real waiting; the two enabled checks
        // require the countdown to be over by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertTrue(register.findViewById(R.id.btnGetCode).isEnabled());
        assertTrue(register.findViewById(R.id.etPhone).isEnabled());
        ServerRule.type(register, R.id.etPwd, "first1");
        // The server rejects "000000", so the toast must carry its message while the screen stays
        // open.
        ServerRule.type(register, R.id.etAuthCode, "000000");
        register.findViewById(R.id.btnSubmit).performClick();
        ServerRule.settle();
        assertEquals("wrong auth code", ShadowToast.getTextOfLatestToast());
        // Only the code field changes; the phone and password keep the text already typed.
        ServerRule.type(register, R.id.etAuthCode, rule.server.sentAuthCode(phone));
        register.findViewById(R.id.btnSubmit).performClick();
        ServerRule.waitFor(register::isFinishing);
        assertTrue(register.isFinishing());
        // Logging in through the SDK rather than the UI proves the server stored the password
        // typed on the screen.
        assertTrue(rule.client.login(phone, "first1"));

        Activity reset = Robolectric.buildActivity(ResetPwdActivityNew.class).setup().get();
        ServerRule.type(reset, R.id.etUser, phone);
        reset.findViewById(R.id.btnAuthCode).performClick();
        ServerRule.settle();
        // sentAuthCode is read again after the reset screen's own request.
        ServerRule.type(reset, R.id.etAuthCode, rule.server.sentAuthCode(phone));
        ServerRule.type(reset, R.id.etPwd, "second2");
        reset.findViewById(R.id.btnReset).performClick();
        ServerRule.waitFor(reset::isFinishing);
        // After the reset, the old password must fail and the new one must succeed.
        assertFalse(rule.client.login(phone, "first1"));
        assertTrue(rule.client.login(phone, "second2"));
    }

    @Test
    public void eMailAddressesRegisterFromTheLoginScreenAndLogIn() throws Exception {
        // Each address runs the whole flow on fresh activities, so the second round proves it also
        // works once another e-mail account exists.
        for (String email : new String[]{"carol@example.com", "dave@example.org"}) {
            Activity login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
            login.findViewById(R.id.tvRegister).performClick();
            Activity register = ServerRule.open(shadowOf(login).getNextStartedActivity());
            register.findViewById(R.id.tvEmailRegister).performClick();
            Activity byEmail = ServerRule.open(shadowOf(register).getNextStartedActivity());
            // "carol@" has no domain. The toast is checked right after the click, before any
            // settle, and the null from sentAuthCode shows that no request reached the server.
            ServerRule.type(byEmail, R.id.etEmail, "carol@");
            byEmail.findViewById(R.id.btnGetCode).performClick();
            assertEquals(byEmail.getString(R.string.message_error_21), ShadowToast.getTextOfLatestToast());
            ServerRule.settle();
            assertNull(rule.server.sentAuthCode("carol@"));

            ServerRule.type(byEmail, R.id.etEmail, email);
            byEmail.findViewById(R.id.btnGetCode).performClick();
            ServerRule.waitFor(() -> rule.server.sentAuthCode(email) != null);
            ServerRule.type(byEmail, R.id.etAuthCode, rule.server.sentAuthCode(email));
            ServerRule.type(byEmail, R.id.etPwd, "mail12");
            byEmail.findViewById(R.id.btnSubmit).performClick();
            ServerRule.waitFor(byEmail::isFinishing);
            assertEquals(byEmail.getString(R.string.message_register_complete_4), ShadowToast.getTextOfLatestToast());

            // The login activity from the start of the round is reused; typing into it directly
            // and logging in must start MainActivity.
            ServerRule.type(login, R.id.edtUserName, email);
            ServerRule.type(login, R.id.edtUserPwd, "mail12");
            login.findViewById(R.id.btnLogin).performClick();
            ServerRule.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
