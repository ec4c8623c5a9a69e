package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import android.os.Bundle;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;

/**
 * Hosts the detail charts of one dashboard card. DashboardFragment starts it with the card's
 * DashboardMenuType ordinal under DashboardFragment.DASHBOARD_DETAIL_BUNDLE_KEY; the extras are
 * handed on as the fragment's arguments, where DashboardDetailFragment reads the type. The
 * fragment sets up its own toolbar and status bar.
 */
public class DashboardDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_detail_main);

        init();
    }

    @Override
    protected void init() {
        super.init();

        setFrameID(R.id.dashboard_detail_main);

        DashboardDetailFragment fragment = new DashboardDetailFragment();
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle != null ? bundle : new Bundle());
        // No animation for the first fragment. With a single back stack entry, back closes the
        // activity (BaseActivity.onBackPressed).
        changeFragment(fragment, false);
    }
}
