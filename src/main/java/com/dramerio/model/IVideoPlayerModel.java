/*
 * Controls a device's video: playing, refreshing and quitting a stream on a SurfaceView, rate
 * changes, playback and history, sound, talk, camera moves and zoom, presets, snapshots, recording
 * and share links. VideoPlayerModel implements it. Every method returns void, so that class
 * reports outcomes as events it posts.
 */
package com.dramerio.model;

import android.view.SurfaceView;

import com.dramerio.entity.VideoBean;

public interface IVideoPlayerModel {
    void play(VideoBean videoBean);
    void getShareUrl(String shareAppName, int shareTime, String sharePassword);
    void quit(boolean isPrintScreen, int channelIndex);
    void pause();
    void setCaputreVideoName();
    void refresh(VideoBean videoBean);
    void changeRate(int rateGroup, SurfaceView surfaceView);
    void playBack(VideoBean videoBean);
    void openVoice();
    void closeVoice();
    void speak(VideoBean videoBean);
    void moveUp(VideoBean videoBean);
    void moveDown(VideoBean videoBean);
    void moveLeft(VideoBean videoBean);
    void moveRight(VideoBean videoBean);
    void stopMove();
    void queryNVRHistory(int startTime, int endTime, SurfaceView surfaceView);
    void queryFacility();
    void setFacility(VideoBean videoBean);
    void resumePlay();
    void startRecord(String filePath);
    void stopRecord();
    void zoomIn();
    void zoomOut();
}
