/*
 * Stores the state of one device as a Realm record keyed by appDbId. The record holds identifiers,
 * sync bookkeeping, status values such as batteryLevel, rssi and connectionState, progress
 * counters, otaMode/otaProgress, and to-one links to a profile, a daily goal and a device-time
 * record. Every public accessor calls a realmGet$ or realmSet$ method that only touches the field.
 * On managed objects Realm's proxy overrides those methods, so reads and writes go to the
 * database. The class enforces no ranges and no relations between fields, so any value passed in
 * is stored as is.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.DeviceDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Each field is a Realm column named after it. Renaming, adding or removing a field changes the
 * schema, and an existing database then needs a Realm migration before it can be opened.
 */
public class DeviceDBModel extends RealmObject implements DeviceDBModelRealmProxyInterface {
    /**
     * appDbId must be unique per table and cannot be changed once the object is managed, so set it
     * before the object is inserted.
     */
    @PrimaryKey
    private String appDbId;
    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;
    /**
     * syncDB, syncAPI, deleted and markDeleted are four separate flags, all false by default. None
     * of them is derived from another here.
     */
    private boolean syncDB;
    private boolean syncAPI;
    private boolean deleted;
    /**
     * connectionState, batteryLevel, rssi and deviceType are plain ints with no range check. An
     * unset one reads as 0, which cannot be told apart from a stored 0.
     */
    private int connectionState;
    private String firmwareVersion;
    private String uuid;
    private String serialNumber;
    private String macAddress;
    private boolean sleepMode;
    private int batteryLevel;
    private boolean charging;
    /**
     * profile, dailyGoal and deviceTime are to-one links to other Realm objects, and null means no
     * linked row. Deleting this object does not delete the linked rows, because Realm has no
     * cascading delete.
     */
    private DeviceProfileDBModel profile;
    /**
     * The field name itself starts with get, so its accessors are getGetStepHistoryProgress and
     * setGetStepHistoryProgress. The same holds for getSleepHistoryProgress.
     */
    private int getStepHistoryProgress;
    private int getSleepHistoryProgress;
    /**
     * distanceUnit and later stepMeasureMode are free strings. Nothing here checks them against a
     * set of allowed values.
     */
    private String distanceUnit;
    private DailyGoalDBModel dailyGoal;
    /**
     * sdkStatus and sdkError are stored independently, so setting a new sdkStatus leaves any
     * earlier sdkError in place.
     */
    private String sdkStatus;
    private String sdkError;
    private int deviceType;
    private String deviceName;
    private int rssi;
    private DeviceTimeDBModel deviceTime;
    /**
     * synchronizedDate and updatedDate are separate columns from createdAt and updatedAt. Nothing
     * here keeps any of the four dates in step.
     */
    private Date synchronizedDate;
    private Date updatedDate;
    /**
     * otaMode and otaProgress are stored independently, so clearing otaMode leaves the last
     * otaProgress value until it is set again.
     */
    private boolean otaMode;
    private int otaProgress;
    private String stepMeasureMode;
    private boolean markDeleted;

    /**
     * Reading through realmGet$ is required: on a managed object the field keeps its default
     * value, and only the proxy's override returns the stored one.
     */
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

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    /**
     * No setter here refreshes updatedAt automatically. Callers must set it themselves when they
     * change other fields.
     */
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

