/*
 * Base fragment for the breath-training screens: it sets the shared action-bar title, applies the
 * blue theme, and gives subclasses typed access to their host activity.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.theme.ThemeManager;

public class BreathFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTitle(R.string.breathing_training_breathing_training_measuring_breathing_training_title);
    }

    public BreathProcessActivity getBreathProcessActivity(){
        // This cast is unchecked, so it throws ClassCastException under any other host. It returns
        // null when the fragment is detached, which is why callers check for null first.
        return (BreathProcessActivity)getActivity();
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.BLUE;
    }
}
