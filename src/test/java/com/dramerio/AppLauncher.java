/*
 * Runs the cloud server and walks the app's screens from StartActivity, printing each screen's
 * name and the visible texts of its view tree, until a screen starts no other within three seconds
 * of simulated time.
 */
package com.dramerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.activity.StartActivity;

import cloudserver.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The host's part of starting the app (README's start command): runs the cloud server on the
 * server_url port, launches StartActivity under Robolectric, follows the screens it opens and
 * prints each one with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        CloudServer server = new CloudServer(8686);
        server.start();
        try {
            Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
            while (screen != null) {
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                print(screen.getWindow().getDecorView());
                // Delayed main-looper tasks due within three seconds run here, so a screen that
                // moves on after a timer is followed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Intent next = shadowOf(screen).getNextStartedActivity();
                screen = next == null ? null : ServerRule.open(next);
            }
        } finally {
            // Stopped in finally so the port is released even when a screen throws.
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view is skipped with all its children, so text inside hidden groups is not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
