package com.dramerio.network;

/** Receives the stages of a request that RequestUtils runs. */
public interface ResponseExecuter {
    void onBeforeRequest(String requestId);

    boolean onResponseSuccess(boolean status, String requestId);

    boolean onResponseError(Throwable e, String errorResponse, String requestId);

    boolean onFinishRequest(String requestId);
}
