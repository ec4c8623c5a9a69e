/*
 * Stores the member details a contact links to in Realm: an id, a display name, a mobile number
 * with an area code, profile and compressed image strings, and key, date and flag columns.
 * ContactInfoDBModel reaches these rows through its memberInfo link, so one member row can serve
 * more than one contact. Every value is a plain column stored as given, with no format check.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.ContactMemberInfoDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of ContactMemberInfo. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class ContactMemberInfoDBModel extends RealmObject implements ContactMemberInfoDBModelRealmProxyInterface {

    /**
     * appDbId must be unique among ContactMemberInfoDBModel rows; this is what lets several
     * ContactInfoDBModel links point at one stored member.
     */
    @PrimaryKey
    private String appDbId;
    /**
     * areaCode and mobile are separate Strings, and joining them into one number is left to
     * callers.
     */
    private String areaCode;
    /**
     * compressImg and profileImg are independent columns; setting one does not update the other.
     */
    private String compressImg;
    private Date createdAt;
    private String displayName;
    /**
     * id is an ordinary column, distinct from appDbId and serverDbId, and Realm does not check it
     * for uniqueness.
     */
    private String id;
    private String mobile;
    private String profileImg;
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

    public String getAreaCode() {
        return realmGet$areaCode();
    }

    public void setAreaCode(String areaCode) {
        realmSet$areaCode(areaCode);
    }

    public String getCompressImg() {
        return realmGet$compressImg();
    }

    public void setCompressImg(String compressImg) {
        realmSet$compressImg(compressImg);
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public String getDisplayName() {
        return realmGet$displayName();
    }

    public void setDisplayName(String displayName) {
        realmSet$displayName(displayName);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * Returns the stored string, possibly null; no area code is prepended.
     */
    public String getMobile() {
        return realmGet$mobile();
    }

    public void setMobile(String mobile) {
        realmSet$mobile(mobile);
    }

    public String getProfileImg() {
        return realmGet$profileImg();
    }

    public void setProfileImg(String profileImg) {
        realmSet$profileImg(profileImg);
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
     * These realmGet$/realmSet$ methods implement ContactMemberInfoDBModelRealmProxyInterface; a
     * managed proxy overrides each one, so code added to them affects only unmanaged objects.
     */
    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    /**
     * Once the object is managed, Realm will not accept a new primary key, so appDbId has to be
     * set beforehand.
     */
    @Override
    public void realmSet$appDbId(String value) {
        this.appDbId = value;
    }

    @Override
    public String realmGet$areaCode() {
        return areaCode;
    }

    @Override
    public void realmSet$areaCode(String value) {
        this.areaCode = value;
    }

    @Override
    public String realmGet$compressImg() {
        return compressImg;
    }

    @Override
    public void realmSet$compressImg(String value) {
        this.compressImg = value;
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
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public void realmSet$displayName(String value) {
        this.displayName = value;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public String realmGet$mobile() {
        return mobile;
    }

    /**
     * The value is stored unchanged, so leading zeros or spaces in a mobile number are kept.
     */
    @Override
    public void realmSet$mobile(String value) {
        this.mobile = value;
    }

    @Override
    public String realmGet$profileImg() {
        return profileImg;
    }

    @Override
    public void realmSet$profileImg(String value) {
        this.profileImg = value;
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
     * Nothing refreshes updatedAt automatically; it holds whatever the last call to this setter
     * stored.
     */
    @Override
    public void realmSet$updatedAt(Date value) {
        this.updatedAt = value;
    }
}
