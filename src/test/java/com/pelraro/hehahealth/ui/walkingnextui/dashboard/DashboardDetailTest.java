package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/**
 * The step card's detail screen shows its calendar strip's day numbers, its four tabs and
 * today's steps that the server holds for the member, and no empty chart above them.
 */
public class DashboardDetailTest extends ServerTestBase {
    @Test
    public void stepDetailShowsServerSteps() throws Exception {
        StandInServer.Account me = signIn("852", "61230403", "abc123");
        // The value 4321 is what the gauge must show later, so the wait below ties the screen to
        // this server data.
        me.stepHours.add(stepHour(me, 0, 4321));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardDetailActivity.class)
                .putExtra(DashboardFragment.DASHBOARD_DETAIL_BUNDLE_KEY, DashboardMenuType.MENU_STEP.ordinal());
        // visible() attaches the window, and the isShown checks and the nonzero widths below
        // depend on that.
        DashboardDetailActivity detail = Robolectric.buildActivity(DashboardDetailActivity.class, intent).setup().visible().get();

        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(detail.getResources().getStringArray(R.array.step_detail_tabs)[1], tabs.getTabAt(1).getText());
        await(() -> "4321".equals(text(detail, R.id.tv_value)) ? true : null);
        assertFalse(detail.findViewById(R.id.barchartIndicator).isShown());
        ViewPager days = (ViewPager) detail.findViewById(R.id.calendar_pager);
        // The cell tagged with the pager's current item plus 3 is read. The check passes only when
        // that cell is shown and is at least as wide as its measured text, so a clipped day number
        // fails.
        TextView today = (TextView) days.findViewWithTag(days.getCurrentItem() + 3).findViewById(R.id.tv_date);
        assertTrue(today.isShown() && today.getWidth() >= today.getPaint().measureText(today.getText().toString()));

        // A tab shows its page.
        tabs.getTabAt(1).select();
        assertEquals(1, ((NoSwipeableViewPager) detail.findViewById(R.id.tabs_viewpager)).getCurrentItem());
    }

    private static String text(DashboardDetailActivity detail, int id) {
        // Both ids are looked up inside the seekArc_indicator view, so a view with the same id
        // elsewhere on the screen is not picked.
        TextView view = (TextView) detail.findViewById(R.id.seekArc_indicator).findViewById(id);
        return view.getText().toString();
    }
}
