/*
 * Defines a Realm-stored heart rate variability record with no logic of its own, keyed by the
 * string appDbId. Alongside the shared server id, dates and sync and deleted flags, it holds a
 * serial number, a raw long timestamp, a guest-mode flag and an int type. It links to
 * RealmableQuanotraHRVEKGDBModel objects in two ways: an ordered list in historyRecord and a
 * single finalRecord link.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class HeartRateVariabilityRecordDBModel extends RealmObject {

    /**
     * appDbId is unique across stored records and must be set by the caller, because Realm does
     * not generate it.
     */
    @PrimaryKey
    private String appDbId;
    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;
    private boolean syncDB;
    private boolean syncAPI;
    private boolean deleted;
    private String serialNumber;
    /**
     * Unlike the Date fields, this is a bare long with no unit fixed here, and it defaults to 0.
     */
    private long timestamp;
    private boolean guestMode;
    /**
     * On a managed object, Realm returns a live list here that is never null; on an unmanaged
     * object the field stays null until it is set.
     */
    private RealmList<RealmableQuanotraHRVEKGDBModel> historyRecord;
    /**
     * A single link that may be null. Deleting this record does not delete the linked
     * RealmableQuanotraHRVEKGDBModel objects, here or in historyRecord.
     */
    private RealmableQuanotraHRVEKGDBModel finalRecord;
    private int type;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public HeartRateVariabilityRecordDBModel() { }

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

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isGuestMode() {
        return guestMode;
    }

    public void setGuestMode(boolean guestMode) {
        this.guestMode = guestMode;
    }

    public RealmList<RealmableQuanotraHRVEKGDBModel> getHistoryRecord() {
        return historyRecord;
    }

    /**
     * On a managed object, the setter replaces the stored list's contents instead of keeping the
     * passed list, and any unmanaged elements are copied into Realm.
     */
    public void setHistoryRecord(RealmList<RealmableQuanotraHRVEKGDBModel> historyRecord) {
        this.historyRecord = historyRecord;
    }

    public RealmableQuanotraHRVEKGDBModel getFinalRecord() {
        return finalRecord;
    }

    /**
     * Passing null clears the link.
     */
    public void setFinalRecord(RealmableQuanotraHRVEKGDBModel finalRecord) {
        this.finalRecord = finalRecord;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
