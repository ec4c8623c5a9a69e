/*
 * Holds the Intent extra keys used by the login screens: LoginActivity writes them into Bundles
 * for the registration and set-password activities, which must read the same strings.
 */
package com.pelraro.hehahealth.ui.walkingnextui.login;

public class LoginConstant {
    public static final String PHONE_KEY = "PHONE_KEY";
    public static final String COUNTRY_CODE_KEY = "COUNTRY_CODE_KEY";
    public static final String PASSWORD_KEY = "PASSWORD_KEY";
    public static final String IS_REGISTERED_KEY = "IS_REGISTERED_KEY";
    public static final String IS_EDM_KEY = "IS_EDM_KEY";
    public static final String COUNTRY_CODE_DATA_KEY = "COUNTRY_CODE_DATA_KEY";
    public static final String IS_FROM_GUEST = "is_from_guest";
    public static final String IS_OLD_APP_USER = "is_old_app_user";
}
