/*
 * Gives the friend list store one Realm persistence handler, built lazily and listening to the
 * store from construction onward.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.FriendListStore;

public class FriendListStoreDBHandler extends RealmDBHandler<FriendListStore> {

    private static FriendListStoreDBHandler _instance = null;
    public static synchronized FriendListStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new FriendListStoreDBHandler(FriendListStore.instance());
        }
        return _instance;
    }

    private FriendListStoreDBHandler(FriendListStore store) {
        super(store);
    }
}
