/*
 * Device-list refresh result: the user's own and shared devices as SDK JDeviceBasic lists, with
 * one success flag per refresh kind.
 */
package com.dramerio.entity;

public class DeviceBean {
    public boolean isSuccess;
    public boolean isReFreshAllDevice;
    public boolean isRefreshMyDeviceSuccess;
    public boolean isRefreshShareDeviceSuccess;
    public java.util.List<com.tallanor.client.sdk.JDeviceBasic> myDeviceList;
    public java.util.List<com.tallanor.client.sdk.JDeviceBasic> myShareDeviceList;
}
