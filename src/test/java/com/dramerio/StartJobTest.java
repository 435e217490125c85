/*
 * Checks where the splash screen leads, based on the language value stored in the "tallanor"
 * preferences. start() builds the splash screen, advances the main looper's clock by 3 s so
 * delayed work runs, and returns the activity it started. With language 1 the guide comes first,
 * clicking it leads to login, and a second splash run goes straight to login. With language 2 the
 * guide is skipped.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.dramerio.activity.GuideAppActivity;
import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.StartActivity;
import com.dramerio.common.ConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 1: the splash leads to the guide (first run, Chinese) or to login. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private Intent start() {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // If nothing has been started within these 3 s, getNextStartedActivity returns null and
        // the caller's assert throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void chineseFirstRunShowsGuideOnceThenLogin() {
        ConfigHelper.putSharePre(RuntimeEnvironment.getApplication(), "tallanor", "language", 1);
        Intent next = start();
        assertEquals(GuideAppActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideAppActivity.class, next).setup().get();
        ((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(LoginActivityNew.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // A second splash run with the same preference must skip the guide.
        assertEquals(LoginActivityNew.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void englishGoesStraightToLogin() {
        ConfigHelper.putSharePre(RuntimeEnvironment.getApplication(), "tallanor", "language", 2);
        assertEquals(LoginActivityNew.class.getName(), start().getComponent().getClassName());
        // Keys other than back, such as volume, are left to the system.
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // onKeyDown returning false means the splash screen leaves the volume key unhandled.
        assertFalse(Robolectric.buildActivity(StartActivity.class).setup().get().onKeyDown(volume.getKeyCode(), volume));
    }
}
