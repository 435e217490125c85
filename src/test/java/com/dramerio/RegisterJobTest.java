package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dramerio.activity.RegisterActivityNew;
import com.dramerio.activity.ResetPwdActivityNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.R;

/** Job 3: register with an auth code, then reset the password. */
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
        ServerRule.waitFor(() -> rule.server.sentAuthCode(phone) != null);
        ServerRule.type(register, R.id.etPwd, "first1");
        ServerRule.type(register, R.id.etAuthCode, "000000");
        register.findViewById(R.id.btnSubmit).performClick();
        ServerRule.settle();
        assertEquals("wrong auth code", ShadowToast.getTextOfLatestToast());
        ServerRule.type(register, R.id.etAuthCode, rule.server.sentAuthCode(phone));
        register.findViewById(R.id.btnSubmit).performClick();
        ServerRule.waitFor(register::isFinishing);
        assertTrue(register.isFinishing());
        assertTrue(rule.client.login(phone, "first1"));

        Activity reset = Robolectric.buildActivity(ResetPwdActivityNew.class).setup().get();
        ServerRule.type(reset, R.id.etUser, phone);
        reset.findViewById(R.id.btnAuthCode).performClick();
        ServerRule.settle();
        ServerRule.type(reset, R.id.etAuthCode, rule.server.sentAuthCode(phone));
        ServerRule.type(reset, R.id.etPwd, "second2");
        reset.findViewById(R.id.btnReset).performClick();
        ServerRule.waitFor(reset::isFinishing);
        assertFalse(rule.client.login(phone, "first1"));
        assertTrue(rule.client.login(phone, "second2"));
    }
}
