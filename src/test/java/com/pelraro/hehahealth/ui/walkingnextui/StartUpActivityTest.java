/*
 * Shows a link opened with no signed-in user or guest stopping at the welcome screen. The class
 * uses the plain Robolectric runner, and it sets no guest flag.
 */
package com.pelraro.hehahealth.ui.walkingnextui;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pelraro.hehahealth.ui.walkingnextui.deeplink.DeeplinkActivity;
import com.pelraro.hehahealth.ui.walkingnextui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A deep link goes DeeplinkActivity → StartUpActivity; without a signed-in user or guest the
 * chain ends there, on the welcome screen, instead of going on to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    @Test
    public void linkWithoutUserEndsOnWelcome() {
        // Any link path will do; the outcome depends only on there being no user.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hehahealth://links.example/page/recent_chat/"));
        Robolectric.buildActivity(DeeplinkActivity.class, link).setup();
        Intent startUp = nextStartedActivity();
        assertEquals(StartUpActivity.class.getName(), startUp.getComponent().getClassName());

        // setup runs the lifecycle, during which StartUpActivity decides where to go.
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class, startUp).setup().get();

        assertEquals(WelcomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // StartUpActivity finishes itself, so it is not left under the welcome screen.
        assertTrue(activity.isFinishing());
    }

    private static Intent nextStartedActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
