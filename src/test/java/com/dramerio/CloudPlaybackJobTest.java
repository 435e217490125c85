/*
 * Checks the cloud playback screen against the rule's server, which is seeded with owned devices,
 * recordings at times relative to now, and a cloud plan. Screens are built with Robolectric,
 * either straight from an intent or by tapping a row of the main screen's device list and an entry
 * of its dialog, and the calendar popup is driven by clicking a day's grid cell. Results are read
 * from list adapter counts, the loading overlay's visibility, toasts, and the shared player's
 * state and start time.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramerio.activity.CloudStorageVideoPlayActivity;
import com.dramerio.activity.DeviceCloundActivity;
import com.dramerio.activity.MainActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.R;

/**
 * Job 7: today's cloud recordings of a camera load into the time list, and a day picked in the
 * calendar; a camera with none says so; playback hides its loading overlay, the time bar seeks,
 * playback pauses and resumes with the screen (hiding the overlay again), and the plan and pay
 * screens open for a camera whose version supports cloud storage, a tip shows for another.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private ActivityController<CloudStorageVideoPlayActivity> start(String sn) {
        // The serial number doubles as the name, and the version is fixed at 1.0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudStorageVideoPlayActivity.class)
                .putExtra("currentDeviceSN", sn).putExtra("currentDeviceName", sn).putExtra("currentVersion", "1.0");
        return Robolectric.buildActivity(CloudStorageVideoPlayActivity.class, intent).setup();
    }

    private Activity open(String sn) {
        return start(sn).get();
    }

    /** Opens the cloud playback of the camera at a position of the main screen's list, as the user does. */
    private static ActivityController<CloudStorageVideoPlayActivity> fromMain(int position) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.listDevices);
        // Waits for the list to hold at least position + 1 rows; the row click then opens a dialog
        // whose item 1 starts the playback screen.
        ServerRule.waitFor(() -> list.getCount() > position);
        list.performItemClick(null, position, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return Robolectric.buildActivity(CloudStorageVideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Picks a day of this month or the last one in the open calendar. */
    private static void pick(View calendar, Calendar day) {
        // Only one month back is handled: any month other than the current one is reached by a
        // single Last click.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            calendar.findViewById(R.id.btnTimeLast).performClick();
        }
        // The cell index is the weekday of day 1 counted from Sunday plus the day minus one, as if
        // the grid starts on Sunday; day 10 of a month that starts on Wednesday is 3 + 9 = 12.
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        ((GridView) calendar.findViewById(R.id.calSelectTimeView)).performItemClick(null,
                first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1, 0);
    }

    @Test
    public void todaysRecordingsLoadAndEmptyDayIsTold() throws Exception {
        rule.loggedIn("13800000007");
        for (String sn : new String[]{"CAM7", "CAM8"}) {
            rule.ownDevice(sn, sn);
        }
        // Times are Unix seconds; both of today's recordings end within the last ten minutes.
        int now = (int) (System.currentTimeMillis() / 1000);
        rule.server.addRecording("CAM7", now - 600, now - 300);
        rule.server.addRecording("CAM7", now - 200, now - 100);
        // Yesterday at noon, with minutes and seconds as now; three 5-minute recordings follow,
        // one every 10 minutes.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        int noon = (int) (yesterday.getTimeInMillis() / 1000);
        for (int i = 0; i < 3; i++) {
            rule.server.addRecording("CAM7", noon + i * 600, noon + i * 600 + 300);
        }

        Activity playback = open("CAM7");
        ListView list = (ListView) playback.findViewById(R.id.timeList);
        // Today's two recordings are listed, and yesterday's three are not.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // The calendar opens at this month; yesterday is picked (a month back on the 1st).
        playback.findViewById(R.id.tvCalendar).performClick();
        // The latest popup window's content is the calendar, which shows the current year and
        // month.
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()),
                ((TextView) calendar.findViewById(R.id.tvYearMonth)).getText().toString());
        pick(calendar, yesterday);
        // Picking yesterday replaces the list with its three recordings.
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());

        Activity empty = open("CAM8");
        ServerRule.settle();
        // CAM8 has no recordings, so its screen shows the failure tip.
        assertEquals(empty.getString(R.string.query_cloud_storage_fail_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeBarSeeksPlaybackPausesAndPlanOpens() throws Exception {
        rule.loggedIn("13800000018");
        rule.ownDevice("CAM19", "gate");
        rule.ownDevice("CAM18", "yard");
        // CAM19 gets an empty version and CAM18 version 2.0; only CAM18 has a plan and a
        // recording, running from 15 minutes ago to 1 minute ago.
        rule.server.putDeviceOnline("CAM19", "", "1");
        rule.server.putDeviceOnline("CAM18", "2.0", "1");
        rule.server.setCloudPlan("CAM18", "2026-01-01", "2027-01-01");
        int now = (int) (System.currentTimeMillis() / 1000);
        rule.server.addRecording("CAM18", now - 900, now - 60);
        DramerioNativePlayerNew player = DramerioNativePlayerNew.getInstance();
        // Row 1 is expected to be CAM18, the camera the player is checked for.
        ActivityController<CloudStorageVideoPlayActivity> controller = fromMain(1);
        FragmentActivity playback = controller.get();
        ServerRule.waitFor(() -> player.isPlaying("CAM18"));
        // Playback starts at the recording's start.
        assertEquals(String.valueOf(now - 900), player.getStartTime());
        ServerRule.waitFor(() -> playback.findViewById(R.id.relPlayLoading).getVisibility() == View.GONE);
        assertEquals(View.GONE, playback.findViewById(R.id.relPlayLoading).getVisibility());

        Calendar dragged = Calendar.getInstance();
        // The local hour and minute of ten minutes ago set the bar position.
        dragged.setTimeInMillis((now - 600) * 1000L);
        TimeBarFragment timeBar = (TimeBarFragment) playback.getSupportFragmentManager().findFragmentById(R.id.layBackPlayTime);
        SeekBar bar = (SeekBar) ((android.view.ViewGroup) timeBar.getView()).getChildAt(0);
        bar.setProgress(dragged.get(Calendar.HOUR_OF_DAY) * 60 + dragged.get(Calendar.MINUTE));
        // Called directly because a setProgress from code is not a user change; the fragment
        // re-reads the progress here.
        timeBar.onStopTrackingTouch(bar);
        // Compared by minute, since the bar carries no seconds.
        assertEquals((now - 600) / 60, Long.parseLong(player.getStartTime()) / 60);
        assertEquals(DramerioNativePlayerNew.PLAYING, player.getState());
        ServerRule.waitFor(() -> playback.findViewById(R.id.relPlayLoading).getVisibility() == View.GONE);

        // Pausing the screen pauses the player, and resuming the screen plays again.
        controller.pause().stop();
        assertEquals(DramerioNativePlayerNew.PAUSED, player.getState());
        controller.restart().start().resume();
        assertEquals(DramerioNativePlayerNew.PLAYING, player.getState());
        ServerRule.waitFor(() -> playback.findViewById(R.id.relPlayLoading).getVisibility() == View.GONE);
        assertEquals(View.GONE, playback.findViewById(R.id.relPlayLoading).getVisibility());

        // Today a drag past now is refused and shows no overlay; keys other than back reach the system.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The last minute of the current hour, which is past now unless now falls in that minute.
        bar.setProgress(hour * 60 + 59);
        timeBar.onStopTrackingTouch(bar);
        assertEquals((now - 600) / 60, Long.parseLong(player.getStartTime()) / 60);
        assertEquals(View.GONE, playback.findViewById(R.id.relPlayLoading).getVisibility());
        // Returning false hands the volume key on to the system.
        assertFalse(playback.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The same day a month back is not today, so the same drag plays it.
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        monthAgo.set(Calendar.HOUR_OF_DAY, 0);
        // Midnight plus the current minute and second, so dayStart/60 is that many minutes past
        // midnight.
        int dayStart = (int) (monthAgo.getTimeInMillis() / 1000);
        rule.server.addRecording("CAM18", dayStart, dayStart + 600);
        // The second recording covers almost the whole day, so the dragged time falls inside it.
        rule.server.addRecording("CAM18", dayStart + 900, dayStart + 86000);
        playback.findViewById(R.id.tvCalendar).performClick();
        pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), monthAgo);
        ListView list = (ListView) playback.findViewById(R.id.timeList);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 2);
        bar.setProgress(hour * 60 + 59);
        timeBar.onStopTrackingTouch(bar);
        // Expected minute: with now at minute 20, dayStart/60 is midnight + 20, and adding
        // hour*60+59 then subtracting 20 gives hour:59 of that day.
        assertEquals(dayStart / 60 + hour * 60 + 59 - monthAgo.get(Calendar.MINUTE), Long.parseLong(player.getStartTime()) / 60);

        playback.findViewById(R.id.imgDeviceSet).performClick();
        // The settings icon stops playback and opens the pay screen.
        assertEquals(DramerioNativePlayerNew.STOPPED, player.getState());
        assertEquals(PayActivity.class.getName(), shadowOf(playback).getNextStartedActivity().getComponent().getClassName());

        Activity plan = Robolectric.buildActivity(DeviceCloundActivity.class).setup().get();
        ServerRule.settle();
        // The plan screen's first content child shows the plan's start and end dates.
        TextView shown = (TextView) ((android.view.ViewGroup) plan.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("2026-01-01 - 2027-01-01", shown.getText().toString());
        rule.client.SetCurDevice(0, "CAM19");
        // After CAM19 becomes the current device, the plan screen shows the cloud storage tip.
        Activity none = Robolectric.buildActivity(DeviceCloundActivity.class).setup().get();
        ServerRule.settle();
        shown = (TextView) ((android.view.ViewGroup) none.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(none.getString(R.string.cloud_storage_tip), shown.getText().toString());
        Activity unsupported = fromMain(0).get();
        unsupported.findViewById(R.id.imgDeviceSet).performClick();
        // CAM19's empty version gets the tip as a toast and no next screen.
        assertEquals(unsupported.getString(R.string.cloud_storage_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unsupported).getNextStartedActivity());
    }
}
