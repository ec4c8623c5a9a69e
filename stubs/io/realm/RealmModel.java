// Stands in for Realm Java 2.x (in-memory, for the JVM): the marker interface of Realm model classes.
package io.realm;

/**
 * Marks a class whose instances can be stored in a Realm.
 */
public interface RealmModel {
}
