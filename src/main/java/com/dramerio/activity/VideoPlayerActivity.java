/*
 * Hosts a VideoPlayerFragment built from intent extras as the whole content view and keeps the
 * screen on while it is shown. Back presses go first to the fragment back stack and then to the
 * fragment itself. A CallBack set through setListener is told to register when the activity
 * restarts and to unregister when it stops.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dramerio.fragment.VideoPlayerFragment;

/**
 * 视屏播放容器
 *
 */
public class VideoPlayerActivity extends AbstractBaseActivity {
    private VideoPlayerFragment fragment;
    private String deviceName;
    private boolean is_online;
    private CallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.i("dd", "VideoPlayerActivity--onCreate" + this.hashCode());
        init();
    }

    private void init() {
        // Missing extras give channel 1, offline, a null device name and a non-shared device.
        int channelIndex = getIntent().getIntExtra("channelIndex", 1);
        is_online = getIntent().getBooleanExtra("is_online", false);
        deviceName = getIntent().getStringExtra("deviceName");
        fragment = VideoPlayerFragment.newInstance(channelIndex, is_online,
                deviceName);
        fragment.setIsShare(getIntent().getBooleanExtra("issharedevice", false));// 如果是分享设备标志
        // Replacing android.R.id.content makes the fragment the whole screen; fm is the fragment
        // manager held by the base class.
        fm.beginTransaction().replace(android.R.id.content, fragment).commit();

        // 不锁屏处理
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && fragment != null) {
            // Pops a pushed fragment first; only with an empty back stack does the player fragment
            // handle back itself. Either way the key is consumed.
            if (fm.getBackStackEntryCount() > 0)
                fm.popBackStack();
            else
                fragment.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setListener(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        public void register();

        public void unRegister();
    }

    /**
     * onRestart runs only after a stop, so register is not called on first launch and pairs with
     * the unRegister in onStop.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (callBack != null) {
            callBack.register();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        if (callBack != null) {
            callBack.unRegister();
        }
        super.onStop();
    }
}
