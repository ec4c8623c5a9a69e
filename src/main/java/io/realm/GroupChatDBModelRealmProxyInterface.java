/*
 * Declares Realm read and write method pairs for a stored group chat. It holds a chat id, a name,
 * an owner, read state, counters, descriptive text and a set of has-flags. It also holds a member
 * id list and the shared tail of timestamps, database ids, and sync and deleted flags. Each field
 * has its own getter and setter, so updating one field leaves the others unchanged.
 */
package io.realm;

import com.pelraro.db.realm.RealmString;

import java.util.Date;

public interface GroupChatDBModelRealmProxyInterface {
    public String realmGet$xmppId();
    public void realmSet$xmppId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$ownerId();
    public void realmSet$ownerId(String value);
    public String realmGet$lastReadMessageId();
    public void realmSet$lastReadMessageId(String value);
    /**
     * The last message time is a primitive long, while the self-joined and self-updated times are
     * nullable Date objects.
     */
    public long realmGet$lastMessageDate();
    public void realmSet$lastMessageDate(long value);
    public boolean realmGet$participating();
    public void realmSet$participating(boolean value);
    public Date realmGet$selfJoinedAt();
    public void realmSet$selfJoinedAt(Date value);
    public Date realmGet$selfUpdatedAt();
    public void realmSet$selfUpdatedAt(Date value);
    /**
     * The participant, message and unread counts are primitive ints, so each reads as a number and
     * never as null.
     */
    public int realmGet$participantNumber();
    public void realmSet$participantNumber(int value);
    public int realmGet$messageCount();
    public void realmSet$messageCount(int value);
    public int realmGet$unreadMessageCount();
    public void realmSet$unreadMessageCount(int value);
    public String realmGet$iconUrl();
    public void realmSet$iconUrl(String value);
    public String realmGet$groupDescription();
    public void realmSet$groupDescription(String value);
    public String realmGet$draftMessage();
    public void realmSet$draftMessage(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    /**
     * The four has-flags are independent booleans with separate setters, so each one must be
     * written on its own.
     */
    public boolean realmGet$hasDetailInfo();
    public void realmSet$hasDetailInfo(boolean value);
    public boolean realmGet$hasMemberIds();
    public void realmSet$hasMemberIds(boolean value);
    public boolean realmGet$hasMessageData();
    public void realmSet$hasMessageData(boolean value);
    public boolean realmGet$hasBattle();
    public void realmSet$hasBattle(boolean value);
    /**
     * Member ids are a RealmList of RealmString elements, like the friend list model's list.
     */
    public RealmList<RealmString> realmGet$memberIds();
    public void realmSet$memberIds(RealmList<RealmString> value);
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
