package com.dramerio;

import static org.robolectric.Shadows.shadowOf;

import com.dramerio.common.AppConfig;
import com.dramerio.common.UIHelper;
import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JAYClientCfg;

import cloudserver.CloudServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the stubs/ cloud server on a free loopback port and points the app's server setting at it. */
public class ServerRule extends ExternalResource {
    public CloudServer server;
    public final ClientModel client = ClientModel.getClientModel();

    @Override
    protected void before() throws Exception {
        server = new CloudServer(0);
        int port = server.start();
        UIHelper.getApp_loadProperties(RuntimeEnvironment.getApplication()).setProperty("pay_url", "http://127.0.0.1:" + port);
        AppConfig.serverUrl = "http://127.0.0.1:" + port;
        AppConfig.initSDK(new JAYClientCfg(), "", "chs");
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Registers an account through the SDK, with the auth code the server sent. */
    public void register(String user, String pwd) {
        client.getRegisterCode(user, "phone");
        client.register(user, pwd, server.sentAuthCode(user));
    }

    /** Registers an account and logs the SDK in with it. */
    public void loggedIn(String user) {
        register(user, "secret1");
        client.login(user, "secret1");
    }

    /** Puts a camera online, adds it to the logged-in account and makes it the SDK's current device. */
    public void ownDevice(String sn, String name) {
        server.putDeviceOnline(sn);
        client.addDevice(sn, name);
        client.refreshDeviceList();
        client.SetCurDevice(0, sn);
    }

    /** Types text into an activity's field. */
    public static void type(android.app.Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the screen an intent names, as the host does for a started activity. */
    public static android.app.Activity open(android.content.Intent intent) throws Exception {
        return org.robolectric.Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), intent).setup().get();
    }

    /** Lets pending calls and posted work finish. */
    public static void settle() throws Exception {
        waitFor(() -> false);
    }

    /** Lets the main looper run (background calls post back to it) until done holds or 5 s pass. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
