package com.pelraro.hehahealth.ui.walkingnextui.breath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.store.BreathTrainingStore;
import com.pelraro.hehahealth.ui.walkingnextui.breath.processing.BreathDisconnectFragment;
import com.pelraro.hehahealth.ui.walkingnextui.breath.processing.BreathProcessingFragment;
import com.pelraro.hehahealth.ui.walkingnextui.breath.tutorial.BreathErrorFragment;
import com.pelraro.hehahealth.ui.walkingnextui.breath.tutorial.BreathTutorialFragment;
import com.pelraro.standin.StandInServer;
import com.ralbero.mitacsdk.QuanotraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The breath training's error paths: fingers lifted during the countdown show the error page; the screen paused
 * during the countdown's slide-up trains only once resumed; the band lost during the training shows the disconnect
 * page, which cannot resume. Neither sends a record.
 */
public class BreathErrorPathsTest extends DeviceTestBase {

    @Test
    public void leadOffAndLostBandEndTheSession() throws Exception {
        StandInServer.Account me = signIn("852", "61231402", "abc123");
        startDevices();
        pairQi();
        // Frames only when the clock moves: the endless breathing animation would otherwise run the
        // clock through the whole training in one idle.
        ShadowChoreographer.setPaused(true);
        BreathMainActivity records = Robolectric.buildActivity(BreathMainActivity.class).setup().get();
        QuanotraManager.Simulator wearer = QuanotraManager.simulator();

        ActivityController<BreathProcessActivity> firstScreen = startSession(records);
        BreathProcessActivity first = firstScreen.get();
        await(() -> first.findViewById(R.id.ready_count_layout).getVisibility() == View.VISIBLE ? true : null);
        wearer.leadOff = true;
        await(() -> top(first) instanceof BreathErrorFragment ? true : null);
        await(() -> record(first) == null ? true : null);   // the aborted session is discarded
        first.onBackPressed();
        firstScreen.pause().stop().destroy();

        wearer.leadOff = false;
        ActivityController<BreathProcessActivity> secondScreen = startSession(records);
        BreathProcessActivity second = secondScreen.get();
        // Paused while the countdown slides up: no countdown runs in the background; resumed, it trains again.
        await(() -> second.findViewById(R.id.ready_count_layout).getVisibility() == View.VISIBLE ? true : null);
        secondScreen.pause();
        for (int i = 0; i < 150; i++) {
            runLooper();
        }
        assertTrue(top(second) instanceof BreathTutorialFragment);
        secondScreen.resume();
        await(60, () -> top(second) instanceof BreathProcessingFragment ? true : null);
        wearer.goOutOfRange();
        await(() -> top(second) instanceof BreathDisconnectFragment ? true : null);
        assertEquals(View.GONE, top(second).getView().findViewById(R.id.view_continue).getVisibility());
        View shadow = second.findViewById(R.id.anim_shadow);   // the stopped session's screen stops breathing
        await(60, () -> shadow.getAnimation() == null ? true : null);
        assertEquals(0, me.breaths.size());
    }

    private static ActivityController<BreathProcessActivity> startSession(BreathMainActivity records) throws Exception {
        await(() -> records.findViewById(R.id.go_analysis)).performClick();
        ActivityController<BreathProcessActivity> controller = Robolectric.buildActivity(BreathProcessActivity.class,
                shadowOf(records).getNextStartedActivity()).setup();
        BreathProcessActivity screen = controller.get();
        screen.findViewById(R.id.high_level).performClick();
        awaitInRealTime(() -> record(screen));
        return controller;
    }

    private static BreathTrainingRecord record(BreathProcessActivity screen) {
        return BreathTrainingStore.instance().getRecordHistory(QuanotraManager.simulator().serialNumber, screen.timeStamp);
    }

    private static Fragment top(BreathProcessActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.breath_processing_fragment);
    }
}
