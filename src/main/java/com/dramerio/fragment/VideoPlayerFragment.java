/*
 * Live video of the current device through VideoPresenter: plays on a surface, pause/resume toggles
 * with the stream's state, and back quits the player and closes the screen.
 */
package com.dramerio.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.VideoPresenter;

import dramerio.tallanor.R;

public class VideoPlayerFragment extends BaseFragment {
    private final VideoPresenter videoPresenter = new VideoPresenter();
    private int channelIndex;
    private boolean isOnline, isShare, isPaused;
    private String deviceName;
    private TextView tvState;
    private Button btnPause;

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
            isPaused = !isPaused;
            tvState.setText(isPaused ? R.string.paused : R.string.playing);
            btnPause.setText(isPaused ? R.string.resume : R.string.pause);
        });
        EventBus.getDefault().register(this);
        if (isOnline) {
            tvState.setText(R.string.loading);
            videoPresenter.play((SurfaceView) view.findViewById(R.id.surfacePlayVideo), 0, channelIndex);
        } else {
            tvState.setText(R.string.offline);
            btnPause.setEnabled(false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        videoPresenter.quit(false, channelIndex);
        super.onDestroyView();
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        activity.finish();
    }

    public void onEventMainThread(PlayVideoCallbackBean bean) {
        tvState.setText(bean.isReceKeyFrame ? R.string.playing : R.string.play_fail);
        btnPause.setEnabled(bean.isReceKeyFrame);
    }
}
