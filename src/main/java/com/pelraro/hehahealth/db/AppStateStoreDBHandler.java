/*
 * Links the app state store to Realm storage through one lazily built handler, which starts
 * listening for state changes when it is created.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.AppStateStore;

public class AppStateStoreDBHandler extends RealmDBHandler<AppStateStore> {

    private static AppStateStoreDBHandler _instance = null;
    public static synchronized AppStateStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new AppStateStoreDBHandler(AppStateStore.instance());
        }
        return _instance;
    }

    private AppStateStoreDBHandler(AppStateStore store) {
        super(store);
    }
}
