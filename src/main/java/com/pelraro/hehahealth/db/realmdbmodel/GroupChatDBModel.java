/*
 * Persists one group chat as a Realm record: bookkeeping fields (the appDbId primary key, server
 * id, timestamps, sync and deleted flags), display data, message counters, membership and per-user
 * read state. Each field has only a plain accessor pair, so nothing here keeps related fields
 * consistent. participantNumber is not computed from memberIds, unreadMessageCount is not bounded
 * by messageCount, and the has* flags are not set from the data they name. Callers that change one
 * of these must update its counterpart themselves.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import com.pelraro.db.realm.RealmString;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class GroupChatDBModel extends RealmObject {

    /**
     * Realm uses this unique key to find a stored group. A copyToRealmOrUpdate call with an
     * existing appDbId overwrites that group instead of adding a new row.
     */
    @PrimaryKey
    private String appDbId;
    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;

    private boolean syncDB;
    private boolean syncAPI;

    /**
     * This flag defaults to false and is stored as given, independent of the sync flags.
     */
    private boolean deleted;

    private String name;
    private String message;
    /**
     * Both counters default to 0 and accept any int, including negatives. For example, setting
     * messageCount to 3 and unreadMessageCount to 10 is stored unchanged.
     */
    private int messageCount;
    private int unreadMessageCount;
    /**
     * The four has* flags are independent booleans that default to false. For example, assigning a
     * three-entry memberIds list leaves isHasMemberIds false until setHasMemberIds(true) is
     * called.
     */
    private boolean hasBattle;
    private boolean hasDetailInfo;
    private boolean hasMemberIds;
    private boolean hasMessageData;
    /**
     * This long is kept separately from the Date fields and is not converted, so its unit is
     * whatever the writer uses.
     */
    private long lastMessageDate;
    /**
     * This count is stored as given. With memberIds holding 5 entries it can still read 0, because
     * nothing syncs the two.
     */
    private int participantNumber;
    private String iconUrl;
    private String groupDescription;
    /**
     * When the object is managed, this is a live RealmList, so edits must run inside a Realm write
     * transaction. It is null on a fresh unmanaged instance until setMemberIds is called.
     */
    private RealmList<RealmString> memberIds;
    private String ownerId;
    private String xmppId;
    /**
     * This flag defaults to false, and the class never checks it against ownerId or memberIds.
     */
    private boolean participating;
    private String draftMessage;
    /**
     * selfJoinedAt and selfUpdatedAt are nullable Dates, separate from createdAt and updatedAt,
     * and nothing here orders or compares them.
     */
    private Date selfJoinedAt;
    private Date selfUpdatedAt;
    /**
     * This field holds a message id string, not a count, so it is not derived from
     * unreadMessageCount, and either can change without the other.
     */
    private String lastReadMessageId;

    /**
     * Realm instantiates model classes through a public no-argument constructor, so this
     * constructor must stay.
     */
    public GroupChatDBModel() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public boolean isHasBattle() {
        return hasBattle;
    }

    public void setHasBattle(boolean hasBattle) {
        this.hasBattle = hasBattle;
    }

    public boolean isHasDetailInfo() {
        return hasDetailInfo;
    }

    public boolean isHasMemberIds() {
        return hasMemberIds;
    }

    public boolean isHasMessageData() {
        return hasMessageData;
    }

    public void setHasMessageData(boolean hasMessageData) {
        this.hasMessageData = hasMessageData;
    }

    public void setHasMemberIds(boolean hasMemberIds) {
        this.hasMemberIds = hasMemberIds;
    }

    public void setHasDetailInfo(boolean hasDetailInfo) {
        this.hasDetailInfo = hasDetailInfo;
    }

    public long getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(long lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public int getParticipantNumber() {
        return participantNumber;
    }

    public void setParticipantNumber(int participantNumber) {
        this.participantNumber = participantNumber;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public RealmList<RealmString> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(RealmList<RealmString> memberIds) {
        this.memberIds = memberIds;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getXmppId() {
        return xmppId;
    }

    public void setXmppId(String xmppId) {
        this.xmppId = xmppId;
    }

    public boolean isParticipating() {
        return participating;
    }

    public void setParticipating(boolean participating) {
        this.participating = participating;
    }

    public String getDraftMessage() {
        return draftMessage;
    }

    public void setDraftMessage(String draftMessage) {
        this.draftMessage = draftMessage;
    }

    public Date getSelfJoinedAt() {
        return selfJoinedAt;
    }

    public void setSelfJoinedAt(Date selfJoinedAt) {
        this.selfJoinedAt = selfJoinedAt;
    }

    public Date getSelfUpdatedAt() {
        return selfUpdatedAt;
    }

    public void setSelfUpdatedAt(Date selfUpdatedAt) {
        this.selfUpdatedAt = selfUpdatedAt;
    }

    public String getLastReadMessageId() {
        return lastReadMessageId;
    }

    public void setLastReadMessageId(String lastReadMessageId) {
        this.lastReadMessageId = lastReadMessageId;
    }
}
