/*
 * Adds no overrides, so it returns exactly BaseTheme's green resource ids.
 */
package com.pelraro.hehahealth.ui.theme;

public class ThemeGreen extends BaseTheme {
}
