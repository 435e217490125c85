package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramerio.activity.CloudStorageVideoPlayActivity;
import com.dramerio.activity.DeviceCloundActivity;
import com.dramerio.activity.PayActivity;
import com.dramerio.xview.timebar.TimeBarFragment;
import com.tallanor.client.sdk.DramerioNativePlayerNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.R;

/**
 * Job 7: today's cloud recordings of a camera load into the time list; a camera with none says so;
 * the time bar seeks, playback pauses and resumes with the screen, and the plan and pay screens open.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private ActivityController<CloudStorageVideoPlayActivity> start(String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudStorageVideoPlayActivity.class)
                .putExtra("currentDeviceSN", sn).putExtra("currentDeviceName", sn).putExtra("currentVersion", "1.0");
        return Robolectric.buildActivity(CloudStorageVideoPlayActivity.class, intent).setup();
    }

    private Activity open(String sn) {
        return start(sn).get();
    }

    @Test
    public void todaysRecordingsLoadAndEmptyDayIsTold() throws Exception {
        rule.loggedIn("13800000007");
        for (String sn : new String[]{"CAM7", "CAM8"}) {
            rule.ownDevice(sn, sn);
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        rule.server.addRecording("CAM7", now - 600, now - 300);
        rule.server.addRecording("CAM7", now - 200, now - 100);

        Activity playback = open("CAM7");
        ListView list = (ListView) playback.findViewById(R.id.timeList);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        Activity empty = open("CAM8");
        ServerRule.settle();
        assertEquals(empty.getString(R.string.query_cloud_storage_fail_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeBarSeeksPlaybackPausesAndPlanOpens() throws Exception {
        rule.loggedIn("13800000018");
        rule.ownDevice("CAM18", "yard");
        int now = (int) (System.currentTimeMillis() / 1000);
        rule.server.addRecording("CAM18", now - 900, now - 60);
        DramerioNativePlayerNew player = DramerioNativePlayerNew.getInstance();
        ActivityController<CloudStorageVideoPlayActivity> controller = start("CAM18");
        FragmentActivity playback = controller.get();
        ServerRule.waitFor(() -> player.isPlaying("CAM18"));
        assertEquals(String.valueOf(now - 900), player.getStartTime());

        Calendar dragged = Calendar.getInstance();
        dragged.setTimeInMillis((now - 600) * 1000L);
        TimeBarFragment timeBar = (TimeBarFragment) playback.getSupportFragmentManager().findFragmentById(R.id.layBackPlayTime);
        SeekBar bar = (SeekBar) ((android.view.ViewGroup) timeBar.getView()).getChildAt(0);
        bar.setProgress(dragged.get(Calendar.HOUR_OF_DAY) * 60 + dragged.get(Calendar.MINUTE));
        timeBar.onStopTrackingTouch(bar);
        assertEquals((now - 600) / 60, Long.parseLong(player.getStartTime()) / 60);
        assertEquals(DramerioNativePlayerNew.PLAYING, player.getState());

        controller.pause().stop();
        assertEquals(DramerioNativePlayerNew.PAUSED, player.getState());
        controller.restart().start().resume();
        assertEquals(DramerioNativePlayerNew.PLAYING, player.getState());

        playback.findViewById(R.id.imgDeviceSet).performClick();
        assertEquals(DramerioNativePlayerNew.STOPPED, player.getState());
        assertEquals(PayActivity.class.getName(), shadowOf(playback).getNextStartedActivity().getComponent().getClassName());

        Activity plan = Robolectric.buildActivity(DeviceCloundActivity.class).setup().get();
        ServerRule.settle();
        TextView shown = (TextView) ((android.view.ViewGroup) plan.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(plan.getString(R.string.cloud_storage_tip), shown.getText().toString());
    }
}
