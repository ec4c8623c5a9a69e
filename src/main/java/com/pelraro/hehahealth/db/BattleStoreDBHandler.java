/*
 * Persists the battle store through a single Realm handler, made on first call to the synchronized
 * accessor and subscribed to the store from then on.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.BattleStore;

public class BattleStoreDBHandler extends RealmDBHandler<BattleStore> {

    private static BattleStoreDBHandler _instance = null;
    public static synchronized BattleStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new BattleStoreDBHandler(BattleStore.instance());
        }
        return _instance;
    }

    private BattleStoreDBHandler(BattleStore store) {
        super(store);
    }
}
