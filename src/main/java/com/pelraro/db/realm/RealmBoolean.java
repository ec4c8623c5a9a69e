/*
 * Realm-stored wrapper for one nullable Boolean, so a single value can be kept as its own object.
 */
package com.pelraro.db.realm;

import io.realm.RealmBooleanRealmProxyInterface;
import io.realm.RealmObject;

public class RealmBoolean extends RealmObject implements RealmPrimitive<Boolean>, RealmBooleanRealmProxyInterface {

    private Boolean value;

    public RealmBoolean() {
    }

    /**
     * Reads through realmGet$value rather than the field, so an overriding proxy can supply the
     * stored value.
     */
    @Override
    public Boolean getValue() {
        return realmGet$value();
    }

    @Override
    public void setValue(Boolean value) {
        realmSet$value(value);
    }

    @Override
    public Boolean realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(Boolean value) {
        this.value = value;
    }
}
