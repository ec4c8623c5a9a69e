/*
 * Realm-stored wrapper for one nullable Float, so a single value can be kept as its own object.
 */
package com.pelraro.db.realm;

import io.realm.RealmFloatRealmProxyInterface;
import io.realm.RealmObject;

public class RealmFloat extends RealmObject implements RealmPrimitive<Float>, RealmFloatRealmProxyInterface {

    private Float value;

    public RealmFloat() {
    }

    /**
     * Reads through realmGet$value rather than the field, so an overriding proxy can supply the
     * value.
     */
    @Override
    public Float getValue() {
        return realmGet$value();
    }

    @Override
    public void setValue(Float value) {
        realmSet$value(value);
    }

    @Override
    public Float realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(Float value) {
        this.value = value;
    }
}
