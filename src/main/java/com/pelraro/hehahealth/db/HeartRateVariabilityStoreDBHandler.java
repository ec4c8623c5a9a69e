/*
 * Persists the heart rate variability store through one Realm handler, made on first request by
 * the synchronized accessor and subscribed to that store's changes from then on.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;

public class HeartRateVariabilityStoreDBHandler extends RealmDBHandler<HeartRateVariabilityStore> {

    private static HeartRateVariabilityStoreDBHandler _instance = null;
    public static synchronized HeartRateVariabilityStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new HeartRateVariabilityStoreDBHandler(HeartRateVariabilityStore.instance());
        }
        return _instance;
    }

    private HeartRateVariabilityStoreDBHandler(HeartRateVariabilityStore store) {
        super(store);
    }
}
