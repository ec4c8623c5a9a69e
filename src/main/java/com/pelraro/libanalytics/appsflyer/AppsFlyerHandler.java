/*
 * Lazily created singleton that forwards attribution calls to the AppsFlyer SDK instance. init
 * starts tracking with the given Application and key. The login and registration methods send
 * fixed event names with the user ID stored under "User ID", and they use the context saved by
 * setApplicationContext, so that call must come before any logging.
 */
package com.pelraro.libanalytics.appsflyer;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

public class AppsFlyerHandler {
    private static AppsFlyerHandler _instance = null;

    private Context _context = null;

    // singleton class
    private AppsFlyerHandler() {
    }

    public static synchronized AppsFlyerHandler instance() {
        if (_instance == null) {
            _instance = new AppsFlyerHandler();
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

    public void init(Application application, String appsFlyerKey) {
        AppsFlyerLib.getInstance().startTracking(application, appsFlyerKey);
    }

    public void setLogEnable(boolean isDebugging) {
        AppsFlyerLib.getInstance().setDebugLog(isDebugging);
    }

    public void setUserId(String uid) {
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
    }

    /**
     * Sends "af_login"; logRegisterEvent differs only in its event name.
     */
    public void logLoginEvent(String uid) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("User ID", uid);
        AppsFlyerLib.getInstance().trackEvent(_context, "af_login", values);
    }

    public void logRegisterEvent(String uid) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("User ID", uid);
        AppsFlyerLib.getInstance().trackEvent(_context, "af_complete_registration", values);
    }
}
