/*
 * Singleton store holding the device's network connectivity, read from NetworkUtils when the store
 * is created and when it is reset. setConnected commits only when the value actually changes, so
 * repeating the same value triggers no commit.
 */
package com.pelraro.hehahealth.flux.store;

import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.utility.NetworkUtils;

public class NetworkStore extends Store {
    private static NetworkStore _instance;
    private boolean connected;

    public static synchronized NetworkStore instance() {
        if(_instance == null) {
            _instance = new NetworkStore();
        }
        return _instance;
    }

    private NetworkStore() {
        init();
    }

    private void init() {
        reset();
    }

    @Override
    public String getStoreName() {
        return NetworkStore.this.getClass().getSimpleName();
    }

    @Override
    public void reset() {
        // Reads the current state through the Store's _context, and does so without committing.
        connected = NetworkUtils.isConnected(_context);
    }
    
    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        if(connected != this.connected) {
            this.connected = connected;
            commit();
        }
    }

}
