/*
 * Keeps the API store saved in Realm through one lazily created handler, which subscribes to that
 * store's state changes when it is built.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.APIStore;

public class APIStoreDBHandler extends RealmDBHandler<APIStore> {

    private static APIStoreDBHandler _instance = null;
    public static synchronized APIStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new APIStoreDBHandler(APIStore.instance());
        }
        return _instance;
    }

    public APIStoreDBHandler(APIStore store) {
        super(store);

    }
}
