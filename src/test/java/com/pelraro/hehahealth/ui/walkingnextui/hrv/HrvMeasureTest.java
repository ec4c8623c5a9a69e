package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.swagger.api.HehaHRVcontrollerApi;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.processing.HRVProcessingFragment;
import com.pelraro.standin.StandInServer;
import com.ralbero.mitacsdk.QuanotraManager;

import io.swagger.client.model.PostBodyDataHeartRateVariability;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * With the Qi band paired, the wearer starts an analysis from the dashboard's HRV card and
 * holds the electrodes through the measurement; the result screen opens with the biological age
 * (two earlier analyses on the server) and the server holds the record.
 */
public class HrvMeasureTest extends DeviceTestBase {

    @Test
    public void measurementIsSavedAndSent() throws Exception {
        // The returned account is the server-side one whose hrvs list is counted at the end.
        StandInServer.Account me = signIn("852", "61231601", "abc123");
        startDevices();
        pairQi();
        // The loop runs hours 2 then 1, so the records are dated two hours and one hour before
        // now, with app_db_id "2" and "1".
        for (int hours = 2; hours > 0; hours--) { // two earlier analyses, uploaded as the app uploads them
            // 3600000L is one hour in milliseconds: hours = 2 gives now minus 7,200,000 ms.
            String when = ApiUtils.instance().getDetailedDateString(new Date(System.currentTimeMillis() - hours * 3600000L));
            // One date string fills date, created_at and updated_at. device_id is the simulator's
            // serial number, so both records belong to the band just paired.
            new HehaHRVcontrollerApi(RuntimeEnvironment.getApplication()).createUsingPOST(new Gson().fromJson("{\"data\":[{\"date\":\"" + when + "\",\"created_at\":\"" + when
                    + "\",\"updated_at\":\"" + when + "\",\"app_db_id\":\"" + hours + "\",\"is_guest\":0,\"device_id\":\"" + QuanotraManager.simulator().serialNumber
                    + "\",\"ans_age\":40,\"balance\":3,\"energy\":55,\"heart_rate\":68,\"qi_index\":70,\"stress\":2,\"rr_interval\":\"880,910\"}]}", PostBodyDataHeartRateVariability.class));
        }

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View card = await(() -> home.get().findViewById(R.id.hrv_holder));
        card.findViewById(R.id.rl_right_container).performClick();
        Intent start = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused and stopped as when the started screen covers it.
        home.pause().stop();
        HRVProcessingActivity screen = Robolectric.buildActivity(HRVProcessingActivity.class, start).setup().get();
        // This waits in wall-clock time until the store returns a history for the band's serial
        // and the activity's static timeStamp.
        awaitInRealTime(() -> HeartRateVariabilityStore.instance().getRecordHistoryList(
                QuanotraManager.simulator().serialNumber, HRVProcessingActivity.timeStamp));
        await(60, () -> screen.getSupportFragmentManager().findFragmentById(R.id.breath_main)
                instanceof HRVProcessingFragment ? true : null);
        // This is the longest wait in the test, since the result screen starts only once the
        // measurement has run to its end.
        Intent result = await(400, () -> shadowOf(screen).getNextStartedActivity());
        assertEquals(HRVResultActivity.class.getName(), result.getComponent().getClassName());
        HRVResultActivity shown = Robolectric.buildActivity(HRVResultActivity.class, result).setup().get();
        TextView age = shown.findViewById(R.id.psy_age_view).findViewById(R.id.subtitle_result_comment);
        // The age may carry a leading < or >, as in "<20" or "45". The failure message is the
        // shown text itself.
        assertTrue(age.getText().toString(), age.getText().toString().matches("[<>]?\\d+"));
        // Three means the two seeded records plus the one this measurement sent.
        await(60, () -> me.hrvs.size() == 3 ? true : null);
    }
}
