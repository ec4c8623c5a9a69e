/*
 * Backs the group chat list store with a single Realm handler, created by the synchronized
 * accessor on first use and subscribed to the store.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.GroupChatListStore;

public class GroupChatListStoreDBHandler extends RealmDBHandler<GroupChatListStore> {

    private static GroupChatListStoreDBHandler _instance = null;
    public static synchronized GroupChatListStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new GroupChatListStoreDBHandler(GroupChatListStore.instance());
        }
        return _instance;
    }

    private GroupChatListStoreDBHandler(GroupChatListStore store) {
        super(store);
    }
}
