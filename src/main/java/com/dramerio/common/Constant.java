package com.dramerio.common;

import com.dramerio.entity.AppUpdateBean;
import com.tallanor.client.sdk.JUserInfo;

public class Constant {
    /** Update info fetched once per process by the login screen. */
    public static AppUpdateBean appUpdateBean;
    /** The logged-in user's info, set when it is loaded. */
    public static JUserInfo userinfo;
}
