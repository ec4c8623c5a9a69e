/*
 * Defines a Realm-stored record of an incoming friend invite with no logic of its own, keyed by
 * the string appDbId. It carries the same server id, creation and update dates, and syncDB,
 * syncAPI and deleted flags as the other models. Its own columns are an int invite id, the
 * sender's id and name, separate accepted and rejected flags, and two image strings.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class IncomingFriendInviteDBModel extends RealmObject {

    /**
     * Realm enforces uniqueness only on appDbId, which the caller must set before storing the
     * object.
     */
    @PrimaryKey
    private String appDbId;
    private String serverDbId;

    private Date createdAt;
    private Date updatedAt;
    private boolean syncDB;
    private boolean syncAPI;
    private boolean deleted;

    /**
     * An unset inviteId reads as 0, so it cannot be told apart from a real 0, and duplicates are
     * not rejected.
     */
    private int inviteId; // FriendInviteID
    private String senderId;
    private String senderName;

    /**
     * accepted and rejected are independent columns, so nothing here stops both being true or both
     * false; each starts false.
     */
    private boolean accepted;
    private boolean rejected;

    /**
     * Both image fields are stored exactly as given, with no check of their format.
     */
    private String profileImage;
    private String compressImage;

    /**
     * Realm requires this public no-argument constructor to create proxy instances.
     */
    public IncomingFriendInviteDBModel() {

    }

    public int getInviteId() {
        return inviteId;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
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

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isRejected() {
        return rejected;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getCompressImage() {
        return compressImage;
    }

    public void setCompressImage(String compressImage) {
        this.compressImage = compressImage;
    }


}
