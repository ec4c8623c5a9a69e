/*
 * Keeps the step store saved in Realm through one handler, built on first call and listening to
 * the step store from then on.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.StepStore;

public class StepStoreDBHandler extends RealmDBHandler<StepStore> {

    private static StepStoreDBHandler _instance = null;

    public static synchronized StepStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new StepStoreDBHandler(StepStore.instance());
        }
        return _instance;
    }

    private StepStoreDBHandler(StepStore store) {
        super(store);
    }
}
