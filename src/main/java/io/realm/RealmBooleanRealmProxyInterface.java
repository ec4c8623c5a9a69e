/*
 * Declares the single accessor pair for a boxed Boolean value, which unlike a primitive boolean
 * can also be null.
 */
package io.realm;

public interface RealmBooleanRealmProxyInterface {
    public Boolean realmGet$value();
    public void realmSet$value(Boolean value);
}
