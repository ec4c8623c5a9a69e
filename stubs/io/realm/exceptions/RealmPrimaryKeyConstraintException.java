// Stands in for Realm Java 2.x (in-memory, for the JVM): thrown by copyToRealm when a row with the
// same primary key value already exists.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
