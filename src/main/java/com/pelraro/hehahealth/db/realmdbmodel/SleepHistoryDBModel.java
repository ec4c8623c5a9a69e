/*
 * Realm row for one night of sleep reported by the wristband. It holds start and end times, awake
 * and sleep durations as doubles, efficiency, awake count, total bed time, latency, sleepPeriod,
 * deviceType and type as ints, a link to a time zone row, the band serial number, two ids and four
 * status flags. QiSDKHandler drops nights whose TotalBedTime is 0 or less before it builds the
 * SleepHistory objects that this class stores. Every public get/set/is method forwards to its
 * realmGet$/realmSet$ twin, so Realm's proxy can serve a managed instance from the database. An
 * unmanaged instance keeps its values in the fields.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.SleepHistoryDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of SleepHistory. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class SleepHistoryDBModel extends RealmObject implements SleepHistoryDBModelRealmProxyInterface {

    /**
     * Kept apart from startTime and endTime below. All four Date fields are null on a new instance
     * until set.
     */
    private Date createdAt;
    private Date updatedAt;
    /**
     * sleepPeriod, efficiency, awakeCount, totalBedTime, deviceType, latency and type are plain
     * ints that default to 0, so a row read before they are set shows 0 for each.
     */
    private int sleepPeriod;
    private Date endTime;
    private Date startTime;
    /**
     * awakeDuration and sleepDuration are the only double fields here and keep fractional values;
     * every other count in this class is an int.
     */
    private double awakeDuration;
    private double sleepDuration;
    private int efficiency;
    private int awakeCount;
    private int totalBedTime;
    /**
     * Link to a separate TimeZoneDBModel row. It is null unless set, and it is not removed when
     * this row is removed.
     */
    private TimeZoneDBModel timezone;
    /**
     * Serial number of the band. QiSDKHandler passes its current serial when it builds
     * SleepHistory objects, and that serial is null before the first onGetSerial answer or after a
     * reset.
     */
    private String serialNumber;
    private int deviceType;
    private int latency;
    private int type;
    /**
     * Realm keeps appDbId unique among SleepHistoryDBModel rows. copyToRealmOrUpdate replaces an
     * existing row with the same key, while copyToRealm refuses it.
     */
    @PrimaryKey
    private String appDbId;
    /**
     * Second id kept beside the key; it is neither required nor kept unique by Realm.
     */
    private String serverDbId;
    /**
     * deleted is only a stored flag. Setting it leaves the row in the database, so queries that
     * should skip such rows have to filter on it.
     */
    private boolean deleted;
    /**
     * syncDB, syncAPI and checkedAPI start false on a new instance. checkedAPI appears only in
     * this model among those here.
     */
    private boolean syncDB;
    private boolean syncAPI;
    private boolean checkedAPI;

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

    public int getSleepPeriod() {
        return realmGet$sleepPeriod();
    }

    public void setSleepPeriod(int sleepPeriod) {
        realmSet$sleepPeriod(sleepPeriod);
    }

    public Date getEndTime() {
        return realmGet$endTime();
    }

    public void setEndTime(Date endTime) {
        realmSet$endTime(endTime);
    }

    public Date getStartTime() {
        return realmGet$startTime();
    }

    public void setStartTime(Date startTime) {
        realmSet$startTime(startTime);
    }

    public double getAwakeDuration() {
        return realmGet$awakeDuration();
    }

    public void setAwakeDuration(double awakeDuration) {
        realmSet$awakeDuration(awakeDuration);
    }

    public double getSleepDuration() {
        return realmGet$sleepDuration();
    }

    public void setSleepDuration(double sleepDuration) {
        realmSet$sleepDuration(sleepDuration);
    }

    public int getEfficiency() {
        return realmGet$efficiency();
    }

    public void setEfficiency(int efficiency) {
        realmSet$efficiency(efficiency);
    }

    public int getAwakeCount() {
        return realmGet$awakeCount();
    }

    public void setAwakeCount(int awakeCount) {
        realmSet$awakeCount(awakeCount);
    }

    public int getTotalBedTime() {
        return realmGet$totalBedTime();
    }

    public void setTotalBedTime(int totalBedTime) {
        realmSet$totalBedTime(totalBedTime);
    }

    public TimeZoneDBModel getTimezone() {
        return realmGet$timezone();
    }

    public void setTimezone(TimeZoneDBModel timezone) {
        realmSet$timezone(timezone);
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

    public int getLatency() {
        return realmGet$latency();
    }

    public void setLatency(int latency) {
        realmSet$latency(latency);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getAppDbId() {
        return realmGet$appDbId();
    }

    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
    }

    public String getServerDbId() {
        return realmGet$serverDbId();
    }

    public void setServerDbId(String serverDbId) {
        realmSet$serverDbId(serverDbId);
    }

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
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

    public boolean isCheckedAPI() {
        return realmGet$checkedAPI();
    }

    public void setCheckedAPI(boolean checkedAPI) {
        realmSet$checkedAPI(checkedAPI);
    }

    /**
     * From here on, each realmGet$/realmSet$ pair touches its field directly. Realm's proxy
     * overrides these on a managed object, so the public accessors above reach the database only
     * by calling them.
     */
    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(Date value) {
        this.createdAt = value;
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
    public int realmGet$sleepPeriod() {
        return sleepPeriod;
    }

    @Override
    public void realmSet$sleepPeriod(int value) {
        this.sleepPeriod = value;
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
    public Date realmGet$startTime() {
        return startTime;
    }

    @Override
    public void realmSet$startTime(Date value) {
        this.startTime = value;
    }

    @Override
    public double realmGet$awakeDuration() {
        return awakeDuration;
    }

    @Override
    public void realmSet$awakeDuration(double value) {
        this.awakeDuration = value;
    }

    @Override
    public double realmGet$sleepDuration() {
        return sleepDuration;
    }

    @Override
    public void realmSet$sleepDuration(double value) {
        this.sleepDuration = value;
    }

    @Override
    public int realmGet$efficiency() {
        return efficiency;
    }

    @Override
    public void realmSet$efficiency(int value) {
        this.efficiency = value;
    }

    @Override
    public int realmGet$awakeCount() {
        return awakeCount;
    }

    @Override
    public void realmSet$awakeCount(int value) {
        this.awakeCount = value;
    }

    @Override
    public int realmGet$totalBedTime() {
        return totalBedTime;
    }

    @Override
    public void realmSet$totalBedTime(int value) {
        this.totalBedTime = value;
    }

    @Override
    public TimeZoneDBModel realmGet$timezone() {
        return timezone;
    }

    @Override
    public void realmSet$timezone(TimeZoneDBModel value) {
        this.timezone = value;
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
    public int realmGet$deviceType() {
        return deviceType;
    }

    @Override
    public void realmSet$deviceType(int value) {
        this.deviceType = value;
    }

    @Override
    public int realmGet$latency() {
        return latency;
    }

    @Override
    public void realmSet$latency(int value) {
        this.latency = value;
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
    public String realmGet$appDbId() {
        return appDbId;
    }

    @Override
    public void realmSet$appDbId(String value) {
        this.appDbId = value;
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
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public void realmSet$deleted(boolean value) {
        this.deleted = value;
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
    public boolean realmGet$syncAPI() {
        return syncAPI;
    }

    @Override
    public void realmSet$syncAPI(boolean value) {
        this.syncAPI = value;
    }

    @Override
    public boolean realmGet$checkedAPI() {
        return checkedAPI;
    }

    @Override
    public void realmSet$checkedAPI(boolean value) {
        this.checkedAPI = value;
    }
}
