/*
 * Live video of the current device through VideoPresenter: plays on a surface, pause/resume toggles
 * with the stream's state, and back quits the player and closes the screen. One button per control
 * (sound, hold-to-talk, hold-to-move, zoom, record, snapshot, rate, preset, share); the line under
 * them shows the outcome of the last one used.
 */
package com.dramerio.fragment;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.activity.AbstractBaseActivity;
import com.dramerio.common.Utils;
import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.RateBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.VideoPresenter;
import com.tallanor.client.model.ClientModel;

import java.util.List;

import dramerio.tallanor.R;

/**
 * VideoBean, StatusBean and PlayVideoCallbackBean events reach the onEventMainThread handlers only
 * between registration in onCreateView and unregistration in onDestroyView.
 */
public class VideoPlayerFragment extends BaseFragment {
    /**
     * One presenter per fragment; onDestroyView quits its stream.
     */
    private final VideoPresenter videoPresenter = new VideoPresenter();
    /**
     * Filled by newInstance before the view is created, and read by onCreateView.
     */
    private int channelIndex;
    /**
     * isPaused follows only the pause button's own toggles and starts as playing; stream events
     * never change it.
     */
    private boolean isOnline, isShare, isPaused;
    private String deviceName;
    private TextView tvState;
    private Button btnPause;
    /**
     * STEP is the step passed to each move call and PRESET the preset slot. SHARE_SECONDS is
     * 86400, a day in seconds. TALK_BYTES of 3200 is 0.2 s of 8 kHz 16-bit mono audio (16000 bytes
     * a second).
     */
    private static final int STEP = 1, PRESET = 1, SHARE_SECONDS = 24 * 3600, TALK_BYTES = 3200;
    private SurfaceView surface;
    private TextView tvOutcome;
    /** The label of the control last used; its outcome is shown after it. */
    private String lastAction = "";
    /**
     * recordAsked is true only while the record button's handler runs, so VideoBean events from
     * other controls do not flip isRecording.
     */
    private boolean isVoiceOn, isRecording, recordAsked;
    private Button btnRecord;
    /**
     * The rate button shows the entry after rateIndex; records counts recordings started so far.
     */
    private int rateIndex, records;
    private AudioRecord audioRecord;

