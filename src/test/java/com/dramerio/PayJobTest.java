package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import android.support.v4.app.FragmentActivity;

import com.dramerio.activity.PayActivity;
import com.dramerio.fragment.PayFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.wxapi.WXPayEntryActivity;

/**
 * Job 8: the pay page's Alipay order ends unpaid, as the billing stand-in answers; WeChat's result
 * reaches its screen under the application id and ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void alipayOrderEndsUnpaid() throws Exception {
        rule.loggedIn("13800000009");
        FragmentActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        PayFragment page = (PayFragment) pay.getSupportFragmentManager().getFragments().get(0);
        // What the page's script calls through its "adrObj" bridge.
        page.new JavaScriptObject(pay).orderPay("order info", "1", "order1");
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weixinResultReachesItsScreenUnderTheApplicationId() {
        Intent result = new Intent().setClassName(RuntimeEnvironment.getApplication(), "dramerio.CloudLens.wxapi.WXPayEntryActivity");
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(result, 0);
        assertEquals(WXPayEntryActivity.class.getName(), screen.activityInfo.targetActivity);
        Activity shown = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isFinishing());
    }
}
