/*
 * Maps a ThemeType to a theme object, building a new instance on every call, so nothing is cached
 * or shared between callers.
 */
package com.pelraro.hehahealth.ui.theme;

public class ThemeManager {
    /**
     * SYSTEM_DEFAULT has no case of its own below and falls to the default branch.
     */
    public enum ThemeType {
        GENERAL, SYSTEM_DEFAULT, BLUE, VIOLET, ORANGE, GREEN, DARK_BLUE
    }

    public static BaseTheme getInstance(ThemeType theme_type) {
        BaseTheme theme;
        switch (theme_type) {
            case GENERAL:
                theme = new BaseTheme();
                break;
            case BLUE:
                theme = new ThemeBlue();
                break;
            case VIOLET:
                theme = new ThemeViolet();
                break;
            case ORANGE:
                theme = new ThemeOrange();
                break;
            case GREEN:
                theme = new ThemeGreen();
                break;
            case DARK_BLUE:
                theme = new ThemeDarkBlue();
                break;
            // Reached for SYSTEM_DEFAULT, which gives the green palette with the default status
            // bar color.
            default:
                theme = new ThemeEmpty();
                break;
        }
        return theme;
    }

}