    /**
     * Fields are set directly, and isShare stays false unless setIsShare is called.
     */
    public static VideoPlayerFragment newInstance(int channelIndex, boolean isOnline, String deviceName) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.channelIndex = channelIndex;
        fragment.isOnline = isOnline;
        fragment.deviceName = deviceName;
        return fragment;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_player, container, false);
        ((TextView) view.findViewById(R.id.tvDeviceName)).setText(deviceName);
        tvState = (TextView) view.findViewById(R.id.tvPlayState);
        btnPause = (Button) view.findViewById(R.id.btnPause);
        btnPause.setOnClickListener(v -> {
            if (isPaused) {
                videoPresenter.resumePlay();
            } else {
                videoPresenter.pause();
            }
            // The flag flips after the presenter call, so the labels describe the new state.
            isPaused = !isPaused;
            tvState.setText(isPaused ? R.string.paused : R.string.playing);
            btnPause.setText(isPaused ? R.string.resume : R.string.pause);
        });
        surface = (SurfaceView) view.findViewById(R.id.surfacePlayVideo);
        tvOutcome = (TextView) view.findViewById(R.id.tvOutcome);
        initControls();
        // Registered before play so that the first playback event is handled.
        EventBus.getDefault().register(this);
        // Offline devices are not played, and the pause button stays disabled.
        if (isOnline) {
            tvState.setText(R.string.loading);
            videoPresenter.play(surface, 0, channelIndex);
        } else {
            tvState.setText(R.string.offline);
            btnPause.setEnabled(false);
        }
        return view;
    }

    private void initControls() {
        final Button voice = (Button) view.findViewById(R.id.btnVoice);
        click(voice, () -> {
            if (isVoiceOn) {
                videoPresenter.closeVoice();
            } else {
                videoPresenter.openVoice();
            }
            // The button then names the next action: sound off while voice is on.
            isVoiceOn = !isVoiceOn;
            voice.setText(isVoiceOn ? R.string.sound_off : R.string.sound_on);
        });
        // Talk records while the button is held and sends the audio on release.
        hold(R.id.btnTalk, this::startTalk, this::stopTalk);
        // Each direction moves while held, and releasing or cancelling the touch stops movement.
        hold(R.id.btnUp, () -> videoPresenter.moveUp(STEP), videoPresenter::stopMove);
        hold(R.id.btnDown, () -> videoPresenter.moveDown(STEP), videoPresenter::stopMove);
        hold(R.id.btnLeft, () -> videoPresenter.moveLeft(STEP), videoPresenter::stopMove);
        hold(R.id.btnRight, () -> videoPresenter.moveRight(STEP), videoPresenter::stopMove);
        click(view.findViewById(R.id.btnZoomIn), videoPresenter::zoomIn);
        click(view.findViewById(R.id.btnZoomOut), videoPresenter::zoomOut);
        btnRecord = (Button) view.findViewById(R.id.btnRecord);
        click(btnRecord, () -> {
            recordAsked = true; // its outcome arrives before the call returns, as it is posted on this thread
            if (isRecording) {
                videoPresenter.stopRecord();
            } else {
                // Pre-increment numbers the recordings 1, 2, 3 and so on, starting from the first
                // press.
                videoPresenter.setLocationFileName(++records);
                videoPresenter.startRecord(Utils.getCaptureVideoPath());
            }
            recordAsked = false;
        });
        click(view.findViewById(R.id.btnSnapshot), videoPresenter::setCaputreVideoName);
        final List<RateBean> rates = videoPresenter.getRateList();
        final Button rate = (Button) view.findViewById(R.id.btnRate);
        // The default rate is matched by name and its rateGroup becomes the start position; with
        // no match the start stays 0.
        for (RateBean bean : rates) {
            if (bean.rateName.equals(videoPresenter.getDefaultRateName())) {
                rateIndex = bean.rateGroup;
            }
        }
        // The button names the rate that a press switches to: with three rates and rateIndex 2, it
        // shows the entry at (2 + 1) % 3 = 0.
        rate.setText(rates.get((rateIndex + 1) % rates.size()).rateName);
        click(rate, () -> {
            // Moves cyclically, applies that entry's rateGroup, then relabels the button with the
            // entry after it.
            rateIndex = (rateIndex + 1) % rates.size();
            videoPresenter.changeRate(rates.get(rateIndex).rateGroup, surface);
            rate.setText(rates.get((rateIndex + 1) % rates.size()).rateName);
            // Shows the control label alone, with no outcome value.
            tvOutcome.setText(lastAction);
        });
        // Save and go differ only in the first argument, "1" for save and "0" for go, and both use
        // slot PRESET.
        click(view.findViewById(R.id.btnPresetSave), () -> videoPresenter.setFacility("1", String.valueOf(PRESET), "", "", ""));
        click(view.findViewById(R.id.btnPresetGo), () -> videoPresenter.setFacility("0", String.valueOf(PRESET), "", "", ""));
        click(view.findViewById(R.id.btnShare), () -> videoPresenter.getShareUrl(getString(R.string.app_name), SHARE_SECONDS, ""));
    }

    private void click(View control, Runnable action) {
        control.setOnClickListener(v -> {
            // The label is stored before the action, so the outcome event that follows can be
            // prefixed with it.
            lastAction = ((TextView) v).getText().toString();
            action.run();
        });
    }

    /** Pressing runs press, releasing runs release. */
    private void hold(int id, Runnable press, Runnable release) {
        view.findViewById(id).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastAction = ((TextView) v).getText().toString();
                press.run();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                release.run();
            }
            // Returning true consumes ACTION_DOWN, which is what makes the later UP or CANCEL
            // events reach this listener.
            return true;
        });
    }

    private void startTalk() {
        // Records at 8 kHz, mono, 16-bit PCM. The buffer is at least TALK_BYTES, so one read can
        // return a full 0.2 s.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(TALK_BYTES, AudioRecord.getMinBufferSize(8000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        audioRecord.startRecording();
    }

    /** Sends what the microphone recorded while the button was held. */
    private void stopTalk() {
        byte[] audio = new byte[TALK_BYTES];
        // A single read after release takes at most TALK_BYTES, 0.2 s, of what was buffered.
        int len = audioRecord.read(audio, 0, audio.length);
        audioRecord.stop();
        // The recorder is released each time, and startTalk creates a new one for the next press.
        audioRecord.release();
        // A read of 0 or a negative error code sends nothing.
        if (len > 0) {
            videoPresenter.speak(audio, len);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Unregistering before quitting means late events cannot touch the views that are being
        // torn down.
        videoPresenter.quit(false, channelIndex);
        super.onDestroyView();
    }

    /**
     * Any key closes the screen; keyCode and event are ignored.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        activity.finish();
    }

    /**
     * Every VideoBean shows its value after the last label; only events that arrive inside the
     * record handler toggle the record state and the button text.
     */
    public void onEventMainThread(VideoBean bean) {
        if (recordAsked) {
            isRecording = !isRecording;
            btnRecord.setText(isRecording ? R.string.stop_record : R.string.record);
        }
        tvOutcome.setText(lastAction + ": " + bean.value);
    }

    public void onEventMainThread(StatusBean bean) {
        // The client's last error text is shown both inline and through the host activity's error
        // detail.
        tvOutcome.setText(lastAction + ": " + ClientModel.getClientModel().mLastErrorDesc);
        ((AbstractBaseActivity) activity).showErrorDetail(bean.errorCode, ClientModel.getClientModel().mLastErrorDesc);
    }

    public void onEventMainThread(PlayVideoCallbackBean bean) {
        // A key frame means playing and enables pause; without one the screen shows failure and
        // disables pause.
        tvState.setText(bean.isReceKeyFrame ? R.string.playing : R.string.play_fail);
        btnPause.setEnabled(bean.isReceKeyFrame);
    }
}
