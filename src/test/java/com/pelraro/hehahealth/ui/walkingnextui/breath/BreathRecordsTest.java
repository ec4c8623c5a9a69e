/*
 * Checks the record list and the result screen for a breath training held on the server. The
 * account gets one record built from string fields, the list is opened on its records view and
 * waits for that row, and the tap opens BreathResultActivity with the record's values.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.flux.store.BreathTrainingStore;
import com.pelraro.standin.StandInServer;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A training the server holds is listed on the record screen, and tapping it opens its
 * result, read-only, with no loading dialog over it.
 */
public class BreathRecordsTest extends ServerTestBase {

    @Test
    public void recordOpensItsResult() throws Exception {
        // Signs in the account whose breaths list the server returns.
        StandInServer.Account me = signIn("852", "61231501", "abc123");
        // One hour ago, formatted the way the API writes dates.
        String when = ApiUtils.instance().getDetailedDateString(new Date(System.currentTimeMillis() - 3600000L));
        JsonObject record = new JsonObject();
        // Every value is added as a string, numbers included.
        for (String[] kv : new String[][] {{"date", when}, {"created_at", when}, {"updated_at", when}, {"device_id", "QI20170A1B"},
                {"server_db_id", "901"}, {"level", "6"}, {"score", "87"}, {"perfect_count", "9"}, {"good_count", "4"},
                {"poor_count", "1"}, {"heart_rate", "66"}, {"matching", "80"},
                {"catch_up", "3"}, {"ans_age", "30"}, {"balance", "50"}, {"energy", "60"}, {"stress", "40"}}) {
            record.addProperty(kv[0], kv[1]);
        }
        // Putting the record in the account's list is what makes the server return it.
        me.breaths.add(record);

        BreathTrainingStore.instance().getAverageBTDayRecord(new Date());   // as the dashboard's breath card asks
        // INIT_RECORD under INPUT_PORT opens the screen on its records list.
        BreathMainActivity records = Robolectric.buildActivity(BreathMainActivity.class,
                new Intent().putExtra(BreathMainActivity.INPUT_PORT, BreathMainActivity.INIT_RECORD)).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) records.findViewById(R.id.breath_data_list);
        // Waits until exactly one row is in the list, since the records load in the background.
        await(() -> list.getAdapter().getCount() == 1 ? true : null);
        // Clicks the first row of the list inside the sticky-header wrapper; no row view is
        // needed.
        list.getWrappedList().performItemClick(null, 0, 0);

        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(BreathResultActivity.class.getName(), next.getComponent().getClassName());
        BreathResultActivity result = Robolectric.buildActivity(BreathResultActivity.class, next).setup().get();
        // 87 is the record's score, shown once the result has loaded.
        assertEquals("87", await(() -> ((TextView) result.findViewById(R.id.result_score)).getText().toString()));
        // good_times shows perfect_count (9), not good_count (4).
        assertEquals("9", ((TextView) result.findViewById(R.id.good_times)).getText().toString());
        // the finished training's result is not covered by a loading dialog waiting for it
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
