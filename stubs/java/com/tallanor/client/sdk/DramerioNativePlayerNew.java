/*
 * Stand-in for the SDK's native video player: it decodes and draws nothing, but keeps the state
 * that its calls set (device, channel, time range, playing or paused) so the app can follow it.
 * When a playback starts showing it tells the context it was given with the SDK's broadcast
 * "com.dramerio.exception".
 */
package com.tallanor.client.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

public class DramerioNativePlayerNew {
    public static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;
    private static final DramerioNativePlayerNew instance = new DramerioNativePlayerNew();
    private SurfaceView view;
    private Context context;
    private String deviceSN;
    private int channel;
    private String startTime, endTime;
    private int state = STOPPED;

    public static DramerioNativePlayerNew getInstance() {
        return instance;
    }

    public void init(Context context, SurfaceView view) {
        this.view = view;
        this.context = context;
    }

    /** Live view of a channel; false without a surface to show it on. */
    public boolean play(String sn, int channel) {
        if (view == null) {
            return false;
        }
        deviceSN = sn;
        this.channel = channel;
        startTime = endTime = null;
        state = PLAYING;
        return true;
    }

    /** Plays back the recording between the two times (seconds, as strings). */
    public boolean seek(String sn, int channel, String startTime, String endTime) {
        boolean ok = play(sn, channel);
        this.startTime = startTime;
        this.endTime = endTime;
        if (ok && context != null) {
            context.sendBroadcast(new Intent("com.dramerio.exception"));
        }
        return ok;
    }

    public void pause() {
        if (state == PLAYING) {
            state = PAUSED;
        }
    }

    public void resume() {
        if (state == PAUSED) {
            state = PLAYING;
        }
    }

    /** Stops the stream; the surface stays set up for the next play or seek. */
    public void quit() {
        state = STOPPED;
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying(String sn) {
        return state == PLAYING && sn != null && sn.equals(deviceSN);
    }

    public String getStartTime() {
        return startTime;
    }

    public int getChannel() {
        return channel;
    }
}
