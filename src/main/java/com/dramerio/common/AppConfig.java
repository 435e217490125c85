package com.dramerio.common;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JAYClientCfg;

public class AppConfig {
    /** The cloud server's address, from the server_url setting. */
    public static String serverUrl = "";

    /** Initialises the device SDK with the OEM key and language. */
    public static boolean initSDK(JAYClientCfg cfg, String oemKey, String language) {
        cfg.setServerUrl(serverUrl);
        cfg.setOemKey(oemKey);
        cfg.setLanguage(language);
        return ClientModel.getClientModel().init(cfg);
    }
}
