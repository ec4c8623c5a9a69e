/*
 * Adds nothing to ThemeBlue, so every color and drawable id matches it.
 */
package com.pelraro.hehahealth.ui.theme;

public class ThemeDarkBlue extends ThemeBlue {
}
