/*
 * Wraps a single String as a Realm object. The parser writes one per string element and unwraps it
 * with getValue on reading.
 */
package com.pelraro.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmString extends RealmObject implements RealmPrimitive<String> {

    @PrimaryKey
    private String value;

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

}
