/*
 * Persists one friend-list record in Realm. It has the same bookkeeping fields as the
 * single-friend record plus an id and a RealmList of RealmString entries, all reached through
 * plain accessors with no logic.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import com.pelraro.db.realm.RealmString;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class FriendListDBModel extends RealmObject {

    @PrimaryKey
    private String appDbId;
    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;

    private boolean syncDB;
    private boolean syncAPI;

    /**
     * This field defaults to false and is independent of syncDB and syncAPI.
     */
    private boolean deleted;

    private String id;

    /**
     * When the object is managed, the getter returns Realm's live list, so adding or removing
     * entries writes to the database and must happen inside a write transaction. On a fresh
     * unmanaged instance the field stays null until setFriendList is called.
     */
    private RealmList<RealmString> friendList;

    /**
     * Realm instantiates model classes through this public no-argument constructor.
     */
    public FriendListDBModel() {
    }

    public String getAppDbId() {
        return appDbId;
    }

    public void setAppDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    public String getServerDbId() {
        return serverDbId;
    }

    public void setServerDbId(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isSyncDB() {
        return syncDB;
    }

    public void setSyncDB(boolean syncDB) {
        this.syncDB = syncDB;
    }

    public boolean isSyncAPI() {
        return syncAPI;
    }

    public void setSyncAPI(boolean syncAPI) {
        this.syncAPI = syncAPI;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<RealmString> getFriendList() {
        return friendList;
    }

    public void setFriendList(RealmList<RealmString> friendList) {
        this.friendList = friendList;
    }
}
