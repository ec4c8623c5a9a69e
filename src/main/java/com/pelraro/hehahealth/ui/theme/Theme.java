/*
 * Declares the six color ids and one button drawable id that every theme must supply; the
 * @ColorRes marks let lint check that callers use the color getters as color resources.
 */
package com.pelraro.hehahealth.ui.theme;

import android.support.annotation.ColorRes;

public abstract class Theme {

    @ColorRes
    public abstract int getColorPrimaryResId();

    @ColorRes
    public abstract int getColorPrimarySemiTransparentBlackOverlayResId();

    @ColorRes
    public abstract int getColorPrimaryLightResId();

    @ColorRes
    public abstract int getColorPrimaryDark1ResId();

    @ColorRes
    public abstract int getColorPrimaryDark2ResId();

    @ColorRes
    public abstract int getColorPrimaryDark3ResId();

    public abstract int getButtonDrawableResId();
}
