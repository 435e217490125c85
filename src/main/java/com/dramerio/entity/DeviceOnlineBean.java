/*
 * Holds a single success flag for a device online check.
 */
package com.dramerio.entity;

public class DeviceOnlineBean {
    public boolean isSuccess;
}
