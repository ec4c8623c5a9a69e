package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Job 10: the step card's detail screen shows its four tabs and today's steps that the server
 * holds for the member.
 */
public class DashboardDetailTest extends ServerTestBase {
    @Test
    public void stepDetailShowsServerSteps() throws Exception {
        StandInServer.Account me = signIn("852", "61230403", "abc123");
        // The hour now running: today, and not in the future.
        Calendar hourStart = Calendar.getInstance();
        hourStart.set(Calendar.MINUTE, 0);
        hourStart.set(Calendar.SECOND, 0);
        hourStart.set(Calendar.MILLISECOND, 0);
        JsonObject hour = new JsonObject();
        hour.addProperty("walking_time", DateUtil.formatServerDetailedDate(hourStart.getTime()));
        hour.addProperty("created_at", DateUtil.formatServerDetailedDate(hourStart.getTime()));
        hour.addProperty("updated_at", DateUtil.formatServerDetailedDate(hourStart.getTime()));
        hour.addProperty("steps", 4321);
        hour.addProperty("calories", 120);
        hour.addProperty("distance", 3000);
        hour.addProperty("duration", 40);
        hour.addProperty("step_type", 1);
        hour.addProperty("device_type", 2);
        hour.addProperty("device_id", "QI-TEST");
        hour.addProperty("member_id", me.id);
        me.stepHours.add(hour);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardDetailActivity.class)
                .putExtra(DashboardFragment.DASHBOARD_DETAIL_BUNDLE_KEY, DashboardMenuType.MENU_STEP.ordinal());
        DashboardDetailActivity detail = Robolectric.buildActivity(DashboardDetailActivity.class, intent).setup().visible().get();

        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(detail.getResources().getStringArray(R.array.step_detail_tabs)[1], tabs.getTabAt(1).getText());
        await(() -> "4321".equals(text(detail, R.id.tv_value)) ? true : null);

        // A tab shows its page.
        tabs.getTabAt(1).select();
        assertEquals(1, ((NoSwipeableViewPager) detail.findViewById(R.id.tabs_viewpager)).getCurrentItem());
    }

    private static String text(DashboardDetailActivity detail, int id) {
        TextView view = (TextView) detail.findViewById(R.id.seekArc_indicator).findViewById(id);
        return view.getText().toString();
    }
}
