package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.theme.ThemeManager;

/**
 * Base of the HRV screens: orange theme and the HRV analytics title, which subclasses replace
 * where they need another one.
 */
public class HRVFragment extends BaseFragment {

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTitle(R.string.hrv_hrv_measuring_hrv_analytics_title);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.ORANGE;
    }
}
