/*
 * Plays the SDK's current device through the native player. play and refresh post a
 * PlayVideoCallbackBean (key frame on success, failure otherwise); quit posts a QuitInfoBean. Sound,
 * rate, recording and snapshots are the player's; talk, camera movement, zoom, presets and share
 * links are device commands, sent one after another off the UI thread. Each outcome is posted as a
 * VideoBean whose value tells it, a failure as a StatusBean with the SDK's last error.
 */
package com.dramerio.model.impl;

import android.view.SurfaceView;

import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.QuitInfoBean;
import com.dramerio.entity.RateBean;
import com.dramerio.entity.ResolutionBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.common.Utils;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IVideoPlayerModel;
import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.DramerioNativePlayerNew;
import com.tallanor.client.sdk.JDeviceBasic;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the last played channel and the rate group between calls. playBack and queryNVRHistory
 * read channelIndex as set by the latest play, not from their own arguments, so play must run
 * first for them to reach the intended channel.
 */
public class VideoPlayerModel extends BaseModel implements IVideoPlayerModel {
    /**
     * The index is the rate group: 0 names HD and 1 names SD. getRateList and getDefaultRateName
     * both look names up by that index.
     */
    private static final String[] RATE_NAMES = {"HD", "SD"};
    /** The player keeps its rate from one screen to the next. */
    private int rateGroup = DramerioNativePlayerNew.getInstance().getRate();
    /**
     * Channel of the last play call; changeRate reuses it when it rebuilds the stream.
     */
    private int channelIndex;
    /**
     * Static and single-threaded, so device commands from every instance run one at a time, in the
     * order submitted, off the UI thread.
     */
    private static final ExecutorService commands = Executors.newSingleThreadExecutor();
    /** The file name the next recording gets, chosen by setLocationFileName. */
    private String locationFileName = "record.mp4";

    private DramerioNativePlayerNew player() {
        return DramerioNativePlayerNew.getInstance();
    }

    @Override
    public void play(VideoBean videoBean) {
        // Stored before playing so that later refresh, changeRate, playBack and history queries
        // reuse this channel.
        channelIndex = videoBean.channelIndex;
        // The surface is bound before any check, so it is set even when the device turns out to be
        // missing or offline.
        player().init(null, videoBean.surfaceView);
        JDeviceBasic device = getCurrentDevice();
        PlayVideoCallbackBean bean = new PlayVideoCallbackBean();
        // Short-circuits: with no current device or an offline one, the native play is never
        // called and the bean reports failure.
        bean.isReceKeyFrame = device != null && device.isOnline() && player().play(device.getDeviceSN(), channelIndex);
        // The two flags are always opposites, so a listener may test either one.
        bean.isPlayFail = !bean.isReceKeyFrame;
        EventBus.getDefault().post(bean);
    }

    @Override
    public void refresh(VideoBean videoBean) {
        // Quitting first stops the running stream, then play binds the surface and starts again.
        player().quit();
        play(videoBean);
    }

