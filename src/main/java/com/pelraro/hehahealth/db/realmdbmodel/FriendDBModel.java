/*
 * Holds one friend entry as a record persisted by Realm. Every field is private and is reached
 * only through a plain getter and setter, with no validation, defaults or derived values. Realm
 * stores the object under appDbId, which carries @PrimaryKey, so two records with the same appDbId
 * cannot coexist. Any rule linking fields, such as keeping the sync flags or the unread count
 * current, must be kept by the code that calls these setters.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class FriendDBModel extends RealmObject {

    /**
     * Realm indexes this key and requires it to be unique among FriendDBModel rows.
     * copyToRealmOrUpdate matches an existing row by this value and overwrites it instead of
     * adding a second one.
     */
    @PrimaryKey
    private String appDbId;
    /**
     * serverDbId may stay null while appDbId is set, because the class never derives one id from
     * the other.
     */
    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;
    /**
     * Primitive fields default to false or 0 on a new instance. An untouched record therefore
     * reads as not deleted, not synced, not a friend and with 0 unread messages.
     */
    private boolean deleted;

    /**
     * syncDB and syncAPI are independent flags, and setting one never changes the other.
     */
    private boolean syncDB;
    private boolean syncAPI;

    private String id;
    private String name;

    private boolean beFriend;
    private int unreadMessageCount;
    /**
     * This field is stored as a raw long, unlike the Date fields above. No unit or conversion is
     * applied, so writers and readers must agree on its meaning.
     */
    private long lastMessageDate;

    private String profileImg;
    private String compressImg;

    /**
     * These strings may be null, and the getters return exactly what was last set.
     */
    private String draftMessage;
    private String lastReadMessageId;

    /**
     * Realm creates instances and proxies through a public no-argument constructor, so it must
     * remain.
     */
    public FriendDBModel() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isBeFriend() {
        return beFriend;
    }

    public void setBeFriend(boolean beFriend) {
        this.beFriend = beFriend;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public long getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(long lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getCompressImg() {
        return compressImg;
    }

    public void setCompressImg(String compressImg) {
        this.compressImg = compressImg;
    }

    public String getDraftMessage() {
        return draftMessage;
    }

    public void setDraftMessage(String draftMessage) {
        this.draftMessage = draftMessage;
    }

    public String getLastReadMessageId() {
        return lastReadMessageId;
    }

    public void setLastReadMessageId(String lastReadMessageId) {
        this.lastReadMessageId = lastReadMessageId;
    }
}
