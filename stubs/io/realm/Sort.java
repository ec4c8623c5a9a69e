// Stands in for Realm Java 2.x (in-memory, for the JVM): the sort order of RealmResults.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
