/*
 * Lazily created singleton that stores the first application context it receives and ignores later
 * ones.
 */
package com.pelraro.libcore;

import android.content.Context;

@SuppressWarnings("unused")
public class Singleton {
    private static Singleton _instance = null;

    private Context _context;

    // singleton class
    private Singleton() {
    }

    /**
     * Synchronized, so two threads making the first call cannot create two instances.
     */
    public static synchronized Singleton instance() {
        if(_instance == null) {
            _instance = new Singleton();
        }

        return _instance;
    }

    public void setApplicationContext(Context context) {
        if(_context == null) {
            _context = context;
        }
    }
}
