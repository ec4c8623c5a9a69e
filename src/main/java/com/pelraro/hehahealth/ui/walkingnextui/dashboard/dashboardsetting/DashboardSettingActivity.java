/*
 * Hosts the dashboard settings screen: it sets the layout and toolbar, then places a new
 * DashboardReorderFragment in the dashboard_setting_main frame through the base activity's
 * changeFragment.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.dashboardsetting;

import android.os.Bundle;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

public class DashboardSettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_setting_main);

        // The toolbar is assigned before initStatusBar and initToolBar run.
        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);

        initStatusBar();
        initToolBar();
        init();
    }

    @Override
    protected void init() {
        super.init();

        setFrameID(R.id.dashboard_setting_main);

        DashboardReorderFragment fragment = new DashboardReorderFragment();
        changeFragment(fragment, false);
    }
}
