package com.dramerio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dramerio.activity.CloudStorageVideoPlayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.R;

/** Job 7: today's cloud recordings of a camera load into the time list; a camera with none says so. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private Activity open(String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudStorageVideoPlayActivity.class)
                .putExtra("currentDeviceSN", sn).putExtra("currentDeviceName", sn);
        return Robolectric.buildActivity(CloudStorageVideoPlayActivity.class, intent).setup().get();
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
}
