/*
 * Declares Realm read and write method pairs for a stored incoming friend invite. It holds an int
 * invite id, the sender's id, name and images, accepted and rejected flags, and the shared
 * timestamp, database id, sync and deleted fields.
 */
package io.realm;

import java.util.Date;

public interface IncomingFriendInviteDBModelRealmProxyInterface {
    /**
     * The invite id is an int, while the sender id and the database ids are Strings.
     */
    public int realmGet$inviteId();
    public void realmSet$inviteId(int value);
    public String realmGet$senderId();
    public void realmSet$senderId(String value);
    public String realmGet$senderName();
    public void realmSet$senderName(String value);
    public String realmGet$profileImage();
    public void realmSet$profileImage(String value);
    public String realmGet$compressImage();
    public void realmSet$compressImage(String value);
    /**
     * Accepted and rejected are two independent booleans, not one state value, so each must be set
     * on its own.
     */
    public boolean realmGet$accepted();
    public void realmSet$accepted(boolean value);
    public boolean realmGet$rejected();
    public void realmSet$rejected(boolean value);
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
