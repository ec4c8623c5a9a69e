/*
 * Getter and setter for a nullable boxed Float property named value.
 */
package io.realm;

public interface RealmFloatRealmProxyInterface {
    public Float realmGet$value();
    public void realmSet$value(Float value);
}
