/*
 * Realm-stored wrapper for one Byte, so a single value can be kept as its own object.
 */
package com.pelraro.db.realm;

import io.realm.RealmByteRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmByte extends RealmObject implements RealmPrimitive<Byte>, RealmByteRealmProxyInterface {

    /**
     * As the primary key, each stored value identifies one object, so two stored objects cannot
     * share a value.
     */
    @PrimaryKey
    private Byte value;

    public RealmByte() {
    }

    @Override
    public Byte getValue() {
        return realmGet$value();
    }

    @Override
    public void setValue(Byte value) {
        realmSet$value(value);
    }

    @Override
    public Byte realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(Byte value) {
        this.value = value;
    }
}
