/*
 * Runs a request's SDK call off the main thread, chosen by its request id, and hands the outcome
 * to the response handler.
 */
package com.dramerio.network;

import com.dramerio.entity.QueryCloudStorageParameterBean;
import com.tallanor.client.model.ClientModel;

public class RequestUtils {
    public static void request(final RequestInfo info, final ResponseExecuter executer, final ResponseHandler handler) {
        executer.onBeforeRequest(info.requestId);
        new Thread(() -> {
            try {
                handler.onSuccess(call(info));
            } catch (Exception e) {
                handler.onError(e);
            }
        }).start();
    }

    private static boolean call(RequestInfo info) {
        ClientModel client = ClientModel.getClientModel();
        switch (info.requestId) {
            case "refreshDeviceList":
                return client.refreshDeviceList();
            case "GetUserInfoBean":
                return client.GetUserInfo();
            case "querycloudstoragetimelist":
                QueryCloudStorageParameterBean p = info.queryCloudStorageParameterBean;
                return client.queryHistory(p.deviceSN, p.channel, p.startTime, p.endTime);
            default:
                throw new IllegalArgumentException("unknown request " + info.requestId);
        }
    }
}
