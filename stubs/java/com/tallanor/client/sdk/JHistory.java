/* Stand-in for the device/cloud SDK: one recorded segment, in seconds since the epoch. */
package com.tallanor.client.sdk;

public class JHistory {
    private final int startTime, endTime;

    public JHistory(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getStartTime() { return startTime; }
    public int getEndTime() { return endTime; }
}
