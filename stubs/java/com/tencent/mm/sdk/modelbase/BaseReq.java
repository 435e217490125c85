/* Stand-in for the WeChat SDK: a request. */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public int getType() { return 0; }
}
