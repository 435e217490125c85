/*
 * Runs a request's SDK call off the main thread, chosen by its request id, and hands the outcome
 * to the response handler. Requests run one after another on one worker, so their outcomes arrive
 * in the order they were made.
 */
package com.dramerio.network;

import com.dramerio.entity.QueryCloudStorageParameterBean;
import com.tallanor.client.model.ClientModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestUtils {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void request(final RequestInfo info, final ResponseExecuter executer, final ResponseHandler handler) {
        executer.onBeforeRequest(info.requestId);
        worker.execute(() -> {
            try {
                handler.onSuccess(call(info));
            } catch (Exception e) {
                handler.onError(e);
            }
        });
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
