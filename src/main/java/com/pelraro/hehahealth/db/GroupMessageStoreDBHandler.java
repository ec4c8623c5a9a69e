/*
 * Provides the group message store's Realm handler as a lazily created singleton that listens to
 * the store's state changes once it is built.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.GroupMessageStore;

public class GroupMessageStoreDBHandler extends RealmDBHandler<GroupMessageStore> {

    private static GroupMessageStoreDBHandler _instance = null;
    public static synchronized GroupMessageStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new GroupMessageStoreDBHandler(GroupMessageStore.instance());
        }
        return _instance;
    }

    private GroupMessageStoreDBHandler(GroupMessageStore store) {
        super(store);
    }
}
