/*
 * Declares the realmGet$/realmSet$ accessor pairs that Realm's proxy implements for one stored
 * chat message. It holds the body, sender and client JIDs, an int type, metadata and
 * system-message strings, and a local image path. Several booleans track delivery and display
 * state, and it carries the IDs, dates and sync and deleted flags that recur in these models.
 */
package io.realm;

import java.util.Date;

public interface DirectMessageDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public String realmGet$body();
    public void realmSet$body(String value);
    public String realmGet$clientJid();
    public void realmSet$clientJid(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public String realmGet$imageLocalPath();
    public void realmSet$imageLocalPath(String value);
    public String realmGet$jid();
    public void realmSet$jid(String value);
    /**
     * Three identifiers sit side by side: messageUUID, stanzaId and serverDbId, along with
     * appDbId.
     */
    public String realmGet$messageUUID();
    public void realmSet$messageUUID(String value);
    public String realmGet$metadata();
    public void realmSet$metadata(String value);
    public boolean realmGet$official();
    public void realmSet$official(boolean value);
    public boolean realmGet$received();
    public void realmSet$received(boolean value);
    /**
     * receivedAt is one of four dates stored separately, with timeStamp, createdAt and updatedAt.
     */
    public Date realmGet$receivedAt();
    public void realmSet$receivedAt(Date value);
    /**
     * removed is a separate flag from deleted; each is stored on its own.
     */
    public boolean realmGet$removed();
    public void realmSet$removed(boolean value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$showInRecentLast();
    public void realmSet$showInRecentLast(boolean value);
    public String realmGet$stanzaId();
    public void realmSet$stanzaId(String value);
    public boolean realmGet$success();
    public void realmSet$success(boolean value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public String realmGet$systemMessage();
    public void realmSet$systemMessage(String value);
    public Date realmGet$timeStamp();
    public void realmSet$timeStamp(Date value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    /**
     * uploading, success and received are three independent booleans, so any combination of them
     * can be stored.
     */
    public boolean realmGet$uploading();
    public void realmSet$uploading(boolean value);
}
