/*
 * Keeps one set of battle tallies for Realm: victory, draw and failure counts tied to a memberId
 * and a friendId, plus key, date and flag columns. The counts are independent columns. No method
 * here adds them up, keeps them non-negative or ties them to each other. Unmanaged instances hold
 * the values in their fields, and managed ones are served by Realm's proxy through the same
 * accessors.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.BattleStatDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of BattleStat. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class BattleStatDBModel extends RealmObject implements BattleStatDBModelRealmProxyInterface {

    /**
     * appDbId must be unique among BattleStatDBModel rows, but nothing makes the memberId and
     * friendId pair unique, so two rows may carry the same pair.
     */
    @PrimaryKey
    private String appDbId;
    private Date createdAt;
    private boolean deleted;
    /**
     * The three counts start at 0. To bump one on a managed object, a caller reads it, adds and
     * writes the new total back inside a Realm write transaction, since the setter only stores
     * what it is given.
     */
    private int drawCount;
    private int failureCount;
    /**
     * friendId and memberId are plain Strings, not Realm links, so removing the rows they name
     * leaves these values in place.
     */
    private String friendId;
    private String memberId;
    private String serverDbId;
    private boolean syncAPI;
    private boolean syncDB;
    private Date updatedAt;
    private int victoryCount;

    public String getAppDbId() {
        return realmGet$appDbId();
    }

    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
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

    /**
     * For a record with 3 wins, 1 draw and 2 losses, getVictoryCount, getDrawCount and
     * getFailureCount return 3, 1 and 2; any total (6 here) has to be summed by the caller.
     */
    public int getDrawCount() {
        return realmGet$drawCount();
    }

    public void setDrawCount(int drawCount) {
        realmSet$drawCount(drawCount);
    }

    public int getFailureCount() {
        return realmGet$failureCount();
    }

    public void setFailureCount(int failureCount) {
        realmSet$failureCount(failureCount);
    }

    public String getFriendId() {
        return realmGet$friendId();
    }

    public void setFriendId(String friendId) {
        realmSet$friendId(friendId);
    }

    public String getMemberId() {
        return realmGet$memberId();
    }

    public void setMemberId(String memberId) {
        realmSet$memberId(memberId);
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

    public int getVictoryCount() {
        return realmGet$victoryCount();
    }

    public void setVictoryCount(int victoryCount) {
        realmSet$victoryCount(victoryCount);
    }

    /**
     * The realmGet$/realmSet$ methods implement BattleStatDBModelRealmProxyInterface; a managed
     * proxy overrides each one, so code in these bodies runs only on unmanaged instances.
     */
    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    /**
     * Realm will not change appDbId once the object is managed, so the key must be set before the
     * object is first copied in.
     */
    @Override
    public void realmSet$appDbId(String value) {
        this.appDbId = value;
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
    public int realmGet$drawCount() {
        return drawCount;
    }

    @Override
    public void realmSet$drawCount(int value) {
        this.drawCount = value;
    }

    @Override
    public int realmGet$failureCount() {
        return failureCount;
    }

    /**
     * failureCount is stored as given, negative values included; the only limit is the int range.
     */
    @Override
    public void realmSet$failureCount(int value) {
        this.failureCount = value;
    }

    @Override
    public String realmGet$friendId() {
        return friendId;
    }

    @Override
    public void realmSet$friendId(String value) {
        this.friendId = value;
    }

    @Override
    public String realmGet$memberId() {
        return memberId;
    }

    @Override
    public void realmSet$memberId(String value) {
        this.memberId = value;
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

    @Override
    public void realmSet$updatedAt(Date value) {
        this.updatedAt = value;
    }

    @Override
    public int realmGet$victoryCount() {
        return victoryCount;
    }

    /**
     * victoryCount has no upper check, so a caller adding 1 to 2147483647 gets a negative int in
     * Java arithmetic and this setter stores it.
     */
    @Override
    public void realmSet$victoryCount(int value) {
        this.victoryCount = value;
    }
}
