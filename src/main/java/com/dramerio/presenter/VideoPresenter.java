/*
 * Front for live view, playback, two-way audio, camera movement and recording of a device,
 * forwarding every call to one VideoPlayerModel created with the presenter. Calls that carry
 * several values pack them into a fresh VideoBean per call, setting only the fields that request
 * needs, and the rest go straight through. Queries and a few actions reach the model through a
 * cast to VideoPlayerModel. The cast holds because the field is initialized to that class and
 * never reassigned here.
 */
package com.dramerio.presenter;

import android.view.SurfaceView;

import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.common.Utils;
import com.dramerio.entity.RateBean;
import com.dramerio.entity.ResolutionBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.model.IVideoPlayerModel;
import com.dramerio.model.impl.VideoPlayerModel;

import java.util.List;

public class VideoPresenter {

	/**
	 * Declared as the interface but always holding a VideoPlayerModel, which the casts below
	 * depend on. Assigning another implementation would make those casts throw ClassCastException.
	 */
	private IVideoPlayerModel videoPlayerModel = new VideoPlayerModel();

	public void play(SurfaceView surfaceView, int startIndex, int channelIndex) {
		VideoBean videoBean = new VideoBean();
		videoBean.startIndex = startIndex;
		videoBean.channelIndex = channelIndex;
		videoBean.surfaceView = surfaceView;
		videoPlayerModel.play(videoBean);
	}
	
	/**
	 * The null check returns an empty string instead of throwing; since the field is set at
	 * construction, the model's own value is what comes back.
	 */
	public String getDefaultRateName() {
		return (null != videoPlayerModel) ? ((VideoPlayerModel) videoPlayerModel).getDefaultRateName() : "";
	}

	public void getShareUrl(String shareAppName, int shareTime,
                            String sharePassword) {
		videoPlayerModel.getShareUrl(shareAppName, shareTime, sharePassword);
	}

	public String getDeviceSN() {
		return (null != videoPlayerModel) ? ((VideoPlayerModel) videoPlayerModel).getDeviceSN() : "";
	}
	
	public String getDeviceName() {
		return (null != videoPlayerModel) ? ((VideoPlayerModel) videoPlayerModel).getDeviceName() : "";
	}
	
	public String getCurrentDeviceVersion() {
		return (null != videoPlayerModel) ? ((VideoPlayerModel) videoPlayerModel).getCurrentDeviceVersion() : "";
	}
	
	public void quit(boolean isPrintScreen, int channelIndex) {
		videoPlayerModel.quit(isPrintScreen, channelIndex);
	}
	
	public void pause() {
		videoPlayerModel.pause();
	}
	
	public void setCaputreVideoName() {
		videoPlayerModel.setCaputreVideoName();
	}

	/**
	 * Unlike the string getters, the list and boolean queries have no null check and cast
	 * directly.
	 */
	public List<RateBean> getRateList() {
		return ((VideoPlayerModel) videoPlayerModel).getRateList();
	}

	/**
	 * The startIndex argument is not read and the bean's startIndex is always 0. So refresh(view,
	 * 5, 2) asks the model to restart channel 2 from index 0.
	 */
	public void refresh(SurfaceView surfaceView, int startIndex, int channelIndex) {
		VideoBean videoBean = new VideoBean();
		videoBean.startIndex = 0;
		videoBean.channelIndex = channelIndex;
		videoBean.surfaceView = surfaceView;
		videoPlayerModel.refresh(videoBean);
	}

	public void changeRate(int rateGroup, SurfaceView surfaceView) {
		videoPlayerModel.changeRate(rateGroup, surfaceView);
	}

	/**
	 * Only view, back time, back type and the cloud flag are set; startIndex and channelIndex are
	 * left as VideoBean creates them.
	 */
	public void playBackCurVideo(SurfaceView surfaceView,
			long backTime, int backType, boolean isCloudBackPlay) {
		VideoBean videoBean = new VideoBean();
		videoBean.surfaceView = surfaceView;
		videoBean.backTime = backTime;
		videoBean.backType = backType;
		videoBean.isCloudBackPlay = isCloudBackPlay;
		videoPlayerModel.playBack(videoBean);
	}

