package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.processing.HRVProcessingFragment;
import com.pelraro.standin.StandInServer;
import com.ralbero.mitacsdk.QuanotraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 16: with the Qi band paired, the wearer starts an analysis from the dashboard's HRV card and
 * holds the electrodes through the measurement; the result screen opens and the server holds the
 * record.
 */
public class HrvMeasureTest extends DeviceTestBase {

    @Test
    public void measurementIsSavedAndSent() throws Exception {
        StandInServer.Account me = signIn("852", "61231601", "abc123");
        startDevices();
        pairQi();

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View card = await(() -> home.get().findViewById(R.id.hrv_holder));
        card.findViewById(R.id.rl_right_container).performClick();
        Intent start = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        HRVProcessingActivity screen = Robolectric.buildActivity(HRVProcessingActivity.class, start).setup().get();
        awaitInRealTime(() -> HeartRateVariabilityStore.instance().getRecordHistoryList(
                QuanotraManager.simulator().serialNumber, HRVProcessingActivity.timeStamp));
        await(60, () -> screen.getSupportFragmentManager().findFragmentById(R.id.breath_main)
                instanceof HRVProcessingFragment ? true : null);
        Intent result = await(400, () -> shadowOf(screen).getNextStartedActivity());
        assertEquals(HRVResultActivity.class.getName(), result.getComponent().getClassName());
        Robolectric.buildActivity(HRVResultActivity.class, result).setup();
        await(60, () -> me.hrvs.size() == 1 ? true : null);
    }
}
