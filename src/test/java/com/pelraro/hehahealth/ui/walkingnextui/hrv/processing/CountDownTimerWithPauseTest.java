/*
 * Drives a 3000 ms countdown with 1000 ms ticks on Robolectric's main looper, moving virtual time
 * forward with ShadowLooper.idleMainLooper and counting onFinish calls in the finished field. In
 * the first test, 1000 ms run and then pause leaves 2000 ms; 5000 ms while paused change nothing;
 * 2000 ms after resume finish it exactly once.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The HRV countdown stands still while paused and finishes once, after the full time has run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownTimerWithPauseTest {

    /**
     * JUnit makes a new instance for each test, so every test starts counting from 0.
     */
    private int finished;

    @Test
    public void pauseHoldsTheTimeLeft() {
        CountDownTimerWithPause timer = countdown();
        timer.create();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        timer.pause();
        assertTrue(timer.isPaused());
        assertEquals(2000, timer.timeLeft());

        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(0, finished);
        assertEquals(2000, timer.timeLeft());

        timer.resume();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(1, finished);
        assertEquals(0, timer.timeLeft());
    }

    @Test
    public void resumeWhileRunningKeepsTheEndTime() {
        CountDownTimerWithPause timer = countdown();
        timer.create();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Resuming a timer that is not paused; 1000 ms before plus 2000 ms after add up to the
        // full 3000 ms, so one finish shows the end time did not move.
        timer.resume();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(1, finished);
    }

    /** A three-second countdown ticking every second that counts its finishes. */
    private CountDownTimerWithPause countdown() {
        return new CountDownTimerWithPause(3000, 1000, true) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Counts finishes so the tests can check that onFinish runs exactly once.
                finished++;
            }
        };
    }
}
