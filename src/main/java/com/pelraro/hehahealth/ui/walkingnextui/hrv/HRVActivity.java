/*
 * Puts one HRV fragment into the breath_main frame. onCreate sets up the toolbar, base state and
 * status bar, then calls initFragment last, so a subclass can change the intent before the choice
 * is made. The theme is orange, and the toolbar's home button goes to onHomeClick.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.record.HRVRecordFragment;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.tutorial.HRVTutorialFragment;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

/**
 * This activity hosts either the HRV Record Fragment or the HRV Tutorial Fragment, depending on
 * the input port extra. The tutorial needs the HRVProcessingActivity subclass as its host.
 */
public class HRVActivity extends BaseActivity {

    public static final String INPUT_PORT = "input_hrv";

    /**
     * Values of INPUT_PORT; only INIT_RECORD is compared against, so any other value acts as
     * INIT_ANALYSIS.
     */
    public static final int INIT_RECORD = 0;
    public static final int INIT_ANALYSIS = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breath_main);
        base_toolbar = (CustomizeToolBar) this.findViewById(R.id.toolbar);
        initToolBar();
        init();
        initStatusBar();
        initFragment();
    }

    protected void initFragment() {
        // A missing extra counts as INIT_RECORD. For example, 0 or no extra gives the record
        // fragment, and 1 or 7 gives the tutorial.
        int input_port = getIntent().getIntExtra(INPUT_PORT, INIT_RECORD);
        setFrameID(R.id.breath_main);
        if (input_port == INIT_RECORD) {
            changeFragment(new HRVRecordFragment(), false);
        } else {
            changeFragment(new HRVTutorialFragment(), false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        // Home goes to onHomeClick and is reported as handled; every other item falls through to
        // the superclass.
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
