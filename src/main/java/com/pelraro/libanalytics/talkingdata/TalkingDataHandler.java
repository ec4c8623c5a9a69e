/*
 * Lazily created singleton that forwards CPA tracking calls to TalkingDataAppCpa. init passes the
 * context stored by setApplicationContext, so that call must come before init. The login and
 * register events send only the user ID.
 */
package com.pelraro.libanalytics.talkingdata;

import android.content.Context;

import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TalkingDataHandler {
    private static TalkingDataHandler _instance = null;

    private Context _context = null;

    // singleton class
    private TalkingDataHandler() {
    }

    public static synchronized TalkingDataHandler instance() {
        if (_instance == null) {
            _instance = new TalkingDataHandler();
        }

        return _instance;
    }

    /**
     * Only the first context is kept, so a later call cannot replace it.
     */
    public void setApplicationContext(Context context) {
        if (_context == null) {
            _context = context;
        }
    }

    public void init(String talkingDataKey, String channelId) {
        TalkingDataAppCpa.init(_context, talkingDataKey, channelId);
    }

    public void disableLog() {
        TalkingDataAppCpa.setVerboseLogDisable();
    }

    public void logLoginEvent(String uid) {
        TalkingDataAppCpa.onLogin(uid);
    }

    public void logRegisterEvent(String uid) {
        TalkingDataAppCpa.onRegister(uid);
    }
}
