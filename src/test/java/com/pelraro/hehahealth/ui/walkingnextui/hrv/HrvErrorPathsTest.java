package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.processing.HRVDisconnectFragment;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.processing.HRVProcessingFragment;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.tutorial.HRVLeadOffFragment;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.tutorial.HRVTutorialFragment;
import com.pelraro.standin.StandInServer;
import com.ralbero.mitacsdk.QuanotraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The HRV analysis's error paths: fingers lifted during the countdown show the lead-off page (after guest mode,
 * tapped during the countdown, has started its own); the screen paused during the countdown's slide-up measures
 * only once resumed; the band lost during the measurement shows the disconnect page, which cannot resume. None
 * sends a record.
 */
public class HrvErrorPathsTest extends DeviceTestBase {

    @Test
    public void leadOffAndLostBandEndTheMeasurement() throws Exception {
        StandInServer.Account me = signIn("852", "61231602", "abc123");
        startDevices();
        pairQi();
        // Frames only when the clock moves: the endless animations would otherwise run the clock
        // through the whole measurement in one idle.
        ShadowChoreographer.setPaused(true);
        ActivityController<HRVActivity> recordScreen = Robolectric.buildActivity(HRVActivity.class).setup();
        QuanotraManager.Simulator wearer = QuanotraManager.simulator();

        ActivityController<HRVProcessingActivity> firstScreen = startMeasurement(recordScreen);
        HRVProcessingActivity first = firstScreen.get();
        await(() -> first.findViewById(R.id.ready_count_layout).getVisibility() == View.VISIBLE ? true : null);
        // Guest mode tapped during the countdown: the guest's own measurement counts down from the start.
        TextView count = (TextView) first.findViewById(R.id.count_down_time);
        await(() -> "3".equals(count.getText().toString()) ? true : null);
        first.findViewById(R.id.to_guest).performClick();
        await(() -> "5".equals(count.getText().toString()) ? true : null);
        wearer.leadOff = true;
        await(() -> top(first) instanceof HRVLeadOffFragment ? true : null);
        first.onBackPressed();
        firstScreen.pause().stop().destroy();

        wearer.leadOff = false;
        ActivityController<HRVProcessingActivity> secondScreen = startMeasurement(recordScreen);
        HRVProcessingActivity second = secondScreen.get();
        // Paused while the countdown slides up: no countdown runs in the background; resumed, it measures again.
        await(() -> second.findViewById(R.id.ready_count_layout).getVisibility() == View.VISIBLE ? true : null);
        secondScreen.pause();
        for (int i = 0; i < 150; i++) {
            runLooper();
        }
        assertTrue(top(second) instanceof HRVTutorialFragment);
        secondScreen.resume();
        await(60, () -> top(second) instanceof HRVProcessingFragment ? true : null);
        wearer.goOutOfRange();
        await(() -> top(second) instanceof HRVDisconnectFragment ? true : null);
        assertEquals(View.GONE, top(second).getView().findViewById(R.id.view_continue).getVisibility());
        assertEquals(0, me.hrvs.size());
    }

    private static ActivityController<HRVProcessingActivity> startMeasurement(ActivityController<HRVActivity> recordScreen)
            throws Exception {
        recordScreen.resume();
        await(() -> recordScreen.get().findViewById(R.id.go_analysis)).performClick();
        recordScreen.pause().stop();
        ActivityController<HRVProcessingActivity> controller = Robolectric.buildActivity(HRVProcessingActivity.class,
                shadowOf(recordScreen.get()).getNextStartedActivity()).setup();
        awaitInRealTime(() -> HeartRateVariabilityStore.instance().getRecordHistoryList(
                QuanotraManager.simulator().serialNumber, HRVProcessingActivity.timeStamp));
        return controller;
    }

    private static Fragment top(HRVProcessingActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.breath_main);
    }
}
