/*
 * Mixed playback, talk and control fields; VideoPlayerFragment shows only value, as the outcome of
 * the last control used.
 */
package com.dramerio.entity;

public class VideoBean {
    public android.view.SurfaceView surfaceView;
    public int startIndex;
    public int channelIndex;
    public long backTime;
    public int backType;
    public boolean isCloudBackPlay;
    public byte[] audiodata;
    public int audioLen;
    public int step;
    public String value;
    public String index;
    public String x;
    public String y;
    public String z;
}
