package com.pelraro.hehahealth.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelraro.db.realm.RealmManager;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.BuildConfig;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.social.HeHaManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The signed-in session of the app: who is logged in, with which token, and whether as guest.
 * The sdk's HeHaManager holds the tokens while the process lives; this class keeps a copy in
 * SharedPreferences and puts it back into HeHaManager on the next start (updateUserStatus).
 */
public class WalkingManager {
    private static final String PREFS_NAME = "walking_manager";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    /**
     * Server environments offered by the environment switcher of UAT builds.
     */
    public static final ArrayList<String> list = new ArrayList<>(Arrays.asList("STAGING", "UAT", "PRODUCTION"));

    private static WalkingManager _instance = null;

    public String userId = "";
    public String accessToken = "";
    public String deviceId = "";
    public boolean isLoggedIn = false;
    public boolean isShowingLogoutAlert = false;
    /**
     * Seconds before a verification SMS can be sent again.
     */
    public int resendInterval = 60;

    private Context _context;

    private WalkingManager() {
    }

    public static synchronized WalkingManager getInstance() {
        if (_instance == null) {
            _instance = new WalkingManager();
        }
        return _instance;
    }

    private SharedPreferences prefs(Context context) {
        if (_context == null) {
            _context = context.getApplicationContext();
        }
        return _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Takes the session HeHaManager holds after a login, or restores the stored one into
     * HeHaManager when it holds none (a new process).
     */
    public synchronized void updateUserStatus(Context context) {
        SharedPreferences prefs = prefs(context);
        HeHaManager heha = HeHaManager.getInstance();

        if (!TextUtils.isEmpty(heha.accessToken) && !TextUtils.isEmpty(heha.userId)) {
            prefs.edit()
                    .putString(KEY_USER_ID, heha.userId)
                    .putString(KEY_ACCESS_TOKEN, heha.accessToken)
                    .putString(KEY_REFRESH_TOKEN, heha.refreshToken)
                    .apply();
        } else if (prefs.contains(KEY_ACCESS_TOKEN)) {
            heha.presetData(prefs.getString(KEY_USER_ID, ""), prefs.getString(KEY_ACCESS_TOKEN, ""), prefs.getString(KEY_REFRESH_TOKEN, ""));
            heha.expiresIn = PrefsHandler.instance().getExpiresIn();
        }

        userId = prefs.getString(KEY_USER_ID, "");
        accessToken = prefs.getString(KEY_ACCESS_TOKEN, "");
        deviceId = PrefsHandler.instance().getDeviceUDID();
        isLoggedIn = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accessToken);
    }

    /**
     * Session of an account of the old (WBH) app, whose login answers with its own tokens.
     */
    public void updateWBHUserStatus(Context context, String userId, boolean isLoggedIn, String accessToken, String refreshToken,
                                    String tokenType, String social, long expiresIn) {
        HeHaManager.getInstance().presetData(userId, accessToken, refreshToken);
        HeHaManager.getInstance().expiresIn = (int) expiresIn;
        PrefsHandler.instance().setExpiresIn((int) expiresIn);
        PrefsHandler.instance().setAccessTokenTimestamp(System.currentTimeMillis() / 1000);

        if (isLoggedIn) {
            updateUserStatus(context);
        }
    }

    public boolean isGuest() {
        return PrefsHandler.instance().isGuest();
    }

    public void setIsGuest(boolean isGuest) {
        PrefsHandler.instance().setGuest(isGuest);
    }

    /**
     * True when a registered user's token has passed expires_in seconds since it was stored.
     */
    public boolean isAccessTokenExpired() {
        if (!isLoggedIn || isGuest()) {
            return false;
        }
        long expiresIn = PrefsHandler.instance().getExpiresIn();
        long timestamp = PrefsHandler.instance().getAccessTokenTimestamp();
        return expiresIn > 0 && System.currentTimeMillis() / 1000 >= timestamp + expiresIn;
    }

    /**
     * Ends the session: tokens, guest flag and user id are forgotten.
     */
    public synchronized void clearAllStatus(Context context) {
        Logger.log("clearAllStatus");
        if (context != null) {
            prefs(context).edit().clear().apply();
        }
        HeHaManager.getInstance().clearData();
        HeHaManager.getInstance().userId = "";
        PrefsHandler.instance().setGuest(false);
        PrefsHandler.instance().setExpiresIn(0);
        PrefsHandler.instance().setAccessTokenTimestamp(0);

        userId = "";
        accessToken = "";
        isLoggedIn = false;
    }

    /**
     * Wipes the local data: every store and the database.
     */
    public void resetAppData() {
        Logger.log("resetAppData");
        Dispatcher.instance().resetAllStore();
        RealmManager.instance().reset();
    }

    public String getBuildType(Context context) {
        return BuildConfig.BUILD_TYPE;
    }
}
