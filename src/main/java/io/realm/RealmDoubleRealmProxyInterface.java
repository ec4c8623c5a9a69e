/*
 * Getter and setter for a nullable boxed Double property named value.
 */
package io.realm;

public interface RealmDoubleRealmProxyInterface {
    public Double realmGet$value();
    public void realmSet$value(Double value);
}
