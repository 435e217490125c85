/*
 * Carries one request's outcome from a worker thread to the main looper. There its executer gets
 * the success or error callback.
 */
package com.dramerio.network;

import android.os.Handler;
import android.os.Looper;

/** Hands a request's outcome to its executer on the main thread. */
public class ResponseHandler extends Handler {
    private final RequestInfo requestInfo;

    public ResponseHandler(RequestInfo requestInfo) {
        super(Looper.getMainLooper());
        this.requestInfo = requestInfo;
    }

    public void onSuccess(final boolean status) {
        // onFinishRequest runs in the same posted task right after the result callback, so it
        // always follows it.
        post(() -> {
            requestInfo.executer.onResponseSuccess(status, requestInfo.requestId);
            requestInfo.executer.onFinishRequest(requestInfo.requestId);
        });
    }

    public void onError(final Throwable e) {
        post(() -> {
            requestInfo.executer.onResponseError(e, String.valueOf(e.getMessage()), requestInfo.requestId);
            requestInfo.executer.onFinishRequest(requestInfo.requestId);
        });
    }
}
