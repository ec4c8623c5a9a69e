package com.pelraro.hehahealth.ui.walkingnextui.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.flux.classes.RankMember;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.leaderboard.LeaderboardIndicator;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/**
 * Tapping the dashboard's leaderboard card opens the ranking, which lists the member with
 * today's steps that the server holds.
 */
public class LeaderboardDetailTest extends ServerTestBase {
    @Test
    public void leaderboardShowsServerRanking() throws Exception {
        StandInServer.Account me = signIn("852", "61230404", "abc123");
        me.stepHours.add(stepHour(me, 0, 4321));

        AppCompatActivity dashboard = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new LeaderboardIndicator(dashboard, null).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LeaderboardDetailActivity.class.getName(), next.getComponent().getClassName());

        LeaderboardDetailActivity ranking = Robolectric.buildActivity(LeaderboardDetailActivity.class, next).setup().visible().get();
        ListView list = (ListView) ranking.findViewById(R.id.leaderboard_listview);
        // Until the server's ranking arrives, the list shows the store's empty own row.
        RankMember self = await(() -> list.getAdapter().getCount() > 0
                && ((RankMember) list.getAdapter().getItem(0)).getSteps() > 0 ? (RankMember) list.getAdapter().getItem(0) : null);
        // The member's own row comes first, with the server's rank and today's steps.
        assertEquals(1, self.getRank());
        assertEquals(4321, self.getSteps());
    }
}
