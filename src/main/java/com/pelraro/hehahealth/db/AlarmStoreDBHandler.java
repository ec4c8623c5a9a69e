/*
 * Gives the alarm store a single Realm persistence handler, created on first request. The private
 * constructor means callers must go through the synchronized accessor.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.AlarmStore;

public class AlarmStoreDBHandler extends RealmDBHandler<AlarmStore> {
    private static AlarmStoreDBHandler _instance = null;
    public static synchronized AlarmStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new AlarmStoreDBHandler(AlarmStore.instance());
        }
        return _instance;
    }

    private AlarmStoreDBHandler(AlarmStore store) {
        super(store);
    }
}
