/*
 * Realm-stored wrapper for one Long, so a single value can be kept as its own object.
 */
package com.pelraro.db.realm;

import io.realm.RealmLongRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmLong extends RealmObject implements RealmPrimitive<Long>, RealmLongRealmProxyInterface {

    /**
     * As the primary key, each stored value identifies one object, so two stored objects cannot
     * share a Long.
     */
    @PrimaryKey
    private Long value;

    public RealmLong() {
    }

    @Override
    public Long getValue() {
        return realmGet$value();
    }

    @Override
    public void setValue(Long value) {
        realmSet$value(value);
    }

    @Override
    public Long realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(Long value) {
        this.value = value;
    }
}
