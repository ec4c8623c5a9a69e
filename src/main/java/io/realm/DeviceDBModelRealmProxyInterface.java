/*
 * Declares the realmGet$/realmSet$ accessor pairs that Realm's proxy implements for one stored
 * device record. It mixes device identity (MAC address, serial number, UUID, name, firmware
 * version), live status (battery, charging, connection state, RSSI, sleep and OTA mode),
 * history-download progress, and SDK status and error text. It also links nested goal, profile and
 * time objects and carries the IDs, dates and sync and deleted flags that recur across these
 * models.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel;
import com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel;
import com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel;

import java.util.Date;

public interface DeviceDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public int realmGet$batteryLevel();
    public void realmSet$batteryLevel(int value);
    public boolean realmGet$charging();
    public void realmSet$charging(boolean value);
    public int realmGet$connectionState();
    public void realmSet$connectionState(int value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    /**
     * The daily goal, device time and profile are each linked objects of their own model type, not
     * copies of their fields.
     */
    public DailyGoalDBModel realmGet$dailyGoal();
    public void realmSet$dailyGoal(DailyGoalDBModel value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public String realmGet$deviceName();
    public void realmSet$deviceName(String value);
    public DeviceTimeDBModel realmGet$deviceTime();
    public void realmSet$deviceTime(DeviceTimeDBModel value);
    public int realmGet$deviceType();
    public void realmSet$deviceType(int value);
    /**
     * The distance unit and step measure mode are Strings, while the device type and connection
     * state are int codes.
     */
    public String realmGet$distanceUnit();
    public void realmSet$distanceUnit(String value);
    public String realmGet$firmwareVersion();
    public void realmSet$firmwareVersion(String value);
    /**
     * Despite the "get" in their names, these are stored int fields with their own accessor pairs,
     * just like otaProgress.
     */
    public int realmGet$getSleepHistoryProgress();
    public void realmSet$getSleepHistoryProgress(int value);
    public int realmGet$getStepHistoryProgress();
    public void realmSet$getStepHistoryProgress(int value);
    public String realmGet$macAddress();
    public void realmSet$macAddress(String value);
    /**
     * markDeleted is a separate flag from deleted above; each has its own stored column.
     */
    public boolean realmGet$markDeleted();
    public void realmSet$markDeleted(boolean value);
    public boolean realmGet$otaMode();
    public void realmSet$otaMode(boolean value);
    public int realmGet$otaProgress();
    public void realmSet$otaProgress(int value);
    public DeviceProfileDBModel realmGet$profile();
    public void realmSet$profile(DeviceProfileDBModel value);
    public int realmGet$rssi();
    public void realmSet$rssi(int value);
    public String realmGet$sdkError();
    public void realmSet$sdkError(String value);
    public String realmGet$sdkStatus();
    public void realmSet$sdkStatus(String value);
    public String realmGet$serialNumber();
    public void realmSet$serialNumber(String value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$sleepMode();
    public void realmSet$sleepMode(boolean value);
    public String realmGet$stepMeasureMode();
    public void realmSet$stepMeasureMode(String value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    /**
     * Three date fields are kept apart: synchronizedDate, updatedAt and updatedDate.
     */
    public Date realmGet$synchronizedDate();
    public void realmSet$synchronizedDate(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public Date realmGet$updatedDate();
    public void realmSet$updatedDate(Date value);
    public String realmGet$uuid();
    public void realmSet$uuid(String value);
}
