/* Stand-in for Umeng social sign-in: hands out the service. */
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) { return new UMSocialService(); }
}
