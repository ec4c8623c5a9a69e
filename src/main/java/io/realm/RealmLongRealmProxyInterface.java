/*
 * Getter and setter for a nullable boxed Long property named value.
 */
package io.realm;

public interface RealmLongRealmProxyInterface {
    public Long realmGet$value();
    public void realmSet$value(Long value);
}
