/*
 * Declares Realm read and write method pairs for a stored friend list. It holds an id, the list
 * itself, and the same timestamp, database id, sync and deleted fields as the other records in
 * this package.
 */
package io.realm;

import com.pelraro.db.realm.RealmString;

import java.util.Date;

public interface FriendListDBModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * The friends are held as a RealmList of RealmString elements, not as a list of plain String
     * values.
     */
    public RealmList<RealmString> realmGet$friendList();
    public void realmSet$friendList(RealmList<RealmString> value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
}
