/*
 * Gives the ranking store one Realm persistence handler, built on first call and subscribed to the
 * ranking store's state changes from that moment.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.RankingStore;

public class RankingStoreDBHandler extends RealmDBHandler<RankingStore> {

    private static RankingStoreDBHandler _instance = null;
    public static synchronized RankingStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new RankingStoreDBHandler(RankingStore.instance());
        }
        return _instance;
    }

    private RankingStoreDBHandler(RankingStore store) {
        super(store);
    }
}
