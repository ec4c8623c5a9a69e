/*
 * Keeps BaseTheme's green palette but swaps in the default status bar overlay color.
 */
package com.pelraro.hehahealth.ui.theme;

import com.pelraro.hehahealth.R;

public class ThemeEmpty extends BaseTheme {

    @Override
    public int getColorPrimarySemiTransparentBlackOverlayResId() {
        return R.color.status_bar_default;
    }
}