	public void openVoice() {
		videoPlayerModel.openVoice();
	}

	public void closeVoice() {
		videoPlayerModel.closeVoice();
	}

	/**
	 * audioLen is passed as its own field rather than derived from the array, so the count of
	 * bytes to use is whatever the caller gives.
	 */
	public void speak(byte[] audiodata, int audioLen) {
		VideoBean videoBean = new VideoBean();
		videoBean.audiodata = audiodata;
		videoBean.audioLen = audioLen;
		videoPlayerModel.speak(videoBean);
	}
	
	/**
	 * Each move method sends only the step value in a new bean; stopMove takes no arguments.
	 */
	public void moveUp(int step) {
		VideoBean videoBean = new VideoBean();
		videoBean.step = step;
		videoPlayerModel.moveUp(videoBean);
	}

	public void moveDown(int step) {
		VideoBean videoBean = new VideoBean();
		videoBean.step = step;
		videoPlayerModel.moveDown(videoBean);
	}

	public void moveLeft(int step) {
		VideoBean videoBean = new VideoBean();
		videoBean.step = step;
		videoPlayerModel.moveLeft(videoBean);
	}

	public void moveRight(int step) {
		VideoBean videoBean = new VideoBean();
		videoBean.step = step;
		videoPlayerModel.moveRight(videoBean);
	}
	
	public boolean isShareDevice() {
		return  ((VideoPlayerModel) videoPlayerModel).isShareDevice();
	}

	public boolean isShareNVRDevice() {
		return  ((VideoPlayerModel) videoPlayerModel).isShareNVRDevice();
	}

	public boolean isShareIPCDevice() {
		return  ((VideoPlayerModel) videoPlayerModel).isShareIPCDevice();
	}

	public boolean isNVRDevice() {
		return ((VideoPlayerModel) videoPlayerModel).isNVRDevice();
	}

	public boolean isIPCDevice() {
		return ((VideoPlayerModel) videoPlayerModel).isIPCDevice();
	}

	public void stopMove() {
		videoPlayerModel.stopMove();
	}

	/**
	 * Start and end times are plain ints and are logged before the query is forwarded.
	 */
	public void queryNVRHistory(int startTime, int endTime, SurfaceView surfaceView) {
		Utils.printLog("hb", "回放开始时间：" + startTime + " 结束时间：" + endTime);
		videoPlayerModel.queryNVRHistory(startTime, endTime, surfaceView);
	}

	public void setLocationFileName(int index) {
		((VideoPlayerModel)videoPlayerModel).setLocationFileName(index);
	}

	public boolean isOpenCloudStorage() {
		return ((VideoPlayerModel) videoPlayerModel).isOpenCloudStorage();
	}

	public JDeviceBasic getCurrentDevice() {
		return((VideoPlayerModel) videoPlayerModel).getCurrentDevice();
	}

	public void queryFacility() {
		Utils.printLog("hb", "查询设备预置位");
		videoPlayerModel.queryFacility();
	}

    /**
     * All five preset values are passed as unparsed strings for the model to interpret.
     */
    public void setFacility(String value, String index, String x, String y, String z) {
        VideoBean videoBean = new VideoBean();
        videoBean.value = value;
        videoBean.index = index;
        videoBean.x = x;
        videoBean.y = y;
        videoBean.z = z;
        videoPlayerModel.setFacility(videoBean);
    }

	public List<ResolutionBean> getResolutionList(){
		return ((VideoPlayerModel) videoPlayerModel).getResolutionList();
	}

	public void resumePlay(){
		videoPlayerModel.resumePlay();
	}

	public void startRecord(String filePath) {
		videoPlayerModel.startRecord(filePath);
	}

	public void stopRecord() {
		videoPlayerModel.stopRecord();
	}

	public void zoomIn(){
		videoPlayerModel.zoomIn();
	}

	public void stopAction(){
		((VideoPlayerModel) videoPlayerModel).stopAction();
	}

	public void zoomOut(){
		videoPlayerModel.zoomOut();
	}

}
