/*
 * Overrides every getter of BaseTheme, swapping each green color for its blue counterpart and
 * returning 0 for the button drawable, so none of the parent's values stay in effect;
 * ThemeDarkBlue inherits all of this unchanged.
 */
package com.pelraro.hehahealth.ui.theme;

import com.pelraro.hehahealth.R;

public class ThemeBlue extends BaseTheme {

    @Override
    public int getColorPrimaryResId() {
        return R.color.blue_main;
    }

    @Override
    public int getColorPrimarySemiTransparentBlackOverlayResId() {
        return R.color.status_bar_blue;
    }

    @Override
    public int getColorPrimaryLightResId() {
        return R.color.blue_main_light;
    }

    @Override
    public int getColorPrimaryDark1ResId() {
        return R.color.blue_main_deep;
    }

    @Override
    public int getColorPrimaryDark2ResId() {
        return R.color.blue_main_deep2;
    }

    @Override
    public int getColorPrimaryDark3ResId() {
        return R.color.blue_main_dark;
    }

    /**
     * 0 is never a valid Android resource id, so this theme supplies no button background.
     */
    @Override
    public int getButtonDrawableResId() {
        return 0;
    }
}
