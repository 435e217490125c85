/*
 * Server reply about the latest app version; isHasNewApp compares resultVersionCode.
 */
package com.dramerio.entity;

public class AppUpdateBean {
    public boolean isSuccess;
    public String resultVersion;
    public int resultVersionCode;
    public String resultUrl;
    public String resultDesc;
}
