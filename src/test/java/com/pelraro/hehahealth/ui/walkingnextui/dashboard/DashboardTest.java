package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.devicemanager.DeviceManagerActivity;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileDeviceItemView;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.standin.StandInServer;
import com.ralbero.mitacsdk.QuanotraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

/**
 * The home tab shows the steps, sleep and HRV the server holds for the chosen day,
 * the band tile opens the band's screen, and the step card shares a link the server made. Real
 * graphics: windows are shown, and the ScrollView's scrollbar fade ends as on a phone.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest extends DeviceTestBase {

    @Test
    public void dashboardShowsServerDaysAndOpensBand() throws Exception {
        member();
        QuanotraManager.simulator().reset();
        startDevices();
        pairQi();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "4321".equals(gauge(main, R.id.step_holder)) ? true : null);

        // Yesterday in the calendar strip, its day number shown: the cards reload for that day.
        ViewPager days = (ViewPager) main.findViewById(R.id.calendar_pager);
        View yesterday = days.findViewWithTag(days.getCurrentItem() + 2);
        TextView number = (TextView) yesterday.findViewById(R.id.tv_date);
        assertTrue(number.isShown() && number.getWidth() >= number.getPaint().measureText(number.getText().toString()));
        yesterday.performClick();
        await(() -> "2345".equals(gauge(main, R.id.step_holder)) ? true : null);
        await(() -> "7:05".equals(gauge(main, R.id.sleep_holder)) ? true : null);
        await(() -> "31".equals(hrvAge(main)) ? true : null);

        // Back on today, which has no HRV analysis: the card shows none, not yesterday's.
        days.findViewWithTag(days.getCurrentItem() + 4).performClick();
        await(() -> "4321".equals(gauge(main, R.id.step_holder)) ? true : null);
        await(() -> "-".equals(hrvAge(main)) ? true : null);

        // The band's tile, above the cards.
        View tile = ((ViewGroup) main.findViewById(R.id.ll_container_dashboard)).getChildAt(0);
        assertTrue(tile instanceof ProfileDeviceItemView);
        tile.performClick();
        Intent band = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceManagerActivity.class.getName(), band.getComponent().getClassName());
        assertEquals(Device.DeviceType.QI.ordinal(), band.getIntExtra("Device", -1));
        assertEquals(QuanotraManager.simulator().serialNumber, band.getStringExtra("Serial_Number"));
    }

    @Test
    public void stepCardSharesServerLink() throws Exception {
        member();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "4321".equals(gauge(main, R.id.step_holder)) ? true : null);

        // The share item of the step card's drawer.
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.step_holder).findViewById(R.id.rv_right_menu_container);
        menu.getChildAt(0).performClick();
        Intent send = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String url = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(url, url.startsWith(server.getUrl()));

        // The link gives the server's copy of the shared day.
        try (InputStream in = new URL(url).openStream()) {
            String shared = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(shared, shared.contains("4321"));
        }
    }

    @Test
    public void hrvCardSharesNoValuesOfAnotherDay() throws Exception {
        member();
        // The HRV card is shown with the Qi band, which the first test may have linked already.
        if (DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI) == null) {
            QuanotraManager.simulator().reset();
            startDevices();
            pairQi();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "4321".equals(gauge(main, R.id.step_holder)) ? true : null);

        // Yesterday's analysis is shown, then today, which has none.
        ViewPager days = (ViewPager) main.findViewById(R.id.calendar_pager);
        days.findViewWithTag(days.getCurrentItem() + 2).performClick();
        await(() -> "31".equals(hrvAge(main)) ? true : null);
        days.findViewWithTag(days.getCurrentItem() + 4).performClick();
        await(() -> "-".equals(hrvAge(main)) ? true : null);

        // The share item of the HRV card's drawer sends today's empty values, not yesterday's.
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.hrv_holder).findViewById(R.id.rv_right_menu_container);
        menu.getChildAt(3).performClick();
        Intent send = await(() -> shadowOf(main).getNextStartedActivity());
        try (InputStream in = new URL(send.getStringExtra(Intent.EXTRA_TEXT)).openStream()) {
            String shared = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(shared, shared.contains("qi_index\\\":0"));
        }
    }

    /**
     * Signs in the member the tests share (the app keeps its stores between tests of a class),
     * whose days the server holds: steps today and yesterday, the sleep that ended yesterday and
     * an HRV analysis of yesterday.
     */
    private void member() throws Exception {
        StandInServer.Account me = signIn("852", "61230901", "abc123");
        if (me.sleeps.isEmpty()) {
            me.stepHours.add(stepHour(me, 0, 4321));
            me.stepHours.add(stepHour(me, -1, 2345));
            Calendar morning = Calendar.getInstance();
            morning.add(Calendar.DATE, -1);
            morning.set(Calendar.HOUR_OF_DAY, 7);
            JsonObject night = new JsonObject();
            night.addProperty("date", DateUtil.formatServerDetailedDate(morning.getTime()));
            night.addProperty("sleep_duration", 425);
            night.addProperty("quality_sleep_duration", 200);
            night.addProperty("sleep_efficiency", 47);
            night.addProperty("turns", 3);
            night.addProperty("member_id", me.id);
            me.sleeps.add(night);
            JsonObject hrv = new JsonObject();
            String when = night.get("date").getAsString();
            for (String[] kv : new String[][] {{"date", when}, {"created_at", when}, {"updated_at", when}, {"device_id", "QI20170A1B"},
                    {"is_guest", "0"}, {"ans_age", "31"}, {"avg_ans_age", "31"}, {"balance", "3"}, {"energy", "55"},
                    {"heart_rate", "68"}, {"qi_index", "72"}, {"stress", "2"}, {"rr_interval", "880,910,870"}}) {
                hrv.addProperty(kv[0], kv[1]);
            }
            me.hrvs.add(hrv);
        }
    }


    private static String hrvAge(MainActivity main) {
        return ((TextView) main.findViewById(R.id.hrv_holder).findViewById(R.id.tv_col_1_value)).getText().toString();
    }

    private static String gauge(MainActivity main, int card) {
        View value = main.findViewById(card).findViewById(R.id.seekarc_indicator).findViewById(R.id.tv_value);
        return ((TextView) value).getText().toString();
    }
}
