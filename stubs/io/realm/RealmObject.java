// Stands in for Realm Java 2.x (in-memory, for the JVM): the base class of the app's Realm models.
// A model keeps its values in its own fields; a managed object is a row of the in-memory store.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Removes this managed object from its Realm, inside a write transaction.
     */
    public final void deleteFromRealm() {
        RealmStore store = RealmStore.managing(this);

        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }

        store.checkInTransaction();
        store.remove(this);
    }
}
