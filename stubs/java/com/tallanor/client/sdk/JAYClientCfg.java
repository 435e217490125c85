/* Stand-in for the device/cloud SDK: its start-up settings. */
package com.tallanor.client.sdk;

public class JAYClientCfg {
    private String localPath, oemKey, language, serverUrl;
    private int flag;

    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getLocalPath() { return localPath; }
    public void setFlag(int flag) { this.flag = flag; }
    public int getFlag() { return flag; }
    public void setOemKey(String oemKey) { this.oemKey = oemKey; }
    public String getOemKey() { return oemKey; }
    public void setLanguage(String language) { this.language = language; }
    public String getLanguage() { return language; }
    public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }
    public String getServerUrl() { return serverUrl; }
}
