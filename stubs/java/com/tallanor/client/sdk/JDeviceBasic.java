/* Stand-in for the device/cloud SDK: one device as the server lists it. */
package com.tallanor.client.sdk;

public class JDeviceBasic {
    private final String deviceSN, deviceName, deviceAutoId, channelMask, version;
    private final boolean online;

    public JDeviceBasic(String deviceSN, String deviceName, String deviceAutoId, String channelMask, String version, boolean online) {
        this.deviceSN = deviceSN;
        this.deviceName = deviceName;
        this.deviceAutoId = deviceAutoId;
        this.channelMask = channelMask;
        this.version = version;
        this.online = online;
    }

    public String getDeviceSN() { return deviceSN; }
    public String getDeviceName() { return deviceName; }
    public String getDeviceAutoId() { return deviceAutoId; }
    public String getChannelMask() { return channelMask; }
    public String getVersion() { return version; }
    public boolean isOnline() { return online; }
    /** Viewers of a shared device: this client once it plays. */
    public int getViewCount() { return DramerioNativePlayerNew.getInstance().isPlaying(deviceSN) ? 1 : 0; }
}
