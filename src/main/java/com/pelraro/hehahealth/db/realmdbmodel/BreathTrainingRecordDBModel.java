/*
 * Stores one breath training session for Realm: a training level, a long timestamp, a serial
 * number, key, date and flag columns, and links to RealmableQuanotraCPCEKGDBModel objects.
 * finalRecord is a single link and historyRecord an ordered list of links, so the record refers to
 * other Realm rows rather than holding their data in its own columns. Nothing here checks that
 * finalRecord also appears in historyRecord, or that the list is in time order.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.BreathTrainingRecordDBModelRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of BreathTrainingRecord. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class BreathTrainingRecordDBModel extends RealmObject implements BreathTrainingRecordDBModelRealmProxyInterface {

    /**
     * Realm keeps appDbId unique among BreathTrainingRecordDBModel rows; serialNumber is an
     * ordinary column, so many sessions may share one.
     */
    @PrimaryKey
    private String appDbId;
    private Date createdAt;
    private boolean deleted;
    /**
     * On a managed record this points at a row of RealmableQuanotraCPCEKGDBModel; setting it to
     * null clears the link without deleting that row.
     */
    private RealmableQuanotraCPCEKGDBModel finalRecord;
    /**
     * On an unmanaged instance this list is null until a setter fills it, while Realm hands back a
     * non-null list, possibly empty, for a managed record.
     */
    private RealmList<RealmableQuanotraCPCEKGDBModel> historyRecord;
    private String serialNumber;
    private String serverDbId;
    private boolean syncAPI;
    private boolean syncDB;
    /**
     * timestamp is a raw long, separate from createdAt and updatedAt, and no unit is fixed here;
     * it starts at 0 on a new unmanaged instance.
     */
    private long timestamp;
    /**
     * trainingLevel is stored as given, with no range check.
     */
    private int trainingLevel;
    private Date updatedAt;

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
     * Returns the linked object itself, not a copy; on a managed record, edits to it need a write
     * transaction like any managed object.
     */
    public RealmableQuanotraCPCEKGDBModel getFinalRecord() {
        return realmGet$finalRecord();
    }

    public void setFinalRecord(RealmableQuanotraCPCEKGDBModel finalRecord) {
        realmSet$finalRecord(finalRecord);
    }

    public RealmList<RealmableQuanotraCPCEKGDBModel> getHistoryRecord() {
        return realmGet$historyRecord();
    }

    public void setHistoryRecord(RealmList<RealmableQuanotraCPCEKGDBModel> historyRecord) {
        realmSet$historyRecord(historyRecord);
    }

    public String getSerialNumber() {
        return realmGet$serialNumber();
    }

    public void setSerialNumber(String serialNumber) {
        realmSet$serialNumber(serialNumber);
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

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public int getTrainingLevel() {
        return realmGet$trainingLevel();
    }

    public void setTrainingLevel(int trainingLevel) {
        realmSet$trainingLevel(trainingLevel);
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    /**
     * These realmGet$/realmSet$ pairs implement BreathTrainingRecordDBModelRealmProxyInterface; a
     * managed proxy overrides them, so behaviour added here would apply only to unmanaged
     * instances.
     */
    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    /**
     * Realm rejects a primary key change on a managed object, so appDbId must be in place before
     * the record is first stored.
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
    public RealmableQuanotraCPCEKGDBModel realmGet$finalRecord() {
        return finalRecord;
    }

    @Override
    public void realmSet$finalRecord(RealmableQuanotraCPCEKGDBModel value) {
        this.finalRecord = value;
    }

    @Override
    public RealmList<RealmableQuanotraCPCEKGDBModel> realmGet$historyRecord() {
        return historyRecord;
    }

    /**
     * The passed list is assigned as is, not copied, so on an unmanaged record the caller and this
     * object share one list and later edits show through both.
     */
    @Override
    public void realmSet$historyRecord(RealmList<RealmableQuanotraCPCEKGDBModel> value) {
        this.historyRecord = value;
    }

    @Override
    public String realmGet$serialNumber() {
        return serialNumber;
    }

    @Override
    public void realmSet$serialNumber(String value) {
        this.serialNumber = value;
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
    public long realmGet$timestamp() {
        return timestamp;
    }

    /**
     * A long holds values above 2147483647, the int limit, that this column may need.
     */
    @Override
    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }

    @Override
    public int realmGet$trainingLevel() {
        return trainingLevel;
    }

    @Override
    public void realmSet$trainingLevel(int value) {
        this.trainingLevel = value;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    /**
     * updatedAt is not touched by any other setter; it changes only when a caller sets it.
     */
    @Override
    public void realmSet$updatedAt(Date value) {
        this.updatedAt = value;
    }
}
