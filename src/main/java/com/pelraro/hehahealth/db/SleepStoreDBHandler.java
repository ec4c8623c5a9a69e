/*
 * Persists the sleep store through a single Realm handler, created lazily and subscribed to the
 * store's state changes.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.SleepStore;

public class SleepStoreDBHandler extends RealmDBHandler<SleepStore> {

    private static SleepStoreDBHandler _instance = null;
    public static synchronized SleepStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new SleepStoreDBHandler(SleepStore.instance());
        }
        return _instance;
    }

    private SleepStoreDBHandler(SleepStore store) {
        super(store);
    }
}
