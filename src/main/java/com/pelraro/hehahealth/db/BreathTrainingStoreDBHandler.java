/*
 * Attaches Realm persistence to the breath training store through one handler, built lazily by the
 * synchronized accessor. That handler listens for the store's state changes from the moment it
 * exists.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.BreathTrainingStore;

public class BreathTrainingStoreDBHandler extends RealmDBHandler<BreathTrainingStore> {
    private static BreathTrainingStoreDBHandler _instance = null;
    public static synchronized BreathTrainingStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new BreathTrainingStoreDBHandler(BreathTrainingStore.instance());
        }
        return _instance;
    }

    private BreathTrainingStoreDBHandler(BreathTrainingStore store) {
        super(store);
    }
}
