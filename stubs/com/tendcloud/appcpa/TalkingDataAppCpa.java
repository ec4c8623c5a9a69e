// Stand-in for TalkingData AppCPA com.tendcloud.appcpa.TalkingDataAppCpa: accepts the calls and
// writes them to the Android log.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";
    private static boolean verbose = true;

    /**
     * Only logs the call here; the TalkingData library reports it to its service.
     */
    public static void init(Context context, String appId, String channelId) {
        log("init " + appId + " channel " + channelId);
    }

    public static void setVerboseLogDisable() {
        verbose = false;
    }

    public static void onLogin(String uid) {
        log("onLogin " + uid);
    }

    public static void onRegister(String uid) {
        log("onRegister " + uid);
    }

    private static void log(String msg) {
        if (verbose) {
            Log.d(TAG, msg);
        }
    }
}