    @Override
    public void changeRate(int rateGroup, SurfaceView surfaceView) {
        // Stored so getDefaultRateName reflects the choice, and set on the player before the
        // refresh so the new stream uses it.
        this.rateGroup = rateGroup;
        player().setRate(rateGroup);
        // A fresh bean carries only the surface and the remembered channel, which are the only
        // fields play reads.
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
            // backTime is passed as decimal text, for example 1500 becomes "1500". With no current
            // device the player is initialised but nothing is sought.
            player().seek(device.getDeviceSN(), channelIndex, String.valueOf(videoBean.backTime), null);
        }
    }

    @Override
    public void queryNVRHistory(int startTime, int endTime, SurfaceView surfaceView) {
        JDeviceBasic device = getCurrentDevice();
        if (device != null) {
            // Times are sent as decimal text. The answer is not read here and nothing is posted.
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
        // The snapshot is taken before quit, while the stream is still open, and its result is not
        // checked.
        if (isPrintScreen) {
            player().snapshot(getCaptureFileName());
        }
        player().quit();
        QuitInfoBean bean = new QuitInfoBean();
        // Posted whether or not a snapshot was taken.
        bean.isQuit = true;
        EventBus.getDefault().post(bean);
    }

    /** Posts an outcome: its value, or the SDK's last error when there is none. */
    private static void post(String value) {
        // A null value marks failure. In command, the error code is read on the same worker thread
        // as the failing call.
        if (value != null) {
            VideoBean bean = new VideoBean();
            bean.value = value;
            EventBus.getDefault().post(bean);
        } else {
            StatusBean status = new StatusBean();
            status.errorCode = ClientModel.getClientModel().mLastErrorCode;
            EventBus.getDefault().post(status);
        }
    }

    /** Sends a camera command in turn and posts the position and zoom it answers ("x, y, zoom"), or its presets. */
    private void command(final String cmd, final String arg) {
        // The serial number is read on the caller's thread, so a device change after this call
        // does not redirect a command already queued.
        final String sn = getDeviceSN();
        commands.execute(() -> {
            JSONObject a = ClientModel.getClientModel().deviceCommand(sn, cmd, arg);
            // Example: an answer with x 10, y -5 and zoom 2 posts "10, -5, 2". A "presets" command
            // posts the presets object as JSON text instead, and a null answer posts the last
            // error.
            post(a == null ? null : cmd.equals("presets") ? a.optJSONObject("presets").toString()
                    : a.optInt("x") + ", " + a.optInt("y") + ", " + a.optInt("zoom"));
        });
    }

    private String getCaptureFileName() {
        // No separator is added between the path and the SN. With no current device the name is
        // the path followed by ".jpg".
        return Utils.getCaptureVideoPath() + getDeviceSN() + ".jpg";
    }

    @Override
    public void getShareUrl(final String shareAppName, final int shareTime, final String sharePassword) {
        final String sn = getDeviceSN();
        // The server's link is posted as the value; a null link posts the last error.
        commands.execute(() -> post(ClientModel.getClientModel().getShareUrl(sn, shareAppName, shareTime, sharePassword)));
    }

    /** Saves the current picture as <capture path>/<SN>.jpg. */
    @Override
    public void setCaputreVideoName() {
        String path = getCaptureFileName();
        // The posted value is the file path, so the listener learns where the picture was saved.
        post(player().snapshot(path) ? path : null);
    }

    @Override
    public void openVoice() {
        voice(true);
    }

    @Override
    public void closeVoice() {
        voice(false);
    }

    private void voice(boolean on) {
        player().setVoice(on);
        // Posts the state the player reports after the change, "true" or "false", not the
        // requested state.
        post(String.valueOf(player().isVoiceOn()));
    }

    @Override
    public void speak(final VideoBean videoBean) {
        final String sn = getDeviceSN();
        // On success the posted value is the length sent, for example "320" for an audioLen of
        // 320.
        commands.execute(() -> post(ClientModel.getClientModel().talk(sn, videoBean.audiodata, videoBean.audioLen)
                ? String.valueOf(videoBean.audioLen) : null));
    }

    /**
     * Move arguments are "x,y" deltas: up is +step on y, down is -step, left is -step on x and
     * right is +step. For example, step 5 moving left sends "-5,0".
     */
    @Override public void moveUp(VideoBean videoBean) { command("move", "0," + videoBean.step); }
    @Override public void moveDown(VideoBean videoBean) { command("move", "0," + -videoBean.step); }
    @Override public void moveLeft(VideoBean videoBean) { command("move", -videoBean.step + ",0"); }
    @Override public void moveRight(VideoBean videoBean) { command("move", videoBean.step + ",0"); }
    /**
     * Sends the same "stop" command as stopAction.
     */
    @Override public void stopMove() { command("stop", ""); }
    @Override public void queryFacility() { command("presets", ""); }

    /** value "1" stores the current position as preset index; any other value moves back to it. */
    @Override
    public void setFacility(VideoBean videoBean) {
        // Example: value "1" with index "3" sends ("preset", "3"), while value "0" or null sends
        // ("goto", "3").
        command("1".equals(videoBean.value) ? "preset" : "goto", videoBean.index);
    }

    /** Records the stream to locationFileName in the folder filePath. */
    @Override
    public void startRecord(String filePath) {
        // File joins the folder and the name, for example "/rec" and "A1_2.mp4" give
        // "/rec/A1_2.mp4".
        String path = new File(filePath, locationFileName).getPath();
        post(player().startRecord(path) ? path : null);
    }

    @Override
    public void stopRecord() {
        // Posts only the file name, not the full path that startRecord posted. A
        // setLocationFileName call between start and stop changes the name reported here.
        post(player().stopRecord() ? locationFileName : null);
    }

    /**
     * Zoom steps one unit per call: "1" zooms in and "-1" zooms out.
     */
    @Override public void zoomIn() { command("zoom", "1"); }
    @Override public void zoomOut() { command("zoom", "-1"); }
    public void stopAction() { command("stop", ""); }

    /** The next recording is named <SN>_<index>.mp4. */
    public void setLocationFileName(int index) {
        // Example: SN "A1" and index 2 give "A1_2.mp4". The SN is read now, so a later device
        // change keeps the old name.
        locationFileName = getDeviceSN() + "_" + index + ".mp4";
    }

    public JDeviceBasic getCurrentDevice() {
        // Reads the SDK's shared current device each time, so it may be null, and every lookup in
        // this class checks for that.
        return ClientModel.getClientModel().mCurDevice;
    }

    public String getDeviceSN() {
        // With no current device these getters return an empty string rather than null.
        return getCurrentDevice() == null ? "" : getCurrentDevice().getDeviceSN();
    }

    public String getDeviceName() {
        return getCurrentDevice() == null ? "" : getCurrentDevice().getDeviceName();
    }

    public String getCurrentDeviceVersion() {
        return getCurrentDevice() == null ? "" : getCurrentDevice().getVersion();
    }

    public String getDefaultRateName() {
        // Indexes by the rate group, so 0 gives "HD" and 1 gives "SD".
        return RATE_NAMES[rateGroup];
    }

    /**
     * Built anew on each call, one bean per RATE_NAMES entry in index order.
     */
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
        // Mirrors getRateList one to one, copying each name and group.
        for (RateBean rate : getRateList()) {
            ResolutionBean bean = new ResolutionBean();
            bean.name = rate.rateName;
            bean.rateGroup = rate.rateGroup;
            list.add(bean);
        }
        return list;
    }

    public boolean isShareDevice() {
        // Membership is decided by the list's contains, that is, by the device objects' equals.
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
        // The mask string is parsed as a decimal int and its set bits are counted. For example,
        // "3" (binary 11) has two bits and counts as NVR, while "1" and "0" do not.
        return getCurrentDevice() != null && Integer.bitCount(Integer.parseInt(getCurrentDevice().getChannelMask())) > 1;
    }

    public boolean isIPCDevice() {
        // Any present device that does not count as NVR, with one or no channel bits, counts as
        // IPC.
        return getCurrentDevice() != null && !isNVRDevice();
    }

    public boolean isOpenCloudStorage() {
        // True as soon as the server returns any plan info for the current SN.
        return getCurrentDevice() != null && ClientModel.getClientModel().getCloudInfo(getDeviceSN()) != null;
    }
}
