/*
 * Chooses the breath-training entry screen from an int intent extra. It sets up the layout,
 * toolbar, helpers and status bar in that order, then sets R.id.breath_main as the frame and
 * places either the record fragment or the tutorial fragment in it.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.breath.record.BreathRecordFragment;
import com.pelraro.hehahealth.ui.walkingnextui.breath.tutorial.BreathTutorialFragment;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

/**
 * This activity hosts either the Breath Record Fragment or the Breath Tutorial Fragment,
 * depending on the input port extra.
 */
public class BreathMainActivity extends BaseActivity {

    /**
     * Intent extra key read in initFragment; its value is compared with INIT_RECORD.
     */
    public static final String INPUT_PORT = "input";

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
        // A missing extra defaults to 0, which equals INIT_RECORD, so the record screen is shown.
        // Any value other than 0 shows the tutorial, not only INIT_ANALYSIS.
        int input_port = getIntent().getIntExtra(INPUT_PORT, 0);
        setFrameID(R.id.breath_main);
        if (input_port == INIT_RECORD) {
            changeFragment(new BreathRecordFragment(), false);
        } else {
            changeFragment(new BreathTutorialFragment(), false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        // The toolbar's up/home button goes to onHomeClick and is reported as handled; other items
        // fall through to the base class.
        if (id == android.R.id.home) {
            onHomeClick();
            handled = true;
        }else{
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected ThemeManager.ThemeType getActivityThemeType() {
        return ThemeManager.ThemeType.BLUE;
    }
}
