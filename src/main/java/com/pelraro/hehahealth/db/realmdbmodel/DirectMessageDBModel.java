/*
 * Persists one direct message in Realm: a primary key and server id, timestamps, sync flags,
 * message text and identifiers, delivery and display flags, and a local image path. The
 * constructor sets both sync flags to false. Every other member is a plain getter or setter with
 * no checks, so any value, including null strings and dates, is stored as given. On a managed
 * instance each setter must run inside a Realm write transaction.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class DirectMessageDBModel extends RealmObject{
    /**
     * appDbId is the only field Realm keeps unique; messageUUID and stanzaId are ordinary strings,
     * so two messages may share them.
     */
    @PrimaryKey
    private String appDbId;
    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;
    private boolean syncDB;
    private boolean syncAPI;
    /**
     * deleted and removed are separate flags; each is set on its own, and neither setter touches
     * the other.
     */
    private boolean deleted;
    private String body;
    private String stanzaId;
    /**
     * jid and clientJid are stored separately, with no link or check between them.
     */
    private String jid;
    private String clientJid;
    private String messageUUID;
    /**
     * receivedAt and timeStamp are independent Dates; nothing here orders them or fills one from
     * the other.
     */
    private Date receivedAt;
    private Date timeStamp;
    private String metadata;
    /**
     * systemMessage and metadata are free-form strings; no format is enforced here.
     */
    private String systemMessage;
    private boolean received;
    /**
     * type is a raw int with no range check.
     */
    private int type;
    private boolean official;
    private boolean showInRecentLast;
    private boolean removed;
    /**
     * success and uploading are independent booleans, so a record can hold both true at once;
     * callers must keep them consistent.
     */
    private boolean success;
    private boolean uploading;
    /**
     * imageLocalPath is only a stored string; nothing here checks that the file exists.
     */
    private String imageLocalPath;

    /**
     * Realm needs a public no-argument constructor; this one also starts both sync flags at false,
     * the same value a primitive boolean takes by default.
     */
    public DirectMessageDBModel() {
        this.setSyncDB(false);
        this.setSyncAPI(false);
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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getStanzaId() {
        return stanzaId;
    }

    public void setStanzaId(String stanzaId) {
        this.stanzaId = stanzaId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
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

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOfficial() {
        return official;
    }

    public void setOfficial(boolean official) {
        this.official = official;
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

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
