package com.pelraro.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Process-wide holder of the application context for the SDK. The app sets the context once at
 * start, before any SDK request.
 */
public class AppGlobal {

    private static final String PREFS_NAME = "pelraro_sdk";
    private static final String KEY_DEVICE_ID = "device_id";

    private static AppGlobal instance = null;

    private Context context;
    private String deviceId;

    private AppGlobal() {
    }

    public static AppGlobal getInstance() {
        if (instance == null) {
            synchronized (AppGlobal.class) {
                if (instance == null) {
                    instance = new AppGlobal();
                }
            }
        }
        return instance;
    }

    public void setApplicationContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A random id made on first use and kept in the SDK's preferences, so it stays the same across
     * starts (the guest password is derived from it).
     */
    public synchronized String getDeviceId() {
        if (deviceId == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            deviceId = prefs.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
        }
        return deviceId;
    }

    /**
     * The app's string resource with this name, or the name itself when there is none.
     */
    public String getStringResourceByName(String name) {
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resId == 0 ? name : context.getString(resId);
    }
}