    /**
     * Writes only the deleted column and leaves markDeleted untouched, so callers that need both
     * must set both.
     */
    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
    }

    public int getConnectionState() {
        return realmGet$connectionState();
    }

    public void setConnectionState(int connectionState) {
        realmSet$connectionState(connectionState);
    }

    public String getFirmwareVersion() {
        return realmGet$firmwareVersion();
    }

    public void setFirmwareVersion(String firmwareVersion) {
        realmSet$firmwareVersion(firmwareVersion);
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getSerialNumber() {
        return realmGet$serialNumber();
    }

    public void setSerialNumber(String serialNumber) {
        realmSet$serialNumber(serialNumber);
    }

    public String getMacAddress() {
        return realmGet$macAddress();
    }

    public void setMacAddress(String macAddress) {
        realmSet$macAddress(macAddress);
    }

    /**
     * Returns the linked DeviceTimeDBModel or null. On a managed device the result is itself a
     * managed object tied to the same Realm.
     */
    public DeviceTimeDBModel getDeviceTime() {
        return realmGet$deviceTime();
    }

    public void setDeviceTime(DeviceTimeDBModel deviceTime) {
        realmSet$deviceTime(deviceTime);
    }

    public boolean isSleepMode() {
        return realmGet$sleepMode();
    }

    public void setSleepMode(boolean sleepMode) {
        realmSet$sleepMode(sleepMode);
    }

    public int getBatteryLevel() {
        return realmGet$batteryLevel();
    }

    /**
     * No clamping is done: any int, including a negative one, is stored unchanged.
     */
    public void setBatteryLevel(int batteryLevel) {
        realmSet$batteryLevel(batteryLevel);
    }

    public boolean isCharging() {
        return realmGet$charging();
    }

    public void setCharging(boolean charging) {
        realmSet$charging(charging);
    }

    public DeviceProfileDBModel getProfile() {
        return realmGet$profile();
    }

    public void setProfile(DeviceProfileDBModel profile) {
        realmSet$profile(profile);
    }

    public int getGetStepHistoryProgress() {
        return realmGet$getStepHistoryProgress();
    }

    /**
     * Overwrites the counter with the given value; nothing here checks that it only increases.
     */
    public void setGetStepHistoryProgress(int getStepHistoryProgress) {
        realmSet$getStepHistoryProgress(getStepHistoryProgress);
    }

    public int getGetSleepHistoryProgress() {
        return realmGet$getSleepHistoryProgress();
    }

    public void setGetSleepHistoryProgress(int getSleepHistoryProgress) {
        realmSet$getSleepHistoryProgress(getSleepHistoryProgress);
    }

    public String getDistanceUnit() {
        return realmGet$distanceUnit();
    }

    public void setDistanceUnit(String distanceUnit) {
        realmSet$distanceUnit(distanceUnit);
    }

    /**
     * On an unmanaged device this returns the very goal object held in the field, not a copy.
     * Changing its fields therefore changes the goal this device holds.
     */
    public DailyGoalDBModel getDailyGoal() {
        return realmGet$dailyGoal();
    }

    public void setDailyGoal(DailyGoalDBModel dailyGoal) {
        realmSet$dailyGoal(dailyGoal);
    }

    public String getSdkStatus() {
        return realmGet$sdkStatus();
    }

    public void setSdkStatus(String sdkStatus) {
        realmSet$sdkStatus(sdkStatus);
    }

    public String getSdkError() {
        return realmGet$sdkError();
    }

    public void setSdkError(String sdkError) {
        realmSet$sdkError(sdkError);
    }

    public int getDeviceType() {
        return realmGet$deviceType();
    }

    public void setDeviceType(int deviceType) {
        realmSet$deviceType(deviceType);
    }

    public String getDeviceName() {
        return realmGet$deviceName();
    }

    public void setDeviceName(String deviceName) {
        realmSet$deviceName(deviceName);
    }

    public int getRssi() {
        return realmGet$rssi();
    }

    public void setRssi(int rssi) {
        realmSet$rssi(rssi);
    }

    /**
     * On an unmanaged object this returns the same mutable Date instance, so editing it in place
     * alters this record.
     */
    public Date getSynchronizedDate() {
        return realmGet$synchronizedDate();
    }

    public void setSynchronizedDate(Date synchronizedDate) {
        realmSet$synchronizedDate(synchronizedDate);
    }

    public Date getUpdatedDate() {
        return realmGet$updatedDate();
    }

    public void setUpdatedDate(Date updatedDate) {
        realmSet$updatedDate(updatedDate);
    }

    public boolean isOtaMode() {
        return realmGet$otaMode();
    }

    public void setOtaMode(boolean otaMode) {
        realmSet$otaMode(otaMode);
    }

    public int getOtaProgress() {
        return realmGet$otaProgress();
    }

    /**
     * Stores any int unchanged; the value is not limited to a range here.
     */
    public void setOtaProgress(int otaProgress) {
        realmSet$otaProgress(otaProgress);
    }

    public String getStepMeasureMode() {
        return realmGet$stepMeasureMode();
    }

    public void setStepMeasureMode(String stepMeasureMode) {
        realmSet$stepMeasureMode(stepMeasureMode);
    }

    /**
     * Reports only the markDeleted column. isDeleted reads the separate deleted column and is not
     * affected by this one.
     */
    public boolean isMarkDeleted() {
        return realmGet$markDeleted();
    }

    public void setMarkDeleted(boolean markDeleted) {
        realmSet$markDeleted(markDeleted);
    }

    /**
     * From here down, the realmGet$/realmSet$ methods implement DeviceDBModelRealmProxyInterface.
     * They are the whole storage for unmanaged objects, and Realm's proxy replaces them for stored
     * ones.
     */
    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    @Override
    public int realmGet$batteryLevel() {
        return batteryLevel;
    }

    @Override
    public boolean realmGet$charging() {
        return charging;
    }

    @Override
    public int realmGet$connectionState() {
        return connectionState;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public DailyGoalDBModel realmGet$dailyGoal() {
        return dailyGoal;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public String realmGet$deviceName() {
        return deviceName;
    }

    @Override
    public DeviceTimeDBModel realmGet$deviceTime() {
        return deviceTime;
    }

    @Override
    public int realmGet$deviceType() {
        return deviceType;
    }

    @Override
    public String realmGet$distanceUnit() {
        return distanceUnit;
    }

    @Override
    public String realmGet$firmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public int realmGet$getSleepHistoryProgress() {
        return getSleepHistoryProgress;
    }

    @Override
    public int realmGet$getStepHistoryProgress() {
        return getStepHistoryProgress;
    }

    @Override
    public String realmGet$macAddress() {
        return macAddress;
    }

    @Override
    public boolean realmGet$markDeleted() {
        return markDeleted;
    }

    @Override
    public boolean realmGet$otaMode() {
        return otaMode;
    }

    @Override
    public int realmGet$otaProgress() {
        return otaProgress;
    }

    @Override
    public DeviceProfileDBModel realmGet$profile() {
        return profile;
    }

    @Override
    public int realmGet$rssi() {
        return rssi;
    }

    @Override
    public String realmGet$sdkError() {
        return sdkError;
    }

    @Override
    public String realmGet$sdkStatus() {
        return sdkStatus;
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
    public boolean realmGet$sleepMode() {
        return sleepMode;
    }

    @Override
    public String realmGet$stepMeasureMode() {
        return stepMeasureMode;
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
    public Date realmGet$synchronizedDate() {
        return synchronizedDate;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public Date realmGet$updatedDate() {
        return updatedDate;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$appDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    @Override
    public void realmSet$batteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @Override
    public void realmSet$charging(boolean charging) {
        this.charging = charging;
    }

    @Override
    public void realmSet$connectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Stores the reference as given, and passing null clears the link.
     */
    @Override
    public void realmSet$dailyGoal(DailyGoalDBModel dailyGoal) {
        this.dailyGoal = dailyGoal;
    }

    @Override
    public void realmSet$deleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void realmSet$deviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void realmSet$deviceTime(DeviceTimeDBModel deviceTime) {
        this.deviceTime = deviceTime;
    }

    @Override
    public void realmSet$deviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void realmSet$distanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    @Override
    public void realmSet$firmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public void realmSet$getSleepHistoryProgress(int getSleepHistoryProgress) {
        this.getSleepHistoryProgress = getSleepHistoryProgress;
    }

    @Override
    public void realmSet$getStepHistoryProgress(int getStepHistoryProgress) {
        this.getStepHistoryProgress = getStepHistoryProgress;
    }

    @Override
    public void realmSet$macAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void realmSet$markDeleted(boolean markDeleted) {
        this.markDeleted = markDeleted;
    }

    @Override
    public void realmSet$otaMode(boolean otaMode) {
        this.otaMode = otaMode;
    }

    @Override
    public void realmSet$otaProgress(int otaProgress) {
        this.otaProgress = otaProgress;
    }

    /**
     * On an unmanaged object, passing null only drops the reference; the former profile object
     * itself is unchanged.
     */
    @Override
    public void realmSet$profile(DeviceProfileDBModel profile) {
        this.profile = profile;
    }

    @Override
    public void realmSet$rssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public void realmSet$sdkError(String sdkError) {
        this.sdkError = sdkError;
    }

    @Override
    public void realmSet$sdkStatus(String sdkStatus) {
        this.sdkStatus = sdkStatus;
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
    public void realmSet$sleepMode(boolean sleepMode) {
        this.sleepMode = sleepMode;
    }

    @Override
    public void realmSet$stepMeasureMode(String stepMeasureMode) {
        this.stepMeasureMode = stepMeasureMode;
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
    public void realmSet$synchronizedDate(Date synchronizedDate) {
        this.synchronizedDate = synchronizedDate;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public void realmSet$updatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * uuid is a plain string column with no uniqueness constraint, unlike the appDbId primary key.
     */
    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
