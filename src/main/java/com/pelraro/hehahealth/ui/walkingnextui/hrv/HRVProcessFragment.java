package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.utility.ScreenUtil;

/**
 * Base for the fragments of one measurement (tutorial, processing, result). The subclasses put
 * their own stop-and-close listener on the toolbar; the guest flag travels between them as
 * "bundle_key_is_guest_mode".
 */
public class HRVProcessFragment extends HRVFragment {

    protected boolean isGuestMode = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // my_toolbar must be set before initActionBar, which colours it.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        initActionBar();
        initStatusBar();
        enableScreenOn();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        getActionBar().setHomeAsUpIndicator(R.drawable.close);
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
    }

    /**
     * Unchecked cast: throws ClassCastException if the host is not a HRVProcessingActivity.
     * Returns null before attach and after detach, as getActivity() does.
     */
    public HRVProcessingActivity getHRVProcessingActivity() {
        return (HRVProcessingActivity) getActivity();
    }

    /**
     * Keep the screen on
     * */
    protected void enableScreenOn() {
        ScreenUtil.instance().setKeepScreenOn(true, getActivity());
    }
}
