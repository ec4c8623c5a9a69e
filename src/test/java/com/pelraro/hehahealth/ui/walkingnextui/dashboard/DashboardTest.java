package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

/**
 * Job 9: the home dashboard in MainActivity shows the member's cards with the steps and sleep that
 * the server holds for the chosen day.
 */
public class DashboardTest extends ServerTestBase {
    @Test
    public void dashboardShowsServerDataForChosenDay() throws Exception {
        StandInServer.Account me = signIn("852", "61230901", "abc123");
        Calendar now = Calendar.getInstance();
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        JsonObject hour = new JsonObject();
        for (String key : new String[]{"walking_time", "created_at", "updated_at"}) {
            hour.addProperty(key, DateUtil.formatServerDetailedDate(now.getTime()));
        }
        hour.addProperty("steps", 4321);
        hour.addProperty("calories", 120);
        hour.addProperty("distance", 3000);
        hour.addProperty("duration", 40);
        hour.addProperty("step_type", 1);
        hour.addProperty("device_type", 2);
        hour.addProperty("device_id", "QI-TEST");
        hour.addProperty("member_id", me.id);
        me.stepHours.add(hour);
        Calendar yesterdayMorning = Calendar.getInstance();
        yesterdayMorning.add(Calendar.DATE, -1);
        yesterdayMorning.set(Calendar.HOUR_OF_DAY, 7);
        JsonObject night = new JsonObject();
        night.addProperty("date", DateUtil.formatServerDetailedDate(yesterdayMorning.getTime()));
        night.addProperty("sleep_duration", 425);
        night.addProperty("quality_sleep_duration", 200);
        night.addProperty("sleep_efficiency", 47);
        night.addProperty("turns", 3);
        night.addProperty("member_id", me.id);
        me.sleeps.add(night);

        // As the register password screen does: a new member gets the default cards.
        Action displaySet = new Action(Action.ActionType.UPDATE_DASHBOARD_DISPLAY_SET);
        displaySet.addPayload(Payload.DisplaySet, DashboardStore.DisplaySet.DEFAULT);
        displaySet.addPayload(Payload.IgnoreAPICall, true);
        Dispatcher.instance().dispatch(displaySet);

        // Robolectric marks a window visible to the app only when asked; the cards follow their
        // stores only while their window is visible.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume().visible().get();
        await(() -> "4321".equals(gauge(main, R.id.step_holder)) ? true : null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.leaderboard_holder).getVisibility());

        // The user taps yesterday in the calendar strip: the cards reload for that day.
        ViewPager days = (ViewPager) main.findViewById(R.id.calendar_pager);
        days.findViewWithTag(days.getCurrentItem() + 2).performClick();
        await(() -> "7:05".equals(gauge(main, R.id.sleep_holder)) ? true : null);
        assertEquals("0", gauge(main, R.id.step_holder));
    }

    private static String gauge(MainActivity main, int card) {
        View value = main.findViewById(card).findViewById(R.id.seekarc_indicator).findViewById(R.id.tv_value);
        return ((TextView) value).getText().toString();
    }
}
