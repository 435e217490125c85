/* Stand-in for Umeng's WeChat sign-in handler: registering it has no effect. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    public UMWXHandler(Context context, String appId, String appSecret) { }
    public void addToSocialSDK() { }
}
