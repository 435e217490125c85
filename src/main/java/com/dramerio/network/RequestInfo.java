package com.dramerio.network;

import com.dramerio.entity.DeviceBean;
import com.dramerio.entity.QueryCloudStorageParameterBean;

/** One request: its id, who gets the answer, and the values it carries. */
public class RequestInfo {
    public String requestId;
    public ResponseExecuter executer;
    public DeviceBean deviceBean;
    public QueryCloudStorageParameterBean queryCloudStorageParameterBean;
}
