/*
 * Realm-stored wrapper for one nullable Date, so a single value can be kept as its own object.
 */
package com.pelraro.db.realm;

import io.realm.RealmDateRealmProxyInterface;
import io.realm.RealmObject;

import java.util.Date;

public class RealmDate extends RealmObject implements RealmPrimitive<Date>, RealmDateRealmProxyInterface {

    private Date value;

    public RealmDate() {
    }

    /**
     * Reads through realmGet$value rather than the field, so an overriding proxy can supply the
     * stored value.
     */
    @Override
    public Date getValue() {
        return realmGet$value();
    }

    @Override
    public void setValue(Date value) {
        realmSet$value(value);
    }

    @Override
    public Date realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(Date value) {
        this.value = value;
    }
}
