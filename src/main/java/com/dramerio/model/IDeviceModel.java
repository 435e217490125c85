/*
 * Device-list access for the user's own and shared devices: full lists, lists filtered by name,
 * refreshes, choosing the current playing device by index or serial, and a channel mask.
 */
package com.dramerio.model;

import com.tallanor.client.sdk.JDeviceBasic;

import java.util.List;

public interface IDeviceModel {
    List<JDeviceBasic> getDeviceList();

    List<JDeviceBasic> getShareDeviceList();

    List<JDeviceBasic> getSearchMyDeviceList(String devicename);

    List<JDeviceBasic> getSearchMyShareDeviceList(String devicename);

    void refreshMyDeviceList();

    void refreshShareDeviceList();

    void setCurrentPlayerVideoIndex(int type, int position);

    void setCurrentPayerVideoSN(int type, String sn);

    void refreshAllDeviceList();

    String getChannelMask();
}
