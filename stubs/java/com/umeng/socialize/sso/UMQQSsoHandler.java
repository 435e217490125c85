/* Stand-in for Umeng's QQ sign-in handler: registering it has no effect. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) { }
    public void addToSocialSDK() { }
}
