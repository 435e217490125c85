package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.MainActivity;
import com.tallanor.client.model.ClientModel;

import cloudserver.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dramerio.tallanor.R;

/** Job 2: a registered account logs in from the login screen and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private CloudServer server;

    @Before
    public void startServer() throws Exception {
        // The server_url setting points at this machine's port 8686.
        server = new CloudServer(8686);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void waitFor(LoginActivityNew activity, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    @Test
    public void registeredAccountLogsInAndReachesMain() throws Exception {
        ActivityController<LoginActivityNew> c = Robolectric.buildActivity(LoginActivityNew.class).setup();
        LoginActivityNew activity = c.get();
        ClientModel client = ClientModel.getClientModel();
        assertTrue(client.getRegisterCode("13800000000", "phone"));
        // The auth code the server sent is the one it answered with.
        String code = client.call("authcode", "username", "13800000000").optString("authcode");
        assertTrue(client.register("13800000000", "secret1", code));

        ((EditText) activity.findViewById(R.id.edtUserName)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.edtUserPwd)).setText("wrong1");
        activity.findViewById(R.id.btnLogin).performClick();
        waitFor(activity, () -> client.mLastErrorCode == 10005);
        assertEquals(10005, client.mLastErrorCode);

        ((EditText) activity.findViewById(R.id.edtUserPwd)).setText("secret1");
        activity.findViewById(R.id.btnLogin).performClick();
        waitFor(activity, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
