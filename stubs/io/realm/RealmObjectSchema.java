// Stands in for Realm Java 2.x (in-memory, for the JVM): the fields of one class of a Realm. Values
// live in the model's Java fields, so a field added here is only recorded in the schema.
package io.realm;

import java.lang.reflect.Field;
import java.util.Set;

public class RealmObjectSchema {

    private final Class<?> _clazz;
    private final Set<String> _addedFields;

    RealmObjectSchema(Class<?> clazz, Set<String> addedFields) {
        _clazz = clazz;
        _addedFields = addedFields;
    }

    public boolean hasField(String fieldName) {
        if (_addedFields.contains(fieldName)) {
            return true;
        }

        for (Field field : RealmStore.fields(_clazz)) {
            if (field.getName().equals(fieldName)) {
                return true;
            }
        }

        return false;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + _clazz.getSimpleName() + "': " + fieldName);
        }

        _addedFields.add(fieldName);
        return this;
    }
}
