/* Stand-in for the camera Wi-Fi config library: looks saved networks up through Android's Wi-Fi service. */
package com.linkcard.zerolink;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public class WifiAdmin {
    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The saved configuration whose SSID is the given name, or null. */
    public WifiConfiguration IsExsits(String ssid) {
        if (wifiManager.getConfiguredNetworks() == null) {
            return null;
        }
        for (WifiConfiguration c : wifiManager.getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(c.SSID)) {
                return c;
            }
        }
        return null;
    }
}
