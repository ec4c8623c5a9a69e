/*
 * Stores a battle as a Realm row: the appDbId key, a server id, an external id and a numeric id,
 * plus owner, name, description, start and end times, type and relation type, the caller's own
 * rank and steps, the member ids, and sync and delete flags. Each public getter and setter
 * forwards to the matching realmGet$/realmSet$ method of BattleDBModelRealmProxyInterface. On an
 * unmanaged object those methods only read and write the plain fields, while on a managed object
 * Realm's generated proxy overrides them to read and write the database.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import com.pelraro.db.realm.RealmString;

import io.realm.BattleDBModelRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of Battle. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class BattleDBModel extends RealmObject implements BattleDBModelRealmProxyInterface {

    /**
     * appDbId is the primary key, so each stored battle has a distinct appDbId, and a battle is
     * found by it.
     */
    @PrimaryKey
    private String appDbId;
    private Date createdAt;
    private boolean deleted;
    private String description;
    private Date endTime;
    private String externalId;
    /**
     * The numeric id is a separate value from the string ids above and below, and it defaults to 0
     * until it is set.
     */
    private int id;
    /**
     * Member ids are held as RealmString objects in a RealmList, not as plain Strings; on an
     * unmanaged object the field is null until setMemberIds is called.
     */
    private RealmList<RealmString> memberIds;
    private String name;
    private String owner;
    /**
     * relationType and type are raw ints with no range check; whatever the setter receives is
     * stored as is.
     */
    private int relationType;
    /**
     * selfRank and selfSteps default to 0 until they are set, the same value a real rank or step
     * count of 0 would have.
     */
    private int selfRank;
    private int selfSteps;
    private String serverDbId;
    private Date startTime;
    private boolean syncAPI;
    private boolean syncDB;
    private int type;
    private Date updatedAt;

    /**
     * Going through realmGet$/realmSet$ rather than the field is what lets a managed object read
     * its values from the database; reading the field directly there would give only Java
     * defaults.
     */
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

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public Date getEndTime() {
        return realmGet$endTime();
    }

    public void setEndTime(Date endTime) {
        realmSet$endTime(endTime);
    }

    public String getExternalId() {
        return realmGet$externalId();
    }

    public void setExternalId(String externalId) {
        realmSet$externalId(externalId);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this model's member
     * ids.
     */
    public RealmList<RealmString> getMemberIds() {
        return realmGet$memberIds();
    }

    /**
     * The given list is stored as is, not copied, so later changes the caller makes to it show up
     * in this model.
     */
    public void setMemberIds(RealmList<RealmString> memberIds) {
        realmSet$memberIds(memberIds);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getOwner() {
        return realmGet$owner();
    }

    public void setOwner(String owner) {
        realmSet$owner(owner);
    }

    public int getRelationType() {
        return realmGet$relationType();
    }

    public void setRelationType(int relationType) {
        realmSet$relationType(relationType);
    }

    public int getSelfRank() {
        return realmGet$selfRank();
    }

    public void setSelfRank(int selfRank) {
        realmSet$selfRank(selfRank);
    }

    public int getSelfSteps() {
        return realmGet$selfSteps();
    }

    public void setSelfSteps(int selfSteps) {
        realmSet$selfSteps(selfSteps);
    }

    public String getServerDbId() {
        return realmGet$serverDbId();
    }

    public void setServerDbId(String serverDbId) {
        realmSet$serverDbId(serverDbId);
    }

    public Date getStartTime() {
        return realmGet$startTime();
    }

    public void setStartTime(Date startTime) {
        realmSet$startTime(startTime);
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

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    /**
     * From here on the realmGet$/realmSet$ pairs only move values between the plain fields and
     * their callers, with no checks or conversions, for every field in the same order as the
     * public accessors above.
     */
    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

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
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public Date realmGet$endTime() {
        return endTime;
    }

    @Override
    public void realmSet$endTime(Date value) {
        this.endTime = value;
    }

    @Override
    public String realmGet$externalId() {
        return externalId;
    }

    @Override
    public void realmSet$externalId(String value) {
        this.externalId = value;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    /**
     * Hands out the field itself, so on an unmanaged object a caller sees and changes the same
     * list that setMemberIds stored.
     */
    @Override
    public RealmList<RealmString> realmGet$memberIds() {
        return memberIds;
    }

    @Override
    public void realmSet$memberIds(RealmList<RealmString> value) {
        this.memberIds = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$owner() {
        return owner;
    }

    @Override
    public void realmSet$owner(String value) {
        this.owner = value;
    }

    @Override
    public int realmGet$relationType() {
        return relationType;
    }

    @Override
    public void realmSet$relationType(int value) {
        this.relationType = value;
    }

    @Override
    public int realmGet$selfRank() {
        return selfRank;
    }

    @Override
    public void realmSet$selfRank(int value) {
        this.selfRank = value;
    }

    @Override
    public int realmGet$selfSteps() {
        return selfSteps;
    }

    @Override
    public void realmSet$selfSteps(int value) {
        this.selfSteps = value;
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
    public Date realmGet$startTime() {
        return startTime;
    }

    @Override
    public void realmSet$startTime(Date value) {
        this.startTime = value;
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
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int value) {
        this.type = value;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$updatedAt(Date value) {
        this.updatedAt = value;
    }
}
