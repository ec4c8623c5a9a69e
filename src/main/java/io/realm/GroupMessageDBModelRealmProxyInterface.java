/*
 * Declares Realm read and write method pairs for a stored group message. It holds the group and
 * client jids, the body or system text, the sender name, an int type, metadata, identifiers,
 * delivery flags and a local image path. It ends with the shared timestamp, database id, sync and
 * deleted fields.
 */
package io.realm;

import java.util.Date;

public interface GroupMessageDBModelRealmProxyInterface {
    public String realmGet$groupJid();
    public void realmSet$groupJid(String value);
    public String realmGet$clientJid();
    public void realmSet$clientJid(String value);
    public String realmGet$body();
    public void realmSet$body(String value);
    public String realmGet$systemMessage();
    public void realmSet$systemMessage(String value);
    public String realmGet$senderNickname();
    public void realmSet$senderNickname(String value);
    /**
     * The message type is a plain int, so it holds no null state.
     */
    public int realmGet$type();
    public void realmSet$type(int value);
    /**
     * The message carries three Date fields: timeStamp here, receivedAt, and the shared updatedAt
     * and createdAt below. Each is set through its own setter.
     */
    public Date realmGet$timeStamp();
    public void realmSet$timeStamp(Date value);
    public String realmGet$metadata();
    public void realmSet$metadata(String value);
    /**
     * messageUUID and stanzaId are two separate String identifiers. Setting one does not change
     * the other.
     */
    public String realmGet$messageUUID();
    public void realmSet$messageUUID(String value);
    public boolean realmGet$showInRecentLast();
    public void realmSet$showInRecentLast(boolean value);
    public boolean realmGet$uploading();
    public void realmSet$uploading(boolean value);
    public boolean realmGet$success();
    public void realmSet$success(boolean value);
    public String realmGet$imageLocalPath();
    public void realmSet$imageLocalPath(String value);
    public Date realmGet$receivedAt();
    public void realmSet$receivedAt(Date value);
    public String realmGet$stanzaId();
    public void realmSet$stanzaId(String value);
    /**
     * removed is a separate flag from the deleted flag at the end, and each has its own accessor
     * pair.
     */
    public boolean realmGet$removed();
    public void realmSet$removed(boolean value);
    public boolean realmGet$beReceived();
    public void realmSet$beReceived(boolean value);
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
