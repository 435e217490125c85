/*
 * Inputs for a cloud-storage query: device serial, channel, time range, and the context and video
 * view to use.
 */
package com.dramerio.entity;

public class QueryCloudStorageParameterBean {
    public String deviceSN;
    public int channel;
    public String startTime;
    public String endTime;
    public android.content.Context context;
    public com.dramerio.xview.MyVideoView surfaceView;
}
