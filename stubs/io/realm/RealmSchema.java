// Stands in for Realm Java 2.x (in-memory, for the JVM): the classes of a Realm, by simple class
// name.
package io.realm;

public class RealmSchema {

    private final RealmStore _store;

    RealmSchema(RealmStore store) {
        _store = store;
    }

    /**
     * The schema of the class with this simple name, or null when the Realm has no such class.
     */
    public RealmObjectSchema get(String className) {
        Class<?> clazz = _store.modelClass(className);
        return clazz == null ? null : new RealmObjectSchema(clazz, _store.addedFields(className));
    }
}
