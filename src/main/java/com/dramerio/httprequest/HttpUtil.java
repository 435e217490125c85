/*
 * One shared OkHttp client with default settings, created when the class loads.
 */
package com.dramerio.httprequest;

import okhttp3.OkHttpClient;

public class HttpUtil {
    public static final OkHttpClient okHttpClient = new OkHttpClient();
}
