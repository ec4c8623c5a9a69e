// Stands in for Realm Java 2.x (in-memory, for the JVM): the migration called when a Realm is
// opened with a higher schema version than the one it holds.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
