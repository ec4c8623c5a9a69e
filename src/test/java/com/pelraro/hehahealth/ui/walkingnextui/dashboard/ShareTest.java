package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

/**
 * Job 13: sharing the step card asks the server for a share link and hands it to ACTION_SEND.
 */
public class ShareTest extends ServerTestBase {
    @Test
    public void stepCardSharesServerLink() throws Exception {
        StandInServer.Account me = signIn("852", "61231301", "abc123");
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
        Action displaySet = new Action(Action.ActionType.UPDATE_DASHBOARD_DISPLAY_SET);
        displaySet.addPayload(Payload.DisplaySet, DashboardStore.DisplaySet.DEFAULT);
        displaySet.addPayload(Payload.IgnoreAPICall, true);
        Dispatcher.instance().dispatch(displaySet);
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume().visible().get();
        TextView steps = (TextView) main.findViewById(R.id.step_holder).findViewById(R.id.tv_value);
        await(() -> "4321".equals(steps.getText().toString()) ? true : null);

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
}
