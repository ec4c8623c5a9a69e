// Stand-in for Google Analytics v4 com.google.android.gms.analytics.Tracker: keeps the screen name
// and writes each hit to the Android log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Calls here only log; the Google Analytics tracker sends hits to its servers instead.
 */
public class Tracker {
    private static final String TAG = "GoogleAnalytics";
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        Log.d(TAG, trackingId + " exception reporting " + enable);
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        Log.d(TAG, trackingId + " advertising id collection " + enable);
    }

    public void enableAutoActivityTracking(boolean enable) {
        Log.d(TAG, trackingId + " auto activity tracking " + enable);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.d(TAG, trackingId + " screen=" + screenName + " " + params);
    }
}
