/*
 * One-value contract that lets stored list elements be unwrapped generically.
 */
package com.pelraro.db.realm;

public interface RealmPrimitive<T> {
    public T getValue();
    public void setValue(T value);
}
