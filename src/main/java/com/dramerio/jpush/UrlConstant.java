package com.dramerio.jpush;

import com.tallanor.client.model.ClientModel;

/** Addresses on the cloud server that the app calls directly. */
public class UrlConstant {
    public static String getUrlList() {
        return ClientModel.getClientModel().getServerUrl() + "/message/list";
    }
}
