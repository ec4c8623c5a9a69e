/*
 * Wraps a single Short in a Realm object with get/set access, and the value itself is the primary
 * key.
 */
package com.pelraro.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmShort extends RealmObject implements RealmPrimitive<Short> {

    @PrimaryKey
    private Short value;

    @Override
    public Short getValue() {
        return value;
    }

    @Override
    public void setValue(Short value) {
        this.value = value;
    }

}
