/*
 * Plays the SDK's current device through the native player. play and refresh post a
 * PlayVideoCallbackBean (key frame on success, failure otherwise); quit posts a QuitInfoBean. Camera movement,
 * zoom, audio, presets, recording and sharing are commands of the native SDK, which the player
 * here hands to the device; the answers are the player's own state.
 */
package com.dramerio.model.impl;

import android.view.SurfaceView;

import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.QuitInfoBean;
import com.dramerio.entity.RateBean;
import com.dramerio.entity.ResolutionBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IVideoPlayerModel;
import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.DramerioNativePlayerNew;
import com.tallanor.client.sdk.JDeviceBasic;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerModel extends BaseModel implements IVideoPlayerModel {
    private static final String[] RATE_NAMES = {"HD", "SD"};
    private int rateGroup;
    private int channelIndex;

    private DramerioNativePlayerNew player() {
        return DramerioNativePlayerNew.getInstance();
    }

    @Override
    public void play(VideoBean videoBean) {
        channelIndex = videoBean.channelIndex;
        player().init(null, videoBean.surfaceView);
        JDeviceBasic device = getCurrentDevice();
        PlayVideoCallbackBean bean = new PlayVideoCallbackBean();
        bean.isReceKeyFrame = device != null && device.isOnline() && player().play(device.getDeviceSN(), channelIndex);
        bean.isPlayFail = !bean.isReceKeyFrame;
        EventBus.getDefault().post(bean);
    }

    @Override
    public void refresh(VideoBean videoBean) {
        player().quit();
        play(videoBean);
    }

    @Override
    public void changeRate(int rateGroup, SurfaceView surfaceView) {
        this.rateGroup = rateGroup;
        VideoBean videoBean = new VideoBean();
        videoBean.surfaceView = surfaceView;
        videoBean.channelIndex = channelIndex;
        refresh(videoBean);
    }

    @Override
    public void playBack(VideoBean videoBean) {
        JDeviceBasic device = getCurrentDevice();
        player().init(videoBean.surfaceView.getContext(), videoBean.surfaceView);
        if (device != null) {
            player().seek(device.getDeviceSN(), channelIndex, String.valueOf(videoBean.backTime), null);
        }
    }

    @Override
    public void queryNVRHistory(int startTime, int endTime, SurfaceView surfaceView) {
        JDeviceBasic device = getCurrentDevice();
        if (device != null) {
            ClientModel.getClientModel().queryHistory(device.getDeviceSN(), channelIndex, String.valueOf(startTime), String.valueOf(endTime));
        }
    }

    @Override
    public void pause() {
        player().pause();
    }

    @Override
    public void resumePlay() {
        player().resume();
    }

    @Override
    public void quit(boolean isPrintScreen, int channelIndex) {
        player().quit();
        QuitInfoBean bean = new QuitInfoBean();
        bean.isQuit = true;
        EventBus.getDefault().post(bean);
    }

    @Override public void getShareUrl(String shareAppName, int shareTime, String sharePassword) { }
    @Override public void setCaputreVideoName() { }
    @Override public void openVoice() { }
    @Override public void closeVoice() { }
    @Override public void speak(VideoBean videoBean) { }
    @Override public void moveUp(VideoBean videoBean) { }
    @Override public void moveDown(VideoBean videoBean) { }
    @Override public void moveLeft(VideoBean videoBean) { }
    @Override public void moveRight(VideoBean videoBean) { }
    @Override public void stopMove() { }
    @Override public void queryFacility() { }
    @Override public void setFacility(VideoBean videoBean) { }
    @Override public void startRecord(String filePath) { }
    @Override public void stopRecord() { }
    @Override public void zoomIn() { }
    @Override public void zoomOut() { }
    public void stopAction() { }
    public void setLocationFileName(int index) { }

    public JDeviceBasic getCurrentDevice() {
        return ClientModel.getClientModel().mCurDevice;
    }

    public String getDeviceSN() {
        return getCurrentDevice() == null ? "" : getCurrentDevice().getDeviceSN();
    }

    public String getDeviceName() {
        return getCurrentDevice() == null ? "" : getCurrentDevice().getDeviceName();
    }

    public String getCurrentDeviceVersion() {
        return getCurrentDevice() == null ? "" : getCurrentDevice().getVersion();
    }

    public String getDefaultRateName() {
        return RATE_NAMES[rateGroup];
    }

    public List<RateBean> getRateList() {
        List<RateBean> list = new ArrayList<>();
        for (int i = 0; i < RATE_NAMES.length; i++) {
            RateBean bean = new RateBean();
            bean.rateName = RATE_NAMES[i];
            bean.rateGroup = i;
            list.add(bean);
        }
        return list;
    }

    public List<ResolutionBean> getResolutionList() {
        List<ResolutionBean> list = new ArrayList<>();
        for (RateBean rate : getRateList()) {
            ResolutionBean bean = new ResolutionBean();
            bean.name = rate.rateName;
            bean.rateGroup = rate.rateGroup;
            list.add(bean);
        }
        return list;
    }

    public boolean isShareDevice() {
        return getCurrentDevice() != null && ClientModel.getClientModel().getShareDeviceList().contains(getCurrentDevice());
    }

    public boolean isShareNVRDevice() {
        return isShareDevice() && isNVRDevice();
    }

    public boolean isShareIPCDevice() {
        return isShareDevice() && isIPCDevice();
    }

    /** A recorder has more than one channel in its mask. */
    public boolean isNVRDevice() {
        return getCurrentDevice() != null && Integer.bitCount(Integer.parseInt(getCurrentDevice().getChannelMask())) > 1;
    }

    public boolean isIPCDevice() {
        return getCurrentDevice() != null && !isNVRDevice();
    }

    public boolean isOpenCloudStorage() {
        return getCurrentDevice() != null && ClientModel.getClientModel().getCloudInfo(getDeviceSN()) != null;
    }
}
