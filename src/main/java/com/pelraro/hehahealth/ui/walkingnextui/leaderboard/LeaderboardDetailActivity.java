package com.pelraro.hehahealth.ui.walkingnextui.leaderboard;

import android.os.Bundle;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;

/**
 * Hosts the friends' step ranking (LeaderboardDetailFragment), opened from the dashboard's
 * LeaderboardIndicator. The fragment sets up its own toolbar and follows RankingStore.
 */
public class LeaderboardDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_detail_main);

        init();
    }

    @Override
    protected void init() {
        super.init();

        setFrameID(R.id.leaderboard_detail_main);
        // No animation for the first fragment. With a single back stack entry, back closes the
        // activity (BaseActivity.onBackPressed).
        changeFragment(new LeaderboardDetailFragment(), false);
    }
}
