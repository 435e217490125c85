/* Stand-in for the WeChat SDK: a response. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_UNSUPPORT = -5;
    }
    /**
     * Starts out as an unsupported, unpaid result here, whereas the WeChat SDK's BaseResp is
     * abstract and its fields are set by WeChat.
     */
    public int errCode = ErrCode.ERR_UNSUPPORT;
    public String errStr = "WeChat pay is not available";
    public int getType() { return 5; }
}
