/*
 * Holds one group chat message as a StoreModel that can be written to JSON and to a Realm database
 * row. Fields are read and written through plain accessors, and the copy constructor copies every
 * field declared here into a new object. toJson and fromJson extend the superclass JSON with
 * receivedAt stored as epoch milliseconds. getRealmParser pairs this class with
 * GroupMessageDBModel, and toRealmDBModel uses that parser to build the stored row. getUUID picks
 * the identifier used for the message, and isSystemMessage tells system messages apart from user
 * messages by whether systemMessage is set.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent Group Message that send and receive
 */
public class GroupMessage extends StoreModel implements Realmable {
    private String body;
    private String stanzaId;
    private String groupJid;
    private String clientJid;
    private boolean beReceived;
    private Date receivedAt;
    private Date timeStamp;
    private int type;
    private String messageUUID;
    private String imageLocalPath;

    /**
     * removed starts false and success starts true, so a newly built message counts as not removed
     * and successfully sent until a setter says otherwise.
     */
    private boolean removed = false;

    // message status
    private boolean success = true;

    // uploading status
    private boolean uploading = false;

    // sender member's display name
    private String senderNickname;

    // for custom metadata.
    private String metadata;

    // vars for system messages
    private String systemMessage;

    private boolean showInRecentLast;

    public GroupMessage() {
    }

    /**
     * Copies every field declared in this class but none of the StoreModel fields, since only
     * super() runs. The two Date fields are shared by reference, so changing one of those Date
     * objects in place also changes it in the source message.
     */
    public GroupMessage(GroupMessage other) {
        super();
        this.body = other.getBody();
        this.stanzaId = other.getStanzaId();
        this.groupJid = other.getGroupJid();
        this.clientJid = other.getClientJid();
        this.beReceived = other.isBeReceived();
        this.receivedAt = other.getReceivedAt();
        this.timeStamp = other.getTimeStamp();
        this.type = other.getType();
        this.success = other.isSuccess();
        this.uploading = other.isUploading();
        this.imageLocalPath = other.getImageLocalPath();
        this.senderNickname = other.getSenderNickname();
        this.messageUUID = other.getMessageUUID();
        this.metadata = other.getMetadata();
        this.systemMessage = other.getSystemMessage();
        this.showInRecentLast = other.isShowInRecentLast();
        this.removed = other.isRemoved();
    }

    /**
     * Sets only the fields given here. messageUUID, imageLocalPath, metadata and systemMessage
     * stay null, and uploading, removed and showInRecentLast stay false.
     */
    public GroupMessage(String body, String stanzaId, String groupJid,
                        String  senderNickname, String clientJid, boolean beReceived,
                        Date receivedAt, Date timeStamp, int type, boolean success) {
        this.body = body;
        this.stanzaId = stanzaId;
        this.groupJid = groupJid;
        this.senderNickname = senderNickname;
        this.clientJid = clientJid;
        this.beReceived = beReceived;
        this.receivedAt = receivedAt;
        this.timeStamp = timeStamp;
        this.type = type;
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

    public String getGroupJid() {
        return groupJid;
    }

    public void setGroupJid(String groupJid) {
        this.groupJid = groupJid;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderJid) {
        this.senderNickname = senderJid;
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

    /**
     * Returns the same field as isBeReceived.
     */
    public boolean beReceived() {
        return beReceived;
    }

    public boolean isBeReceived() {
        return this.beReceived;
    }

    public void setBeReceived(boolean beReceived) {
        this.beReceived = beReceived;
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
     * Prefers the client-side messageUUID and falls back to stanzaId. For example, messageUUID
     * null and stanzaId "s1" gives "s1", while messageUUID "u1" gives "u1" whatever stanzaId
     * holds.
     */
    public String getUUID() {
        return messageUUID != null? messageUUID : stanzaId;
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        return false;
    }

    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {
        JSONObject json = super.toJson();
        // Writes the date as epoch milliseconds, or JSONObject.NULL when it is unset. put replaces
        // any value the superclass already wrote under this key.
        json.put("receivedAt", receivedAt != null ? receivedAt.getTime() : JSONObject.NULL);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException {
        super.fromJson(json);

        // isNull is true both for a missing key and for an explicit JSON null, and either case
        // leaves receivedAt null. A stored 0 becomes the Unix epoch, not null.
        receivedAt = json.isNull("receivedAt") ? null : new Date(json.getLong("receivedAt"));
    }

    @Override
    public RealmParser getRealmParser() {
        // Returns null when the parser cannot be built, and toRealmDBModel would then fail when it
        // calls toDBModel on that null.
        RealmParser rlmParser = null;
        try {
            rlmParser = new RealmParser(GroupMessage.class, GroupMessageDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return rlmParser;
    }

    @Override
    public RealmModel toRealmDBModel()
            throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }

    /**
     * Any non-null systemMessage marks a system message, including an empty string.
     */
    public boolean isSystemMessage() {
        return systemMessage != null;
    }
}
