/*
 * Represents one chat message: its text, sender and client identifiers, receipt and send state,
 * optional image path, metadata and system-message text. It converts to JSON and to a Realm
 * database model. JSON handling is left to the base class except for receivedAt, which this class
 * writes and reads as epoch milliseconds so it survives a round trip through toJson and fromJson.
 * Messages are identified through getUUID, which prefers messageUUID and falls back to stanzaId. A
 * message counts as a system message whenever systemMessage is set.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectMessage extends StoreModel implements Realmable {
    private String body;
    private String stanzaId;
    private String jid;
    private String clientJid;
    private boolean received;
    private Date receivedAt;
    private Date timeStamp;
    private int type;
    private boolean official;
    private boolean success;
    private boolean uploading;
    private String imageLocalPath;
    private String messageUUID;
    private String metadata;
    private String systemMessage;
    private boolean showInRecentLast;
    private boolean removed;

    /**
     * A new message starts as sent successfully and not uploading; every other field keeps its
     * Java default.
     */
    public DirectMessage() {
        this.success = true;
        this.uploading = false;
    }

    /**
     * Copies each field declared here from the source. The Date objects are shared with the
     * source, not cloned, and base-class state comes from the implicit super() call rather than
     * from the source.
     */
    public DirectMessage(DirectMessage message) {
        this.body = message.getBody();
        this.stanzaId = message.getStanzaId();
        this.jid = message.getJid();
        this.clientJid = message.getClientJid();
        this.received = message.isReceived();
        this.receivedAt = message.getReceivedAt();
        this.timeStamp = message.getTimeStamp();
        this.type = message.getType();
        this.official = message.isOfficial();
        this.success = message.isSuccess();
        this.uploading = message.isUploading();
        this.imageLocalPath = message.getImageLocalPath();
        this.messageUUID = message.getMessageUUID();
        this.metadata = message.getMetadata();
        this.systemMessage = message.getSystemMessage();
        this.showInRecentLast = message.isShowInRecentLast();
        this.removed = message.isRemoved();
    }

    /**
     * Leaves uploading false and the image path, UUID, metadata, system-message, recent-list and
     * removed fields at their Java defaults.
     */
    public DirectMessage(String body, String stanzaId, String jid, String clientJid, boolean received, Date receivedAt, Date timeStamp, int type, boolean official, boolean success) {
        super();

        this.body = body;
        this.stanzaId = stanzaId;
        this.jid = jid;
        this.clientJid = clientJid;
        this.received = received;
        this.receivedAt = receivedAt;
        this.timeStamp = timeStamp;
        this.type = type;
        this.official = official;
        this.success = success;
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

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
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

    /**
     * Any non-null systemMessage value marks the message as a system message.
     */
    public boolean isSystemMessage() {
        return this.systemMessage != null;
    }

    /**
     * Returns messageUUID when it is set, otherwise stanzaId. When both are null the result is
     * null, so callers that key on it have to handle that case.
     */
    public String getUUID() {
        return messageUUID != null ? messageUUID : stanzaId;
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        return false;
    }

    @Override
    public void fromJson(JSONObject data) throws JSONException, IllegalAccessException {
        super.fromJson(data);

        // Expects epoch milliseconds or null, the same forms toJson writes. A missing key throws
        // JSONException.
        this.receivedAt = data.isNull("receivedAt") ? null : new Date(data.getLong("receivedAt"));
    }

    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {
        JSONObject json = super.toJson();
        // receivedAt is written as epoch milliseconds, so one second after the epoch becomes 1000;
        // a missing date is written as null.
        json.put("receivedAt", this.receivedAt != null ? this.receivedAt.getTime() : JSONObject.NULL);

        return json;
    }

    @Override
    public RealmParser getRealmParser() {
        // The parser is null when the RealmParser constructor throws NoSuchMethodException; the
        // stack trace is printed.
        RealmParser parser = null;
        try {
            parser = new RealmParser(DirectMessage.class, DirectMessageDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }
}
