/*
 * Realm row for the alarms of one day group of a wristband: four links to AlarmSettingDBModel (nap
 * sleep, nap wake-up, sleep, wake-up), the band serial number, two ids, timestamps and two sync
 * flags. Each public get/set/is method only forwards to its realmGet$ or realmSet$ twin. Realm's
 * proxy overrides those twins on a managed object, so reads and writes there reach the database,
 * while a new unmanaged instance uses the plain fields below. Writes to a managed instance need an
 * open Realm write transaction.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.DailyAlarmDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of DailyAlarm. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class DailyAlarmDBModel extends RealmObject implements DailyAlarmDBModelRealmProxyInterface {

    /**
     * Realm keeps this value unique across DailyAlarmDBModel rows. Copying in an object whose
     * appDbId already exists fails with copyToRealm and replaces the stored row with
     * copyToRealmOrUpdate.
     */
    @PrimaryKey
    private String appDbId;
    private Date createdAt;
    /**
     * Held as plain text rather than an enum, since Realm stores no enum fields; QiSDKHandler
     * builds DailyAlarm objects with DailyAlarm.DayOfWeek.WEEKDAY or WEEKEND.
     */
    private String dayOfWeek;
    /**
     * Each AlarmSettingDBModel field is a link to a separate row. It is null until set, and
     * removing this row leaves the linked settings in the database.
     */
    private AlarmSettingDBModel napSleepAlarm;
    private AlarmSettingDBModel napWakeupAlarm;
    /**
     * Serial number of the band the alarms belong to. QiSDKHandler stamps it from the last
     * onGetSerial answer, so it can be null if no serial had arrived yet.
     */
    private String serialNumber;
    private String serverDbId;
    private AlarmSettingDBModel sleepAlarm;
    /**
     * Both sync flags start false on a new instance, as any Java boolean field does, until
     * setSyncAPI or setSyncDB changes them.
     */
    private boolean syncAPI;
    private boolean syncDB;
    private Date updatedAt;
    private AlarmSettingDBModel wakeupAlarm;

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

    public String getDayOfWeek() {
        return realmGet$dayOfWeek();
    }

    public void setDayOfWeek(String dayOfWeek) {
        realmSet$dayOfWeek(dayOfWeek);
    }

    public AlarmSettingDBModel getNapSleepAlarm() {
        return realmGet$napSleepAlarm();
    }

    public void setNapSleepAlarm(AlarmSettingDBModel napSleepAlarm) {
        realmSet$napSleepAlarm(napSleepAlarm);
    }

    public AlarmSettingDBModel getNapWakeupAlarm() {
        return realmGet$napWakeupAlarm();
    }

    public void setNapWakeupAlarm(AlarmSettingDBModel napWakeupAlarm) {
        realmSet$napWakeupAlarm(napWakeupAlarm);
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

    public AlarmSettingDBModel getSleepAlarm() {
        return realmGet$sleepAlarm();
    }

    public void setSleepAlarm(AlarmSettingDBModel sleepAlarm) {
        realmSet$sleepAlarm(sleepAlarm);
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

    public AlarmSettingDBModel getWakeupAlarm() {
        return realmGet$wakeupAlarm();
    }

    public void setWakeupAlarm(AlarmSettingDBModel wakeupAlarm) {
        realmSet$wakeupAlarm(wakeupAlarm);
    }

    /**
     * From here on, each realmGet$/realmSet$ pair reads or writes its field directly. Realm's
     * proxy replaces these bodies for a managed object, which is why the public accessors above
     * call them and not the fields.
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
    public String realmGet$dayOfWeek() {
        return dayOfWeek;
    }

    @Override
    public void realmSet$dayOfWeek(String value) {
        this.dayOfWeek = value;
    }

    @Override
    public AlarmSettingDBModel realmGet$napSleepAlarm() {
        return napSleepAlarm;
    }

    @Override
    public void realmSet$napSleepAlarm(AlarmSettingDBModel value) {
        this.napSleepAlarm = value;
    }

    @Override
    public AlarmSettingDBModel realmGet$napWakeupAlarm() {
        return napWakeupAlarm;
    }

    @Override
    public void realmSet$napWakeupAlarm(AlarmSettingDBModel value) {
        this.napWakeupAlarm = value;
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
    public AlarmSettingDBModel realmGet$sleepAlarm() {
        return sleepAlarm;
    }

    @Override
    public void realmSet$sleepAlarm(AlarmSettingDBModel value) {
        this.sleepAlarm = value;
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
    public AlarmSettingDBModel realmGet$wakeupAlarm() {
        return wakeupAlarm;
    }

    @Override
    public void realmSet$wakeupAlarm(AlarmSettingDBModel value) {
        this.wakeupAlarm = value;
    }
}
