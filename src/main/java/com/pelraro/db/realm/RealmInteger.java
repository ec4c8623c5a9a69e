/*
 * Realm-stored wrapper for one Integer, so a single value can be kept as its own object.
 */
package com.pelraro.db.realm;

import io.realm.RealmIntegerRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmInteger extends RealmObject implements RealmPrimitive<Integer>, RealmIntegerRealmProxyInterface {

    /**
     * As the primary key, each stored value identifies one object, so two stored objects cannot
     * share an Integer.
     */
    @PrimaryKey
    private Integer value;

    public RealmInteger() {
    }

    @Override
    public Integer getValue() {
        return realmGet$value();
    }

    @Override
    public void setValue(Integer value) {
        realmSet$value(value);
    }

    @Override
    public Integer realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(Integer value) {
        this.value = value;
    }
}
