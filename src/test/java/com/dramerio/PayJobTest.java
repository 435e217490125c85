/*
 * Exercises the pay screen's web page and its script bridge against the loopback server. The first
 * test fetches, over HTTP, the page the fragment loaded into the WebView and pulls the device
 * serial and the order buttons out of its HTML with regexes. It places each order through the SDK
 * and passes the answer to the fragment's bridge object, as the page's script does; each attempt
 * must show its toast, and both orders must then be listed unpaid. The other tests check link
 * routing, that a bridge answer arriving after the activity is destroyed shows nothing, and how
 * the WeChat result screen is resolved by an alias class name.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramerio.activity.PayActivity;
import com.dramerio.common.AppConfig;
import com.dramerio.fragment.PayFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.R;
import dramerio.tallanor.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job 8: the pay page comes from this machine; its Alipay and WeChat orders end unpaid, as the
 * billing stand-ins answer, and the order page lists them; WeChat's result
 * reaches its screen under the application id and ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Reads the whole response as UTF-8 text, and try-with-resources closes the stream even when
     * reading throws.
     */
    private static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void payPageOfThisMachineOrdersEndUnpaidAndAreListed() throws Exception {
        rule.loggedIn("13800000009");
        rule.ownDevice("CAM30", "porch");
        FragmentActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        PayFragment page = (PayFragment) pay.getSupportFragmentManager().getFragments().get(0);
        WebView web = (WebView) pay.findViewById(R.id.wv_view);
        // The WebView must have loaded the home page from the server ServerRule set, so the get
        // below reads the loopback server's page.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(AppConfig.serverUrl + "/app-page/home.html?"));
        String home = get(shadowOf(web).getLastLoadedUrl());

        // The web engine's part: each button's script orders through the server and calls the "adrObj" bridge.
        Matcher sn = Pattern.compile("&sn=(\\w+)&").matcher(home);
        assertTrue(sn.find());
        // Each match gives a plan name and a one-digit pay type; for example, order('month', '1')
        // gives plan month and type 1. Matches are taken in page order, one per loop round.
        Matcher button = Pattern.compile("order\\('(\\w+)', '(\\d)'\\)").matcher(home);
        // Expected toasts in button order: "取消支付" means payment cancelled, and "不支持微信支付或未安装微信"
        // means WeChat Pay is unsupported or WeChat is not installed.
        String[] told = {"取消支付", "不支持微信支付或未安装微信"};
        for (int i = 0; i < told.length; i++) {
            assertTrue(button.find());
            JSONObject order = rule.client.call("payorder", "sn", sn.group(1), "plan", button.group(1), "paytype", button.group(2));
            page.new JavaScriptObject(pay).orderPay(order.getString("payinfo"), button.group(2), order.getString("orderid"));
            // A fresh copy of i + 1 lets the lambda capture it: one toast is expected after round
            // 0 and two after round 1.
            int shown = i + 1;
            ServerRule.waitFor(() -> ShadowToast.shownToastCount() == shown);
            assertEquals(told[i], ShadowToast.getTextOfLatestToast());
        }
        // Reads whatever page the WebView loaded last, which the next line requires to be the
        // order page.
        String orders = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(AppConfig.serverUrl + "/app-page/order.html?"));
        // split returns one more piece than there are row matches, so subtracting 1 counts the
        // rows; 2 means one unpaid row for each pay type.
        assertEquals(2, orders.split("CAM30, month, (Alipay|WeChat), unpaid").length - 1);
    }

    @Test
    public void foreignLinksOpenOutsideAndAlipayAnswersAfterLeavingAreDropped() throws Exception {
        rule.loggedIn("13800000019");
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class).setup();
        PayFragment page = (PayFragment) c.get().getSupportFragmentManager().getFragments().get(0);
        WebView web = (WebView) c.get().findViewById(R.id.wv_view);
        WebViewClient links = shadowOf(web).getWebViewClient();
        String order = AppConfig.serverUrl + "/app-page/order.html?";
        // A link to this server's order page is kept in the WebView: the client reports the link
        // handled, and the WebView loads it.
        assertTrue(links.shouldOverrideUrlLoading(web, order));
        assertEquals(order, shadowOf(web).getLastLoadedUrl());
        // A foreign link is also reported as handled, but the WebView stays on the order page and
        // an activity is started with the link as its data.
        assertTrue(links.shouldOverrideUrlLoading(web, "https://example.com/"));
        assertEquals(order, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://example.com/", shadowOf(c.get()).getNextStartedActivity().getDataString());

        // Calls the bridge with arbitrary payinfo, pay type 1 and order id 7, then tears the
        // activity down before the work it posts can run.
        page.new JavaScriptObject(c.get()).orderPay("info", "1", "7");
        // Ends once something is queued on the main looper, or after 100 rounds of 10 ms.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        c.pause().stop().destroy();
        ServerRule.settle();
        // Even after settle has run the queued work, no toast may have been shown for the
        // destroyed activity.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void weixinResultReachesItsScreenUnderTheApplicationId() {
        // The intent names a class that differs from WXPayEntryActivity's own name, and resolving
        // it must yield an entry whose target activity is WXPayEntryActivity.
        Intent result = new Intent().setClassName(RuntimeEnvironment.getApplication(), "dramerio.CloudLens.wxapi.WXPayEntryActivity");
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(result, 0);
        assertEquals(WXPayEntryActivity.class.getName(), screen.activityInfo.targetActivity);
        Activity shown = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
        // With an intent that carries no extras, the screen must toast "支付失败" (payment failed) and
        // finish.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isFinishing());
    }
}
