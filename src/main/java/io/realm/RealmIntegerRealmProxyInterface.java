/*
 * Getter and setter for a nullable boxed Integer property named value.
 */
package io.realm;

public interface RealmIntegerRealmProxyInterface {
    public Integer realmGet$value();
    public void realmSet$value(Integer value);
}
