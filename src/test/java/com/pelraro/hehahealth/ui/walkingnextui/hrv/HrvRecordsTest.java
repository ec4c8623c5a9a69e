/*
 * Signs in, puts one HRV record on the server account, and then walks it through the record list,
 * the result screen, the detail screen and the landscape chart. Each screen is built from the
 * intent the previous screen started, so the steps must run in this order. Values in the record
 * show up further on: qi_index "72" becomes the detail screen's extra, and the five
 * comma-separated rr_interval values become the chart's five-entry list.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.result.HRVResultChartFragment;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.result.HRVResultChartLandActivity;
import com.pelraro.standin.StandInServer;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * An analysis the server holds is listed on the HRV record screen; its result opens the
 * explanation of the health index, and its diagram opens the beat-interval chart in landscape.
 */
public class HrvRecordsTest extends ServerTestBase {

    @Test
    public void recordOpensResultDetailAndChart() throws Exception {
        StandInServer.Account me = signIn("852", "61231701", "abc123");
        // One hour (3600000 ms) before now, formatted with the app's own ApiUtils so the date
        // string has the shape the app reads back from the server.
        String when = ApiUtils.instance().getDetailedDateString(new Date(System.currentTimeMillis() - 3600000L));
        JsonObject record = new JsonObject();
        // Each pair becomes a string property, so numeric fields such as heart_rate and qi_index
        // are sent as strings too.
        for (String[] kv : new String[][] {{"date", when}, {"created_at", when}, {"updated_at", when}, {"device_id", "QI20170A1B"},
                {"server_db_id", "902"}, {"app_db_id", "1"}, {"is_guest", "0"}, {"ans_age", "31"}, {"avg_ans_age", "31"},
                {"balance", "3"}, {"energy", "55"}, {"heart_rate", "68"}, {"qi_index", "72"}, {"stress", "2"},
                {"rr_interval", "880,910,870,905,890"}}) {
            record.addProperty(kv[0], kv[1]);
        }
        // The record is added before HRVActivity is built, so the list's load from the server
        // finds it.
        me.hrvs.add(record);

        HRVActivity records = Robolectric.buildActivity(HRVActivity.class).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) records.findViewById(R.id.hrv_data_list);
        // The list fills asynchronously; the lambda yields null until exactly one row is present.
        await(() -> list.getAdapter().getCount() == 1 ? true : null);
        // StickyListHeadersListView wraps a plain ListView, and the click goes to that inner list
        // at position 0 with no view.
        list.getWrappedList().performItemClick(null, 0, 0);
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(HRVResultActivity.class.getName(), next.getComponent().getClassName());
        HRVResultActivity result = Robolectric.buildActivity(HRVResultActivity.class, next).setup().get();
        // Runs the work posted to the main looper so the result screen's views are filled before
        // they are clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        result.findViewById(R.id.heha_index_layout).performClick();
        Intent detailIntent = shadowOf(result).getNextStartedActivity();
        // The health-index extra carries the record's qi_index value.
        assertEquals("72", detailIntent.getStringExtra("HRV_RESULT_STRING"));
        HRVResultDetailActivity detail = Robolectric.buildActivity(HRVResultDetailActivity.class, detailIntent).setup().get();
        assertTrue(((ListView) detail.findViewById(R.id.result_list_view)).getAdapter().getCount() > 0);

        result.findViewById(R.id.hrv_diagram_view).performClick();
        // The diagram click puts the chart fragment into R.id.breath_main; the lambda yields null
        // until the fragment found there is an HRVResultChartFragment.
        Fragment chart = await(() -> result.getSupportFragmentManager().findFragmentById(R.id.breath_main) instanceof HRVResultChartFragment
                ? result.getSupportFragmentManager().findFragmentById(R.id.breath_main) : null);
        chart.getView().findViewById(R.id.toLand).performClick();
        Intent land = shadowOf(result).getNextStartedActivity();
        // Five rr_interval values (880, 910, 870, 905, 890) give a five-entry integer list.
        assertEquals(5, land.getIntegerArrayListExtra("bundle_key_chart_data").size());
        // Building the landscape screen from that intent checks that it starts with the chart
        // data.
        Robolectric.buildActivity(HRVResultChartLandActivity.class, land).setup();
    }
}
