// Stands in for Realm Java 2.x (in-memory, for the JVM): the Realm a RealmMigration receives, giving
// access to the schema of the in-memory store.
package io.realm;

public class DynamicRealm {

    private final RealmStore _store;

    DynamicRealm(RealmStore store) {
        _store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(_store);
    }
}
