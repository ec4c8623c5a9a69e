/*
 * Singleton that maps the app's supported languages to list positions and display labels, switches
 * the app's resource locale, and reads the current locale back. The application context is stored
 * once through setApplicationContext. getLocaleDisplayText and both updateLocale methods return
 * empty or do nothing while it is null. getCountryData and getConfigurationLanguage require it to
 * have been set first. The order of availableLanguages is the position scheme shared by
 * getLanguageSettingPosition, getLanguage and getLocaleDisplayText.
 */
package com.pelraro.hehahealth.utility;

import android.content.Context;
import android.content.res.Configuration;

import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.sdk.core.CountryManager;
import com.pelraro.sdk.data.CountryData;

import java.util.List;
import java.util.Locale;

public class LocaleUtils {
    private Context context;

    /**
     * Order defines setting positions: 0 simplified Chinese, 1 traditional Chinese, 2 English.
     * getLocaleDisplayText emits labels in the same order, so list positions line up.
     */
    private UserProfile.Language availableLanguages[] = new UserProfile.Language[]{
            UserProfile.Language.SIMPLIFIED_CHINESE,
            UserProfile.Language.TRADITIONAL_CHINESE,
            UserProfile.Language.ENGLISH
    };

    private LocaleUtils() {}

    /**
     * Only the first non-null context is kept, and later calls are ignored.
     */
    public void setApplicationContext(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    private static LocaleUtils _instance;
    public static synchronized LocaleUtils instance() {
        if (_instance == null) {
            _instance = new LocaleUtils();
        }
        return _instance;
    }

    public int getLanguageSettingPosition(UserProfile.Language language) {
        // A null or unlisted language falls back to the last entry, so it yields position 2
        // (English).
        int position = availableLanguages.length - 1; // default set to english
        for (int p = 0; p < availableLanguages.length; p++) {
            if (availableLanguages[p].equals(language)) {
                position = p;
                break;
            }
        }
        return position;
    }

    /**
     * There is no bounds check, so a position outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    public UserProfile.Language getLanguage(int settingPosition) {
        return availableLanguages[settingPosition];
    }

    public String[] getLocaleDisplayText() {
        String returnArray[];
        // Without a context this returns an empty array, not null.
        if (context == null) {
            returnArray = new String[0];
        } else {
            returnArray = new String[availableLanguages.length];
            for (int i = 0; i < returnArray.length; i++) {
                returnArray[i] = context.getString(availableLanguages[i].displayTextResource);
            }
        }
        return returnArray;
    }

    public void updateLocale(UserProfile.Language language) {
        if (context != null) {
            updateLocale(language.locale);
        }
    }

    /**
     * Sets the JVM default locale and updates the resources with a fresh Configuration that
     * carries only this locale.
     */
    public void updateLocale(Locale locale) {
        if (context != null) {
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    public CountryData getCountryData() {
        List<CountryData> dataList = CountryManager.getInstance().getCountryList(context);

        Configuration config = context.getResources().getConfiguration();
        Locale appLocale = config.locale;
        // Locale.CHINA is zh_CN, so only that exact locale picks entry 0. The list must therefore
        // hold at least two entries.
        if (appLocale.equals(Locale.CHINA)) {
            return dataList.get(0);
        } else {
            return dataList.get(1);
        }
    }

    public UserProfile.Language getConfigurationLanguage() {
        Configuration config = context.getResources().getConfiguration();
        Locale appLocale = config.locale;
        // Matching uses exact Locale equality: zh_CN gives simplified and zh_TW gives traditional.
        // Any other locale, such as zh_HK, falls through to English.
        if (appLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return UserProfile.Language.SIMPLIFIED_CHINESE;
        } else if (appLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            return UserProfile.Language.TRADITIONAL_CHINESE;
        } else {
            return UserProfile.Language.ENGLISH;
        }
    }
}
