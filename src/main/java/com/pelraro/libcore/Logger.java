package com.pelraro.libcore;

import android.util.Log;

/**
 * Static log front used across the app. Messages go to logcat under one tag; log() lines are cut
 * to the logcat line limit unless full log is switched on.
 */
public class Logger {
    private static final String TAG = "HeHa";
    private static final int MAX_LENGTH = 4000;

    private static boolean _fullLog = false;

    private Logger() {
    }

    /**
     * With full log on, long messages are written in several lines instead of being cut.
     */
    public static void setFullLog(boolean fullLog) {
        _fullLog = fullLog;
    }

    public static void log(Object object) {
        String message = String.valueOf(object);

        if (_fullLog) {
            for (int i = 0; i < message.length(); i += MAX_LENGTH) {
                Log.d(TAG, message.substring(i, Math.min(message.length(), i + MAX_LENGTH)));
            }
        } else {
            Log.d(TAG, message.length() > MAX_LENGTH ? message.substring(0, MAX_LENGTH) : message);
        }
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
