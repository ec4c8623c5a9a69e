/*
 * Backs the user profile store with a single Realm persistence handler. The synchronized accessor
 * creates it on first use, and it subscribes to the store's changes.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.UserProfileStore;

public class UserProfileStoreDBHandler extends RealmDBHandler<UserProfileStore> {

    private static UserProfileStoreDBHandler _instance = null;
    public static synchronized UserProfileStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new UserProfileStoreDBHandler(UserProfileStore.instance());
        }
        return _instance;
    }

    private UserProfileStoreDBHandler(UserProfileStore store) {
        super(store);
    }

}
