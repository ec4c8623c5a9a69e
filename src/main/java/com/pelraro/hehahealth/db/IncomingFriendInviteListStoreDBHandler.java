/*
 * Keeps the incoming friend invite list store backed by Realm through a single handler. The
 * handler is created lazily by the synchronized accessor and listens to the store once it exists.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.IncomingFriendInviteListStore;

public class IncomingFriendInviteListStoreDBHandler extends RealmDBHandler<IncomingFriendInviteListStore> {

    private static IncomingFriendInviteListStoreDBHandler _instance = null;
    public static synchronized IncomingFriendInviteListStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new IncomingFriendInviteListStoreDBHandler(IncomingFriendInviteListStore.instance());
        }
        return _instance;
    }

    private IncomingFriendInviteListStoreDBHandler(IncomingFriendInviteListStore store) {
        super(store);
    }
}
