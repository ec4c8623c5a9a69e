/*
 * Defines a Realm-stored group message record with no logic of its own, where each private field
 * is a stored column and each has a plain getter and setter. Records are keyed by the string
 * appDbId, and the server id, creation and update dates, and the syncDB, syncAPI and deleted flags
 * sit beside the message content. The content fields are body, stanzaId, groupJid, senderNickname,
 * clientJid, messageUUID and the received and timestamp dates. The rest is display and upload
 * state: metadata, systemMessage, type, flags and a local image path.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class GroupMessageDBModel extends RealmObject {

    /**
     * Realm keeps appDbId unique among all stored GroupMessageDBModel objects and does not
     * generate it, so the caller must set it before the object is stored; a second object with the
     * same key is rejected unless it is stored as an update.
     */
    @PrimaryKey
    private String appDbId;
    /**
     * No uniqueness is enforced on serverDbId, and it may stay null.
     */
    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;
    /**
     * These primitive booleans default to false in a new object and cannot hold null, unlike the
     * Date and String columns.
     */
    private boolean syncDB;
    private boolean syncAPI;
    /**
     * Setting deleted only stores a flag; the object stays in Realm until it is removed
     * explicitly.
     */
    private boolean deleted;
    private String body;
    private String stanzaId;
    private String groupJid;
    private String senderNickname;
    private String clientJid;
    private String messageUUID;
    private Date receivedAt;
    private Date timeStamp;
    private boolean beReceived;

    private String metadata;
    private String systemMessage;
    /**
     * Any int is accepted here with no range check, and a new object starts at 0.
     */
    private int type;
    private boolean showInRecentLast;
    private boolean removed;
    private boolean success;
    private boolean uploading;

    /**
     * The path is stored as a plain string; nothing here checks that a file exists there.
     */
    private String imageLocalPath;

    /**
     * Realm builds its managed proxies through this public no-argument constructor, so it must
     * stay.
     */
    public GroupMessageDBModel() {
    }

    public String getAppDbId() {
        return appDbId;
    }

    /**
     * On a managed object, this setter and every other setter must run inside a Realm write
     * transaction or Realm throws. Once the object is managed, its primary key can no longer be
     * changed.
     */
    public void setAppDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    public String getServerDbId() {
        return serverDbId;
    }

    public void setServerDbId(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    /**
     * On a managed object, getters read the current stored value rather than a copy taken when the
     * object was loaded.
     */
    public Date getCreatedAt() { return createdAt; }

    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }

    public Date getUpdatedAt() { return updatedAt; }

    public void setUpdatedAt(Date updatedAt) { this.updatedAt = updatedAt; }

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getStanzaId() {
        return stanzaId;
    }

    public void setStanzaId(String stanzaId) { this.stanzaId = stanzaId; }

    public String getGroupJid() {
        return groupJid;
    }

    public void setGroupJid(String groupJid) {
        this.groupJid = groupJid;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public String getClientJid() {
        return clientJid;
    }

    public void setClientJid(String clientJid) {
        this.clientJid = clientJid;
    }

    public String getMessageUUID() {
        return messageUUID;
    }

    public void setMessageUUID(String messageUUID) {
        this.messageUUID = messageUUID;
    }

    public Date getReceivedAt() {
        return receivedAt;
    }

    public void setReceivedAt(Date receivedAt) {
        this.receivedAt = receivedAt;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isBeReceived() {
        return beReceived;
    }

    public void setBeReceived(boolean beReceived) {
        this.beReceived = beReceived;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(String systemMessage) {
        this.systemMessage = systemMessage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowInRecentLast() {
        return showInRecentLast;
    }

    public void setShowInRecentLast(boolean showInRecentLast) {
        this.showInRecentLast = showInRecentLast;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) { this.removed = removed; }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

}
