/*
 * Reads and writes one private SharedPreferences file through a single shared instance. Every
 * accessor goes through prefs(), which uses the stored context, so any getter or setter called
 * before setApplicationContext throws a NullPointerException. Setters write with apply, so the new
 * value can be read at once while the disk write happens later. Getters return a fixed default
 * when their key is absent. clear resets the file and keeps only the device id.
 */
package com.pelraro.hehahealth;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraro.hehahealth.api.error.ErrorHandlingManager;
import com.pelraro.hehahealth.api.response.ProfileExtraInfoResponse;
import com.pelraro.hehahealth.flux.classes.UserProfile;

import java.util.UUID;

/**
 * The app's small settings kept in SharedPreferences: device id, token timing, migration status,
 * units, error display and force-reload flags. setApplicationContext must run first (HeHaApp).
 */
public class PrefsHandler {
    /**
     * Name of the preferences file; changing it leaves every stored value behind in the old file.
     */
    private static final String PREFS_NAME = "heha_prefs";

    /**
     * Stored key strings; renaming one makes existing installs read that setting's default again.
     */
    private static final String KEY_DEVICE_UDID = "device_udid";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_ACCESS_TOKEN_TIMESTAMP = "access_token_timestamp";
    private static final String KEY_MIGRATION_STATUS = "migration_status";
    private static final String KEY_HEIGHT_UNIT = "height_unit";
    private static final String KEY_WEIGHT_UNIT = "weight_unit";
    private static final String KEY_ERROR_DISPLAY_MODE = "error_display_mode";
    private static final String KEY_HRV_FORCE_RELOAD = "hrv_force_reload";
    private static final String KEY_BT_FORCE_RELOAD = "bt_force_reload";
    private static final String KEY_IS_GUEST = "is_guest";

    private static PrefsHandler _instance = null;

    private Context _context;

    private PrefsHandler() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized PrefsHandler instance() {
        if (_instance == null) {
            _instance = new PrefsHandler();
        }
        return _instance;
    }

    /**
     * Only the first context is kept; later calls are ignored.
     */
    public void setApplicationContext(Context context) {
        if (_context == null) {
            _context = context;
        }
    }

    /**
     * Looked up from the context on each call rather than held in a field.
     */
    private SharedPreferences prefs() {
        return _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    //--- device

    /**
     * A random id made on first use and kept for the life of the install.
     */
    public synchronized String getDeviceUDID() {
        // Synchronized so two first callers cannot both see null and store two different ids, the
        // later one overwriting the id the earlier caller already returned.
        String udid = prefs().getString(KEY_DEVICE_UDID, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_DEVICE_UDID, udid).apply();
        }
        return udid;
    }

    //--- access token timing (seconds)

    public int getExpiresIn() {
        // 0 when no expiry has been stored, like the timestamp below.
        return prefs().getInt(KEY_EXPIRES_IN, 0);
    }

    public void setExpiresIn(int expiresIn) {
        prefs().edit().putInt(KEY_EXPIRES_IN, expiresIn).apply();
    }

    public long getAccessTokenTimestamp() {
        return prefs().getLong(KEY_ACCESS_TOKEN_TIMESTAMP, 0L);
    }

    public void setAccessTokenTimestamp(long timestamp) {
        prefs().edit().putLong(KEY_ACCESS_TOKEN_TIMESTAMP, timestamp).apply();
    }

    //--- guest

    public boolean isGuest() {
        return prefs().getBoolean(KEY_IS_GUEST, false);
    }

    public void setGuest(boolean isGuest) {
        prefs().edit().putBoolean(KEY_IS_GUEST, isGuest).apply();
    }

    //--- migration

    /**
     * NA until a status has been stored.
     */
    public ProfileExtraInfoResponse.MigrationStatus getMigrationStatus() {
        // The status is stored as its int value and mapped back by fromValue; with nothing stored,
        // NA's value is read and gives NA.
        return ProfileExtraInfoResponse.MigrationStatus.fromValue(prefs().getInt(KEY_MIGRATION_STATUS, ProfileExtraInfoResponse.MigrationStatus.NA.getValue()));
    }

    public void setMigrationStatus(ProfileExtraInfoResponse.MigrationStatus status) {
        prefs().edit().putInt(KEY_MIGRATION_STATUS, status.getValue()).apply();
    }

    //--- units

    public UserProfile.HeightUnit getHeightUnit() {
        // Stored as the unit's value string, with CM as the default; weight below works the same
        // way with KG.
        return UserProfile.HeightUnit.fromValue(prefs().getString(KEY_HEIGHT_UNIT, UserProfile.HeightUnit.CM.value));
    }

    public void setHeightUnit(UserProfile.HeightUnit unit) {
        prefs().edit().putString(KEY_HEIGHT_UNIT, unit.value).apply();
    }

    public UserProfile.WeightUnit getWeightUnit() {
        return UserProfile.WeightUnit.fromValue(prefs().getString(KEY_WEIGHT_UNIT, UserProfile.WeightUnit.KG.value));
    }

    public void setWeightUnit(UserProfile.WeightUnit unit) {
        prefs().edit().putString(KEY_WEIGHT_UNIT, unit.value).apply();
    }

    //--- API error display

    public ErrorHandlingManager.DisplayMode getErrorDisplayMode() {
        // Stored by enum constant name; valueOf throws IllegalArgumentException if the stored
        // string is not a current constant name, for example after a constant is renamed.
        return ErrorHandlingManager.DisplayMode.valueOf(prefs().getString(KEY_ERROR_DISPLAY_MODE, ErrorHandlingManager.DisplayMode.DIALOG.name()));
    }

    public void setErrorDisplayMode(ErrorHandlingManager.DisplayMode mode) {
        prefs().edit().putString(KEY_ERROR_DISPLAY_MODE, mode.name()).apply();
    }

    //--- force reload of records (true until the first complete load)

    public boolean isHrvForceReload() {
        // Defaults to true, so records load fully until setHrvForceReload(false) is stored.
        return prefs().getBoolean(KEY_HRV_FORCE_RELOAD, true);
    }

    public void setHrvForceReload(boolean forceReload) {
        prefs().edit().putBoolean(KEY_HRV_FORCE_RELOAD, forceReload).apply();
    }

    public boolean isBtForceReload() {
        return prefs().getBoolean(KEY_BT_FORCE_RELOAD, true);
    }

    public void setBtForceReload(boolean forceReload) {
        prefs().edit().putBoolean(KEY_BT_FORCE_RELOAD, forceReload).apply();
    }

    /**
     * Everything but the device id, on logout.
     */
    public void clear() {
        // The id is read first, and made if absent, because clear wipes it; SharedPreferences
        // applies an editor's clear before its puts, so the id put back here survives.
        String udid = getDeviceUDID();
        prefs().edit().clear().putString(KEY_DEVICE_UDID, udid).apply();
    }
}
