// Stands in for Realm Java 2.x (in-memory, for the JVM): marks the primary key field of a model.
// Kept at runtime, because the in-memory Realm reads it by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field is the row's key: copyToRealm refuses a second row with the same value and
 * copyToRealmOrUpdate overwrites the row that has it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
