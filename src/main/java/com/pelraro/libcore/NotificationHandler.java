/*
 * Lazily created singleton that keeps the first application context passed to
 * setApplicationContext and ignores later ones.
 */
package com.pelraro.libcore;

import android.content.Context;

@SuppressWarnings("unused")
public class NotificationHandler {
    private static NotificationHandler _instance = null;

    private Context _context;

    // singleton class
    private NotificationHandler() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized NotificationHandler instance() {
        if (_instance == null) {
            _instance = new NotificationHandler();
        }

        return _instance;
    }

    public void setApplicationContext(Context context) {
        if (_context == null) {
            _context = context;
        }
    }

    public void showNotification() {
    }
}
