// Stands in for Realm Java 2.x (in-memory, for the JVM): a failure inside Realm.
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
