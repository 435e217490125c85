/*
 * Drives the video screens against the loopback server: live playback of owned cameras, the live
 * screen's controls, and the square video reached through a shared camera in the main list. The
 * live screen takes its channel, online flag and name from intent extras, and each test makes the
 * wanted camera the SDK's current device before building it. use() presses a control and returns
 * tvOutcome's text once the expected number of updates has arrived. Its results are cross-checked
 * against the SDK player, the camera state the server records and the files written to disk.
 */
package com.dramerio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.activity.MainActivity;
import com.dramerio.common.AppConfig;
import com.dramerio.common.Utils;
import com.tallanor.client.sdk.DramerioNativePlayerNew;
import com.dramerio.activity.RyPhotoActivity;
import com.dramerio.activity.SquareVideoPlayerActivityNew;
import com.dramerio.activity.VideoPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dramerio.tallanor.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Job 6: live video of an online camera plays, pauses, resumes, and back leaves it; a camera shared
 * to the square opens the square video, which joins the camera's chat room.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void liveVideoPausesResumesAndLeaves() throws Exception {
        rule.loggedIn("13800000006");
        rule.ownDevice("CAM6", "door");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("channelIndex", 0).putExtra("is_online", true).putExtra("deviceName", "door");
        Activity video = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        TextView state = (TextView) video.findViewById(R.id.tvPlayState);
        TextView pause = (TextView) video.findViewById(R.id.btnPause);
        // Play state changes only after the stream starts, so the test waits before asserting.
        ServerRule.waitFor(() -> video.getString(R.string.playing).equals(state.getText().toString()));
        assertEquals(video.getString(R.string.playing), state.getText().toString());
        assertEquals("door", ((TextView) video.findViewById(R.id.tvDeviceName)).getText().toString());

        // Pause and resume take effect at once, with no wait; while paused, the button shows the
        // resume label.
        pause.performClick();
        assertEquals(video.getString(R.string.paused), state.getText().toString());
        assertEquals(video.getString(R.string.resume), pause.getText().toString());
        pause.performClick();
        assertEquals(video.getString(R.string.playing), state.getText().toString());

        // The back key, passed straight to onKeyDown, must finish the activity.
        video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFinishing());
    }

    /**
     * Builds the live screen on channel 0 with the given name and online flag for whichever camera
     * is the SDK's current device.
     */
    private static Activity live(String name, boolean online) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("channelIndex", 0).putExtra("is_online", online).putExtra("deviceName", name);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    /** Presses and releases a control as the user does, and waits for its outcomes (two for hold-to-move). */
    private static String use(Activity video, int id) throws Exception {
        TextView outcome = (TextView) video.findViewById(R.id.tvOutcome);
        // A one-element array lets the anonymous watcher change a count that the wait lambda below
        // reads.
        int[] shown = {0};
        android.text.TextWatcher count = new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            // Counts each change to tvOutcome's text once it has been applied.
            public void afterTextChanged(android.text.Editable s) { shown[0]++; }
        };
        outcome.addTextChangedListener(count);
        // The four direction controls must report two outcomes, and every other control reports
        // one.
        int expected = id == R.id.btnUp || id == R.id.btnDown || id == R.id.btnLeft || id == R.id.btnRight ? 2 : 1;
        android.view.View control = video.findViewById(id);
        // A down event followed by an up event at 0,0 is dispatched directly to the control, as a
        // short tap would arrive.
        control.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        control.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        ServerRule.waitFor(() -> shown[0] >= expected);
        outcome.removeTextChangedListener(count);
        // The watcher is removed first, so later changes are not counted; the equality check
        // catches any extra outcome that arrived during the wait.
        assertEquals(expected, shown[0]);
        return outcome.getText().toString();
    }

    @Test
    public void liveControlsReachTheCameraThePlayerAndTheDisk() throws Exception {
        rule.loggedIn("13800000026");
        rule.ownDevice("CAM27", "hall");
        // CAM28 is added without putDeviceOnline, so the server holds it offline.
        rule.client.addDevice("CAM28", "shed"); // never powered: offline
        rule.ownDevice("CAM26", "porch");
        DramerioNativePlayerNew player = DramerioNativePlayerNew.getInstance();
        Activity video = live("porch", true);

        // The outcome text is the control's label, a colon and the result; the first voice press
        // turns sound on, and the second turns it off.
        assertEquals(video.getString(R.string.sound_on) + ": true", use(video, R.id.btnVoice));
        assertTrue(player.isVoiceOn());
        use(video, R.id.btnVoice);
        assertFalse(player.isVoiceOn());
        use(video, R.id.btnTalk);
        assertTrue(rule.server.receivedAudio("CAM26") > 0);

        // Position trace for CAM26: two right moves and one up give 2, 1, 0. Zoom in gives 2, 1,
        // 1, which the preset saves. Left gives 1, 1, 1, and going to the preset restores 2, 1, 1.
        use(video, R.id.btnRight);
        use(video, R.id.btnRight);
        assertEquals(video.getString(R.string.move_up) + ": 2, 1, 0", use(video, R.id.btnUp));
        use(video, R.id.btnZoomIn);
        use(video, R.id.btnPresetSave);
        use(video, R.id.btnLeft);
        assertArrayEquals(new int[]{1, 1, 1}, rule.server.cameraPosition("CAM26"));
        use(video, R.id.btnPresetGo);
        assertArrayEquals(new int[]{2, 1, 1}, rule.server.cameraPosition("CAM26"));

        // Start and then stop recording; the file is named after the serial with _1, and its
        // header shows rate 0 because the rate is changed only afterwards.
        use(video, R.id.btnRecord);
        String stopped = use(video, R.id.btnRecord);
        java.io.File recorded = new java.io.File(Utils.getCaptureVideoPath(), "CAM26_1.mp4");
        assertEquals(video.getString(R.string.stop_record) + ": CAM26_1.mp4", stopped);
        assertTrue(new String(java.nio.file.Files.readAllBytes(recorded.toPath())).startsWith("record CAM26 channel 0 rate 0"));
        java.io.File picture = new java.io.File(Utils.getCaptureVideoPath(), "CAM26.jpg");
        // Deleting the old picture first makes length > 0 prove that this press wrote it, since
        // File.length is 0 for a missing file.
        picture.delete();
        use(video, R.id.btnSnapshot);
        assertTrue(picture.length() > 0);
        // Pressing the rate control shows SD and sets the player's rate to 1, while CAM26 keeps
        // playing.
        assertEquals("SD", use(video, R.id.btnRate));
        assertEquals(1, player.getRate());
        assertTrue(player.isPlaying("CAM26"));
        String shared = use(video, R.id.btnShare);
        // The share outcome carries the first link the server handed out, and that link's second
        // element is the serial.
        assertEquals(video.getString(R.string.share) + ": " + rule.server.shareLinks().get(0)[0], shared);
        assertEquals("CAM26", rule.server.shareLinks().get(0)[1]);

        rule.client.SetCurDevice(0, "CAM27");
        Activity other = live("hall", true);
        // The new screen for CAM27 shows HD even though the first screen ended on SD.
        assertEquals("HD", ((TextView) other.findViewById(R.id.btnRate)).getText().toString());
        other.findViewById(R.id.btnPause).performClick();
        // Recording while paused fails with "not playing", the button keeps its record label, and
        // tvOutcome must have been laid out with a height.
        assertEquals(other.getString(R.string.record) + ": not playing", use(other, R.id.btnRecord));
        assertEquals(other.getString(R.string.record), ((TextView) other.findViewById(R.id.btnRecord)).getText().toString());
        assertTrue(other.findViewById(R.id.tvOutcome).getHeight() > 0);
        other.findViewById(R.id.btnPause).performClick();
        // After resuming, a left move puts CAM27 at -1, 0, 0 and leaves CAM26 unchanged, so moves
        // reach only the current device.
        use(other, R.id.btnLeft);
        assertArrayEquals(new int[]{-1, 0, 0}, rule.server.cameraPosition("CAM27"));
        assertArrayEquals(new int[]{2, 1, 1}, rule.server.cameraPosition("CAM26"));

        // The refresh puts CAM28 in the SDK's list before it is made current.
        rule.client.refreshDeviceList();
        rule.client.SetCurDevice(0, "CAM28");
        Activity offline = live("shed", false);
        // For an offline camera, both the outcome and the toast say the device is offline, and the
        // server position stays 0, 0, 0.
        assertEquals(offline.getString(R.string.move_right) + ": device offline", use(offline, R.id.btnRight));
        assertEquals("device offline", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[]{0, 0, 0}, rule.server.cameraPosition("CAM28"));
    }

    @Test
    public void squareVideoJoinsItsChatRoomAndTurns() throws Exception {
        // The first account shares CAM16 to the square; the second account owns no device yet sees
        // it listed with the square label.
        rule.loggedIn("13800000016");
        rule.ownDevice("CAM16", "street");
        rule.server.shareToSquare("CAM16");
        rule.loggedIn("13800000017");
        Activity main = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ListView list = (ListView) main.findViewById(R.id.listDevices);
        ServerRule.waitFor(() -> list.getCount() == 1);
        assertEquals("street (" + main.getString(R.string.square) + ")", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);

        Activity square = ServerRule.open(shadowOf(main).getNextStartedActivity());
        assertEquals("street", ((TextView) square.findViewById(R.id.tv_main_title)).getText().toString());
        // Joining is asynchronous; the chat room id must equal the camera's serial.
        ServerRule.waitFor(() -> "CAM16".equals(RongIM.getChatRoomId()));
        assertEquals("CAM16", RongIM.getChatRoomId());

        // The full-screen toggle must request sensor landscape.
        square.findViewById(R.id.cb_play_screen).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, square.getRequestedOrientation());

        // A chat picture from a file and one from the server both show full screen.
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A real 4×4 JPEG is encoded with ImageIO, then written to the files directory and served
        // by the server at /chat/7.jpg.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        java.io.File file = new java.io.File(square.getFilesDir(), "1.jpg");
        java.nio.file.Files.write(file.toPath(), jpeg.toByteArray());
        rule.server.putFile("/chat/7.jpg", jpeg.toByteArray());
        for (Uri photo : new Uri[]{Uri.fromFile(file), Uri.parse(AppConfig.serverUrl + "/chat/7.jpg")}) {
            // The conversation listener registered with RongIM is called directly with an image
            // message; it must start RyPhotoActivity with the uri under "photo", and that screen
            // must load a drawable for both the file and the HTTP source.
            RongIM.getConversationBehaviorListener().onMessageClick(square, null, new Message(new ImageMessage(null, photo, null)));
            Intent opened = shadowOf(square).getNextStartedActivity();
            assertEquals(RyPhotoActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(photo, opened.getParcelableExtra("photo"));
            ImageView image = (ImageView) ((ViewGroup) ServerRule.open(opened).findViewById(android.R.id.content)).getChildAt(0);
            ServerRule.waitFor(() -> image.getDrawable() != null);
            assertNotNull(photo.toString(), image.getDrawable());
        }
    }
}
