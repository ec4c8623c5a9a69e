// Stand-in for Crashlytics (Fabric) com.crashlytics.android.Crashlytics: no crash reporting service
// here, so every call is written to the Android log instead.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static final Crashlytics INSTANCE = new Crashlytics();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    /** Forces a crash, as the real kit does for testing reports. */
    public void crash() {
        throw new RuntimeException("This is a crash");
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void setBool(String key, boolean value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void setInt(String key, int value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void setFloat(String key, float value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void setDouble(String key, double value) {
        Log.d(TAG, key + " = " + value);
    }
}
