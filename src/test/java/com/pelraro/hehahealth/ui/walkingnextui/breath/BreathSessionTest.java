package com.pelraro.hehahealth.ui.walkingnextui.breath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.store.BreathTrainingStore;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.breath.processing.BreathProcessingFragment;
import com.pelraro.standin.StandInServer;
import com.ralbero.mitacsdk.QuanotraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * With the Qi band paired, the wearer starts a training from the dashboard's breath card,
 * picks a level, holds the electrodes through the countdown and the training; the result screen
 * opens and the server holds the record.
 */
public class BreathSessionTest extends DeviceTestBase {

    @Test
    public void trainingIsSavedAndSent() throws Exception {
        StandInServer.Account me = signIn("852", "61231401", "abc123");
        startDevices();
        pairQi();
        // Frames only when the clock moves: the endless breathing animation would otherwise run the
        // clock through the whole training in one idle. A frame moves an animation on by the frame delay: one frame
        // each 100 ms idle keeps the breathing guide at the band's pace.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View card = await(() -> home.get().findViewById(R.id.breath_holder));
        card.findViewById(R.id.rl_right_container).performClick();
        Intent start = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        BreathProcessActivity screen = Robolectric.buildActivity(BreathProcessActivity.class, start).setup().get();
        screen.findViewById(R.id.high_level).performClick();
        awaitInRealTime(() -> BreathTrainingStore.instance().getRecordHistory(
                QuanotraManager.simulator().serialNumber, screen.timeStamp));
        await(60, () -> screen.getSupportFragmentManager().findFragmentById(R.id.breath_processing_fragment)
                instanceof BreathProcessingFragment ? true : null);
        Intent result = await(400, () -> shadowOf(screen).getNextStartedActivity());
        assertEquals(BreathResultActivity.class.getName(), result.getComponent().getClassName());
        BreathResultActivity done = Robolectric.buildActivity(BreathResultActivity.class, result).setup().get();
        await(60, () -> me.breaths.size() == 1 ? true : null);
        // The band's rating of each breath is tallied: the guided wearer's 3 minutes give well over ten perfect breaths.
        String perfect = ((TextView) done.findViewById(R.id.good_times)).getText().toString();
        assertTrue(perfect, Integer.parseInt(perfect) > 10);
        assertEquals("Excellent", ((TextView) done.findViewById(R.id.breath_description)).getText().toString());
    }
}
