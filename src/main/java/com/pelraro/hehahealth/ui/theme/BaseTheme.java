/*
 * Supplies the green palette: each getter returns a fixed color or drawable resource id from R,
 * and subclasses override only the values they change, so any getter they leave alone falls back
 * to these green values.
 */
package com.pelraro.hehahealth.ui.theme;

import com.pelraro.hehahealth.R;

public class BaseTheme extends Theme {

    @Override
    public int getColorPrimaryResId() {
        return R.color.green_main;
    }

    @Override
    public int getColorPrimarySemiTransparentBlackOverlayResId() {
        return R.color.status_bar_general;
    }

    @Override
    public int getColorPrimaryLightResId() {
        return R.color.green_main_light;
    }

    @Override
    public int getColorPrimaryDark1ResId() {
        return R.color.green_main_deep;
    }

    @Override
    public int getColorPrimaryDark2ResId() {
        return R.color.green_main_deep2;
    }

    @Override
    public int getColorPrimaryDark3ResId() {
        return R.color.green_main_dark;
    }

    @Override
    public int getButtonDrawableResId() {
        // The blue, orange and violet themes override this to return 0, so only themes that keep
        // this getter have a button background.
        return R.drawable.btn_background_login_green;
    }
}
