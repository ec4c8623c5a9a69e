/*
 * Declares a matching read and write method pair, named realmGet$ or realmSet$ plus the field
 * name, for each stored field of a friend record in Realm. The record holds identity, display
 * images, read state, a draft, a friendship flag and a tail of timestamps, two database ids, and
 * sync and deleted flags. Each getter returns the same type its setter accepts.
 */
package io.realm;

import java.util.Date;

public interface FriendDBModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$lastReadMessageId();
    public void realmSet$lastReadMessageId(String value);
    /**
     * The last message time is a primitive long, unlike the Date fields below, so it can never be
     * null.
     */
    public long realmGet$lastMessageDate();
    public void realmSet$lastMessageDate(long value);
    public int realmGet$unreadMessageCount();
    public void realmSet$unreadMessageCount(int value);
    public String realmGet$profileImg();
    public void realmSet$profileImg(String value);
    public String realmGet$compressImg();
    public void realmSet$compressImg(String value);
    public String realmGet$draftMessage();
    public void realmSet$draftMessage(String value);
    /**
     * The friendship flag, sync flags and deleted flag are primitive booleans, so each is always
     * true or false.
     */
    public boolean realmGet$beFriend();
    public void realmSet$beFriend(boolean value);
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
