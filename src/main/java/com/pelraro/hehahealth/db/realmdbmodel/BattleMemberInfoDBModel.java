/*
 * Holds one battle member row for Realm: key strings, a battle id, a display name, two image
 * strings, a rank, a step count, two dates and three boolean flags. On an unmanaged instance the
 * values live in the private fields. Once the object is managed, Realm's proxy subclass serves the
 * same accessors from the database. No method validates, converts or links values, so whatever a
 * caller sets is what gets stored.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.BattleMemberInfoDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of BattleMemberInfo. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class BattleMemberInfoDBModel extends RealmObject implements BattleMemberInfoDBModelRealmProxyInterface {

    /**
     * Realm keeps appDbId unique across BattleMemberInfoDBModel rows: a plain insert of a second
     * object with the same key fails, while an update-style copy replaces the existing row. id and
     * serverDbId get no such check.
     */
    @PrimaryKey
    private String appDbId;
    /**
     * battleId, rank and steps are primitive ints, so they cannot be null and start at 0 on a new
     * unmanaged instance; a stored 0 looks the same as a value never set.
     */
    private int battleId;
    private String compressImg;
    /**
     * Date and String columns may be null, and nothing here fills createdAt or updatedAt, so they
     * stay null until a caller sets them.
     */
    private Date createdAt;
    private boolean deleted;
    private String displayName;
    private String id;
    private String profileImg;
    private int rank;
    private String serverDbId;
    private int steps;
    /**
     * syncAPI and syncDB start false and change only through their setters.
     */
    private boolean syncAPI;
    private boolean syncDB;
    private Date updatedAt;

    /**
     * Going through realmGet$ instead of reading the field matters on a managed proxy, whose
     * private field is never filled.
     */
    public String getAppDbId() {
        return realmGet$appDbId();
    }

    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
    }

    public int getBattleId() {
        return realmGet$battleId();
    }

    public void setBattleId(int battleId) {
        realmSet$battleId(battleId);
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

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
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

    public String getProfileImg() {
        return realmGet$profileImg();
    }

    public void setProfileImg(String profileImg) {
        realmSet$profileImg(profileImg);
    }

    public int getRank() {
        return realmGet$rank();
    }

    public void setRank(int rank) {
        realmSet$rank(rank);
    }

    public String getServerDbId() {
        return realmGet$serverDbId();
    }

    public void setServerDbId(String serverDbId) {
        realmSet$serverDbId(serverDbId);
    }

    public int getSteps() {
        return realmGet$steps();
    }

    public void setSteps(int steps) {
        realmSet$steps(steps);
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
     * Each realmGet$/realmSet$ pair implements BattleMemberInfoDBModelRealmProxyInterface and is
     * overridden by a managed proxy, so logic added to these bodies would run only for unmanaged
     * objects.
     */
    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    /**
     * Realm refuses to change the primary key of an object it already manages, so appDbId has to
     * be set before the first copy into Realm.
     */
    @Override
    public void realmSet$appDbId(String value) {
        this.appDbId = value;
    }

    @Override
    public int realmGet$battleId() {
        return battleId;
    }

    @Override
    public void realmSet$battleId(int value) {
        this.battleId = value;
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
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public void realmSet$deleted(boolean value) {
        this.deleted = value;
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
    public String realmGet$profileImg() {
        return profileImg;
    }

    @Override
    public void realmSet$profileImg(String value) {
        this.profileImg = value;
    }

    @Override
    public int realmGet$rank() {
        return rank;
    }

    @Override
    public void realmSet$rank(int value) {
        this.rank = value;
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
    public int realmGet$steps() {
        return steps;
    }

    /**
     * steps is an int, so a count above 2147483647 cannot be held; the value is stored without
     * clamping.
     */
    @Override
    public void realmSet$steps(int value) {
        this.steps = value;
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
     * Nothing here refreshes updatedAt when other fields change; it moves only when this setter is
     * called.
     */
    @Override
    public void realmSet$updatedAt(Date value) {
        this.updatedAt = value;
    }
}
