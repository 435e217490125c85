package com.dramerio;

import static org.junit.Assert.assertEquals;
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
import com.dramerio.activity.RyPhotoActivity;
import com.dramerio.activity.SquareVideoPlayerActivityNew;
import com.dramerio.activity.VideoPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void squareVideoJoinsItsChatRoomAndTurns() throws Exception {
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
        ServerRule.waitFor(() -> "CAM16".equals(RongIM.getChatRoomId()));
        assertEquals("CAM16", RongIM.getChatRoomId());

        square.findViewById(R.id.cb_play_screen).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, square.getRequestedOrientation());

        // A chat picture from a file and one from the server both show full screen.
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        java.io.File file = new java.io.File(square.getFilesDir(), "1.jpg");
        java.nio.file.Files.write(file.toPath(), jpeg.toByteArray());
        rule.server.putFile("/chat/7.jpg", jpeg.toByteArray());
        for (Uri photo : new Uri[]{Uri.fromFile(file), Uri.parse(AppConfig.serverUrl + "/chat/7.jpg")}) {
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
