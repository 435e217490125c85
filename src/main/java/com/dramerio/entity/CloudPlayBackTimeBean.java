/*
 * Cloud playback time spans kept as two arrays of start and end times, with a success flag.
 */
package com.dramerio.entity;

public class CloudPlayBackTimeBean {
    public boolean isSuccess;
    public int[] startTimeArr;
    public int[] endTimeArr;
}
