/*
 * Holds one set of activity values for a device as a Realm object: serialNumber and deviceType
 * identify the device, plus a timestamp, the step, distance, runtime and calorie values, and a
 * link to a TimeZoneDBModel. It also carries the same key, server id, created and updated dates
 * and three boolean flags as RankMemberDBModel. Each public getter and setter routes through its
 * realmGet$/realmSet$ pair, and those pairs are the only code that touches the fields. This lets
 * Realm's managed proxy take over storage once the object is stored. No constructor is declared,
 * so appDbId is null until set and every numeric value starts at zero.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealTimeStepDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealTimeStepDBModel extends RealmObject implements RealTimeStepDBModelRealmProxyInterface {


    /**
     * The primary key must be unique among stored rows and is never generated here, so each
     * reading needs a key assigned before it is stored.
     */
    @PrimaryKey
    private String appDbId;

    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;
    /**
     * syncDB, syncAPI and deleted default to false and are only stored; this class attaches no
     * behaviour to them.
     */
    private boolean syncDB;
    private boolean syncAPI;
    private boolean deleted;


    /**
     * Neither serialNumber nor deviceType is checked, so a null serial number or any int device
     * type is kept as given.
     */
    private String serialNumber;
    private int deviceType;
    /**
     * Kept apart from createdAt and updatedAt; nothing here copies one date into another, so each
     * must be set on its own.
     */
    private Date timestamp;
    /**
     * 計步數
     */
    private long step;
    /**
     * 距離
     */
    private double distance;
    /**
     * 運動時間
     */
    private long runtime;
    /**
     * 卡路里
     */
    private long calories;
    /**
     * 時區資訊
     */
    private TimeZoneDBModel timezone;



    public String getServerDbId() {
        return realmGet$serverDbId();
    }

    public void setServerDbId(String serverDbId) {
        realmSet$serverDbId(serverDbId);
    }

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

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    public boolean isSyncDB() {
        return realmGet$syncDB();
    }

    public void setSyncDB(boolean syncDB) {
        realmSet$syncDB(syncDB);
    }

    public boolean isSyncAPI() {
        return realmGet$syncAPI();
    }

    public void setSyncAPI(boolean syncAPI) {
        realmSet$syncAPI(syncAPI);
    }

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
    }


    public String getSerialNumber() {
        return realmGet$serialNumber();
    }

    public void setSerialNumber(String serialNumber) {
        realmSet$serialNumber(serialNumber);
    }

    public int getDeviceType() {
        return realmGet$deviceType();
    }

    public void setDeviceType(int deviceType) {
        realmSet$deviceType(deviceType);
    }

    public Date getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(Date timestamp) {
        realmSet$timestamp(timestamp);
    }

    /**
     * Step, runtime and calories are long while distance is double, so a caller narrowing them to
     * int or float can lose range or precision.
     */
    public long getStep() {
        return realmGet$step();
    }

    public void setStep(long step) {
        realmSet$step(step);
    }

    public double getDistance() {
        return realmGet$distance();
    }

    public void setDistance(double distance) {
        realmSet$distance(distance);
    }

    public long getRuntime() {
        return realmGet$runtime();
    }

    public void setRuntime(long runtime) {
        realmSet$runtime(runtime);
    }

    public long getCalories() {
        return realmGet$calories();
    }

    public void setCalories(long calories) {
        realmSet$calories(calories);
    }

    /**
     * Returns the linked TimeZoneDBModel, or null if none was set; it is a link to another object,
     * not a copy of its fields.
     */
    public TimeZoneDBModel getTimezone() {
        return realmGet$timezone();
    }

    public void setTimezone(TimeZoneDBModel timezone) {
        realmSet$timezone(timezone);
    }

    // Realm proxy accessors

    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    @Override
    public long realmGet$calories() {
        return calories;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public int realmGet$deviceType() {
        return deviceType;
    }

    @Override
    public double realmGet$distance() {
        return distance;
    }

    @Override
    public long realmGet$runtime() {
        return runtime;
    }

    @Override
    public String realmGet$serialNumber() {
        return serialNumber;
    }

    @Override
    public String realmGet$serverDbId() {
        return serverDbId;
    }

    @Override
    public long realmGet$step() {
        return step;
    }

    @Override
    public boolean realmGet$syncAPI() {
        return syncAPI;
    }

    @Override
    public boolean realmGet$syncDB() {
        return syncDB;
    }

    @Override
    public Date realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public TimeZoneDBModel realmGet$timezone() {
        return timezone;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    /**
     * Realm does not let a managed object's primary key change, so the key has to be set before
     * the object is stored rather than through this setter afterwards.
     */
    @Override
    public void realmSet$appDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    @Override
    public void realmSet$calories(long calories) {
        this.calories = calories;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$deleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void realmSet$deviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void realmSet$distance(double distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$runtime(long runtime) {
        this.runtime = runtime;
    }

    @Override
    public void realmSet$serialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public void realmSet$serverDbId(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    @Override
    public void realmSet$step(long step) {
        this.step = step;
    }

    @Override
    public void realmSet$syncAPI(boolean syncAPI) {
        this.syncAPI = syncAPI;
    }

    @Override
    public void realmSet$syncDB(boolean syncDB) {
        this.syncDB = syncDB;
    }

    @Override
    public void realmSet$timestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$timezone(TimeZoneDBModel timezone) {
        // Replaces the link only; the TimeZoneDBModel that was linked before is not deleted by
        // this assignment.
        this.timezone = timezone;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
