/*
 * Stores one contact entry for Realm: a contactId, an integer type, invite and membership codes, a
 * link to a ContactMemberInfoDBModel, and key, date and flag columns. The integer codes are stored
 * as given, and nothing here maps them to meanings or checks their range. Values sit in the fields
 * on an unmanaged instance and come from the database through Realm's proxy once it is managed.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.ContactInfoDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of ContactInfo. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class ContactInfoDBModel extends RealmObject implements ContactInfoDBModelRealmProxyInterface {

    /**
     * appDbId must be unique among ContactInfoDBModel rows; contactId has no such rule, so
     * duplicates are possible.
     */
    @PrimaryKey
    private String appDbId;
    private String contactId;
    private int contactType;
    private Date createdAt;
    /**
     * inviteStatus, isFriend and isHehaMember are ints, not booleans, so they default to 0 and can
     * hold any int; their getters are get-prefixed (getIsFriend, getIsHehaMember), not
     * is-prefixed.
     */
    private int inviteStatus;
    private int isFriend;
    private int isHehaMember;
    /**
     * Links to a separate ContactMemberInfoDBModel row with its own appDbId key; several contacts
     * may link the same member row, and clearing this link leaves that row in place.
     */
    private ContactMemberInfoDBModel memberInfo;
    private String serverDbId;
    private boolean syncAPI;
    private boolean syncDB;
    private Date updatedAt;

    public String getAppDbId() {
        return realmGet$appDbId();
    }

    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
    }

    public String getContactId() {
        return realmGet$contactId();
    }

    public void setContactId(String contactId) {
        realmSet$contactId(contactId);
    }

    public int getContactType() {
        return realmGet$contactType();
    }

    public void setContactType(int contactType) {
        realmSet$contactType(contactType);
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public int getInviteStatus() {
        return realmGet$inviteStatus();
    }

    public void setInviteStatus(int inviteStatus) {
        realmSet$inviteStatus(inviteStatus);
    }

    /**
     * Returns the raw stored int, such as 0, 1 or any other value; deciding what a non-zero value
     * means is left to callers.
     */
    public int getIsFriend() {
        return realmGet$isFriend();
    }

    public void setIsFriend(int isFriend) {
        realmSet$isFriend(isFriend);
    }

    public int getIsHehaMember() {
        return realmGet$isHehaMember();
    }

    public void setIsHehaMember(int isHehaMember) {
        realmSet$isHehaMember(isHehaMember);
    }

    /**
     * Returns the linked member object or null; none of its data is copied into this contact's own
     * columns.
     */
    public ContactMemberInfoDBModel getMemberInfo() {
        return realmGet$memberInfo();
    }

    public void setMemberInfo(ContactMemberInfoDBModel memberInfo) {
        realmSet$memberInfo(memberInfo);
    }

    public String getServerDbId() {
        return realmGet$serverDbId();
    }

    public void setServerDbId(String serverDbId) {
        realmSet$serverDbId(serverDbId);
    }

    public boolean isSyncAPI() {
        return realmGet$syncAPI();
    }

    public void setSyncAPI(boolean syncAPI) {
        realmSet$syncAPI(syncAPI);
    }

    public boolean isSyncDB() {
        return realmGet$syncDB();
    }

    public void setSyncDB(boolean syncDB) {
        realmSet$syncDB(syncDB);
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    /**
     * The realmGet$/realmSet$ pairs implement ContactInfoDBModelRealmProxyInterface and are
     * overridden by a managed proxy, so these bodies run only for unmanaged contacts.
     */
    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    /**
     * Realm refuses to change appDbId on a managed object, so set it before the contact is first
     * copied in.
     */
    @Override
    public void realmSet$appDbId(String value) {
        this.appDbId = value;
    }

    @Override
    public String realmGet$contactId() {
        return contactId;
    }

    @Override
    public void realmSet$contactId(String value) {
        this.contactId = value;
    }

    @Override
    public int realmGet$contactType() {
        return contactType;
    }

    @Override
    public void realmSet$contactType(int value) {
        this.contactType = value;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(Date value) {
        this.createdAt = value;
    }

    @Override
    public int realmGet$inviteStatus() {
        return inviteStatus;
    }

    @Override
    public void realmSet$inviteStatus(int value) {
        this.inviteStatus = value;
    }

    @Override
    public int realmGet$isFriend() {
        return isFriend;
    }

    @Override
    public void realmSet$isFriend(int value) {
        this.isFriend = value;
    }

    @Override
    public int realmGet$isHehaMember() {
        return isHehaMember;
    }

    @Override
    public void realmSet$isHehaMember(int value) {
        this.isHehaMember = value;
    }

    @Override
    public ContactMemberInfoDBModel realmGet$memberInfo() {
        return memberInfo;
    }

    /**
     * Assigns the reference as given, so on an unmanaged contact, edits to the passed member
     * object show through getMemberInfo.
     */
    @Override
    public void realmSet$memberInfo(ContactMemberInfoDBModel value) {
        this.memberInfo = value;
    }

    @Override
    public String realmGet$serverDbId() {
        return serverDbId;
    }

    @Override
    public void realmSet$serverDbId(String value) {
        this.serverDbId = value;
    }

    @Override
    public boolean realmGet$syncAPI() {
        return syncAPI;
    }

    @Override
    public void realmSet$syncAPI(boolean value) {
        this.syncAPI = value;
    }

    @Override
    public boolean realmGet$syncDB() {
        return syncDB;
    }

    @Override
    public void realmSet$syncDB(boolean value) {
        this.syncDB = value;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    /**
     * updatedAt moves only through this setter; changing other fields leaves it as it was.
     */
    @Override
    public void realmSet$updatedAt(Date value) {
        this.updatedAt = value;
    }
}
