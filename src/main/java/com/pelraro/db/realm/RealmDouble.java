/*
 * Realm-stored wrapper for one nullable Double, so a single value can be kept as its own object.
 */
package com.pelraro.db.realm;

import io.realm.RealmDoubleRealmProxyInterface;
import io.realm.RealmObject;

public class RealmDouble extends RealmObject implements RealmPrimitive<Double>,
        RealmDoubleRealmProxyInterface {

    private Double value;

    public RealmDouble() {
    }

    /**
     * Reads through realmGet$value rather than the field, so an overriding proxy can supply the
     * stored value.
     */
    @Override
    public Double getValue() {
        return realmGet$value();
    }

    @Override
    public void setValue(Double value) {
        realmSet$value(value);
    }

    @Override
    public Double realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(Double value) {
        this.value = value;
    }
}
