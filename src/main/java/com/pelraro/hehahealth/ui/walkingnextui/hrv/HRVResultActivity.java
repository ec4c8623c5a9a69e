package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.result.HRVResultFragment;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

/**
 * This activity consists of the HRV result Fragment, which receives the intent extras
 * ("bundle_key_timestamp", ...) as its arguments. The chart fragment is added on top of it.
 */
public class HRVResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breath_main);
        base_toolbar = (CustomizeToolBar) this.findViewById(R.id.toolbar);
        initStatusBar();
        init();
        initToolBar();
        initFragment();
    }

    protected void initFragment() {
        setFrameID(R.id.breath_main);
        HRVResultFragment fragment = new HRVResultFragment();
        // HRVResultFragment writes into its arguments when it opens the chart, so it never gets
        // null.
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle != null ? bundle : new Bundle());
        changeFragment(fragment, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onHomeClick();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected ThemeManager.ThemeType getActivityThemeType() {
        return ThemeManager.ThemeType.ORANGE;
    }
}
