/*
 * Getter and setter for a nullable boxed Byte property named value.
 */
package io.realm;

public interface RealmByteRealmProxyInterface {
    public Byte realmGet$value();
    public void realmSet$value(Byte value);
}
