/*
 * Keeps the contact store backed by Realm through one handler, created on first request and
 * subscribed to the contact store's changes from then on.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.ContactStore;

public class ContactStoreDBHandler extends RealmDBHandler<ContactStore> {

    private static ContactStoreDBHandler _instance = null;
    public static synchronized ContactStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new ContactStoreDBHandler(ContactStore.instance());
        }
        return _instance;
    }

    private ContactStoreDBHandler(ContactStore store) {
        super(store);
    }
}
