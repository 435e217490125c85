package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dramerio.activity.VideoPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dramerio.tallanor.R;

/** Job 6: live video of an online camera plays, pauses, resumes, and back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void liveVideoPausesResumesAndLeaves() throws Exception {
        rule.loggedIn("13800000006");
        rule.ownDevice("CAM6", "door");
        rule.client.refreshDeviceList();
        rule.client.SetCurDevice(0, "CAM6");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("channelIndex", 0).putExtra("is_online", true).putExtra("deviceName", "door");
        Activity video = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        TextView state = (TextView) video.findViewById(R.id.tvPlayState);
        TextView pause = (TextView) video.findViewById(R.id.btnPause);
        ServerRule.waitFor(() -> video.getString(R.string.playing).equals(state.getText().toString()));
        assertEquals(video.getString(R.string.playing), state.getText().toString());
        assertEquals("door", ((TextView) video.findViewById(R.id.tvDeviceName)).getText().toString());

        pause.performClick();
        assertEquals(video.getString(R.string.paused), state.getText().toString());
        assertEquals(video.getString(R.string.resume), pause.getText().toString());
        pause.performClick();
        assertEquals(video.getString(R.string.playing), state.getText().toString());

        video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFinishing());
    }
}
