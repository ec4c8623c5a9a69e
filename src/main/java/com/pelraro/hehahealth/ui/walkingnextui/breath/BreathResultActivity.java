/*
 * Shows the breath result screen. It sets up the shared layout, status bar and toolbar, then
 * places a BreathResultFragment whose arguments are the launching intent's extras.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.breath.result.BreathResultFragment;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

/**
 * This activity consists of the Breath result Fragment,
 * which receives the intent extras as its arguments.
 */
public class BreathResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the main breath layout, whose container R.id.breath_main becomes the frame in
        // initFragment.
        setContentView(R.layout.activity_breath_main);
        base_toolbar = (CustomizeToolBar) this.findViewById(R.id.toolbar);
        initStatusBar();
        init();
        initToolBar();
        initFragment();
    }

    protected void initFragment(){
        setFrameID(R.id.breath_main);
        BreathResultFragment fragment = new BreathResultFragment();
        // getExtras returns null when the intent carries no extras, and the fragment then receives
        // null arguments.
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle);
        changeFragment(fragment, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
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
