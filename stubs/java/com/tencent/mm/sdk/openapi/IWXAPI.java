/* Stand-in for the WeChat SDK: WeChat is not installed here, so no payment is made; a result is always unpaid. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class IWXAPI {
    public boolean registerApp(String appId) { return false; }
    public boolean isWXAppInstalled() { return false; }
    public int getWXAppSupportAPI() { return 0; }
    public boolean sendReq(BaseReq req) { return false; }
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        handler.onResp(new BaseResp());
        return true;
    }
}
