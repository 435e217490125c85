/*
 * Stand-in for the SDK's native video player: it decodes and draws nothing, but keeps the state
 * that its calls set (device, channel, time range, playing or paused) so the app can follow it.
 * When a playback starts showing, or shows again on resume, it tells the context it was given
 * with the SDK's broadcast "com.dramerio.exception". Sound and rate are its state; a recording
 * writes the stream's description to the file given, and a snapshot saves the surface's picture
 * (blank, as nothing is drawn) as a JPEG. A failure is the SDK's last error.
 */
package com.tallanor.client.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.tallanor.client.model.ClientModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DramerioNativePlayerNew {
    public static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;
    private static final DramerioNativePlayerNew instance = new DramerioNativePlayerNew();
    private SurfaceView view;
    private Context context;
    private String deviceSN;
    private int channel;
    private String startTime, endTime;
    private int state = STOPPED;
    private boolean voice;
    private int rate;
    private OutputStream record;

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
        if (ok) {
            showing();
        }
        return ok;
    }

    /** Tells the context it was given, if any, that a playback shows. */
    private void showing() {
        if (context != null) {
            context.sendBroadcast(new Intent("com.dramerio.exception"));
        }
    }

    public void pause() {
        if (state == PLAYING) {
            state = PAUSED;
        }
    }

    /** Plays paused playback again; a context that was given hears that it shows, as after seek. */
    public void resume() {
        if (state == PAUSED) {
            state = PLAYING;
            showing();
        }
    }

    /** Stops the stream; the surface stays set up for the next play or seek. */
    public void quit() {
        state = STOPPED;
    }

    public void setVoice(boolean on) {
        voice = on;
    }

    public boolean isVoiceOn() {
        return voice;
    }

    /** The rate group the next play streams at. */
    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    /** Starts writing the playing stream to the file. */
    public boolean startRecord(String path) {
        try {
            if (state != PLAYING) {
                throw new IOException("not playing");
            }
            new File(path).getParentFile().mkdirs();
            record = new FileOutputStream(path);
            record.write(("record " + deviceSN + " channel " + channel + " rate " + rate + " from " + System.currentTimeMillis() + "\n").getBytes());
            return true;
        } catch (IOException e) {
            return fail(e);
        }
    }

    public boolean stopRecord() {
        try (OutputStream out = record) {
            if (out == null) {
                throw new IOException("not recording");
            }
            record = null;
            out.write(("to " + System.currentTimeMillis() + "\n").getBytes());
            return true;
        } catch (IOException e) {
            return fail(e);
        }
    }

    /** Saves the surface's current picture as a JPEG file. */
    public boolean snapshot(String path) {
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            Bitmap picture = Bitmap.createBitmap(Math.max(1, view == null ? 1 : view.getWidth()),
                    Math.max(1, view == null ? 1 : view.getHeight()), Bitmap.Config.ARGB_8888);
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return fail(e);
        }
    }

    private static boolean fail(IOException e) {
        ClientModel.getClientModel().mLastErrorCode = 7;
        ClientModel.getClientModel().mLastErrorDesc = String.valueOf(e.getMessage());
        return false;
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
