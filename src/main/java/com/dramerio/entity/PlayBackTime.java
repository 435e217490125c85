/*
 * One playback span with start and end times, its hour and minute, and a playing flag.
 */
package com.dramerio.entity;

public class PlayBackTime {
    public int startTime;
    public int endTime;
    public int hour;
    public int minute;
    public boolean isPlay;
}
