// Stands in for Realm Java 2.x (in-memory, for the JVM): marks a class passed to
// RealmConfiguration.Builder.modules.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    /**
     * Every model class of the project belongs to the module.
     */
    boolean allClasses() default false;

    /**
     * The module belongs to a library and has to be named in modules() by the app.
     */
    boolean library() default false;
}
