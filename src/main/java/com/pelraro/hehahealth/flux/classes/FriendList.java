/*
 * Holds one id and the list of friend ids that goes with it. Realm persistence goes through a
 * RealmParser between FriendList and FriendListDBModel, and isIgnoreForDB leaves every field in
 * the mapping.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * The ids of one member's friends, keyed by the member id. Persisted through Realm as
 * FriendListDBModel.
 */
public class FriendList extends StoreModel implements Realmable {
    private String id;
    /**
     * Starts as an empty list, so getFriendList is non-null until setFriendList stores a null.
     */
    private ArrayList<String> friendList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getFriendList() {
        return friendList;
    }

    public void setFriendList(ArrayList<String> friendList) {
        this.friendList = friendList;
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        // No field is excluded, so the id and the list both take part in the mapping.
        return false;
    }

    @Override
    public RealmParser getRealmParser() {
        RealmParser parser = null;
        try {
            parser = new RealmParser(FriendList.class, FriendListDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        // A new parser is built by getRealmParser on every call.
        return getRealmParser().toDBModel(this);
    }
}
