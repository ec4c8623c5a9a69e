/*
 * Base class for services whose started or stopped flag is kept across launches in
 * SharedPreferences. The preference file is named after AppInfoUtil's package name, so both
 * AppInfoUtil and this instance need a context before the state is read or written. Until this
 * instance has a context, isServiceStarted reports false and start and stop do nothing. Subclasses
 * supply processReset and may clear _stoppable or _resettable to block stop or reset.
 */
package com.pelraro.libcore;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AppService {
    /**
     * Built from the runtime subclass name, so each subclass gets its own key, for example
     * "SyncService_serviceStarted".
     */
    private final String PREFERENCE_KEY_SERVICE_STATE = this.getClass().getSimpleName() + "_serviceStarted";

    protected Context _context;
    protected boolean _serviceStarted = true;
    protected boolean _stoppable = true;
    protected boolean _resettable = true;

    private boolean _saveStateToPreference = true;

    public void setApplicationContext(Context context) {
        if (_context == null) {
            _context = context;
        }
    }

    public boolean isServiceStarted() {
        if (_context != null) {
            // The in-memory flag is used only as the default when no value has been saved.
            return _saveStateToPreference
                    ? _context.getSharedPreferences(AppInfoUtil.instance().getAppPackageName(), Context.MODE_PRIVATE).getBoolean(PREFERENCE_KEY_SERVICE_STATE, _serviceStarted)
                    : _serviceStarted;
        } else {
            return false;
        }
    }

    public void startService() {
        if (_context != null) {
            if (_saveStateToPreference) {
                SharedPreferences.Editor preferenceEditor = _context.getSharedPreferences(AppInfoUtil.instance().getAppPackageName(), Context.MODE_PRIVATE).edit();
                preferenceEditor.putBoolean(PREFERENCE_KEY_SERVICE_STATE, true);
                // commit writes synchronously, so the saved flag is in place before the method
                // returns.
                preferenceEditor.commit();
            }

            _serviceStarted = true;
        }
    }

    public void stopService() {
        if (_stoppable && _context != null) {
            if (_saveStateToPreference) {
                SharedPreferences.Editor preferenceEditor = _context.getSharedPreferences(AppInfoUtil.instance().getAppPackageName(), Context.MODE_PRIVATE).edit();
                preferenceEditor.putBoolean(PREFERENCE_KEY_SERVICE_STATE, false);
                preferenceEditor.commit();
            }

            _serviceStarted = false;
        }
    }

    public synchronized void reset() {
        if (_resettable) {
            processReset();
        }
    }

    /**
     * To implement reset behavior of each sub class
     */
    protected abstract void processReset();
}
