/*
 * Contract for in-app models the parser converts. isIgnoreForDB is consulted for each field in
 * both directions to skip it, and the other methods expose a parser, DB form and JSON.
 */
package com.pelraro.db.realm;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;

public interface Realmable {
    RealmParser getRealmParser();
    RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException;
    String toJsonString() throws IllegalAccessException, JSONException;
    boolean isIgnoreForDB(Field field);
}
