/*
 * Shows a single HRVResultDetailFragment inside the shared breath layout, passing the launching
 * intent's extras as its arguments. Toolbar and status bar setup runs before the fragment is
 * placed into the breath_main frame. The up arrow goes to onHomeClick, and the screen uses the
 * orange theme.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.result.HRVResultDetailFragment;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

/**
 * Explains one HRV result item in HRVResultDetailFragment, which receives the intent extras
 * (HRV_RESULT_TYPE, HRV_RESULT_ICON, HRV_RESULT_STRING, the guest flag) as its arguments.
 */
public class HRVResultDetailActivity extends BaseActivity {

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
        HRVResultDetailFragment fragment = new HRVResultDetailFragment();
        // HRVResultDetailFragment reads its arguments without a null check.
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle != null ? bundle : new Bundle());
        // As with the other hosts' first fragment, false adds it without animation.
        changeFragment(fragment, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        // The toolbar's up arrow is handled here and reported as consumed; every other item goes
        // to the base class.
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
        // Orange, matching the other HRV screens.
        return ThemeManager.ThemeType.ORANGE;
    }
}
