/*
 * Holds the direct message store's Realm handler as a singleton. The handler is created on first
 * call and subscribed to that store's state changes from then on.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.DirectMessageStore;

public class DirectMessageStoreDBHandler extends RealmDBHandler<DirectMessageStore> {

    private static DirectMessageStoreDBHandler _instance = null;
    public static synchronized DirectMessageStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new DirectMessageStoreDBHandler(DirectMessageStore.instance());
        }
        return _instance;
    }

    private DirectMessageStoreDBHandler(DirectMessageStore store) {
        super(store);
    }

}
