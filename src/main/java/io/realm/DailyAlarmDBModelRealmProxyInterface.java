/*
 * Declares the realmGet$/realmSet$ accessor pairs for a stored set of alarms for one day of the
 * week and one serial number. Four fields each link their own AlarmSettingDBModel object, and the
 * recurring IDs, dates and sync flags sit beside them.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel;

import java.util.Date;

public interface DailyAlarmDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    /**
     * The day of the week is stored as a String, not as a number.
     */
    public String realmGet$dayOfWeek();
    public void realmSet$dayOfWeek(String value);
    /**
     * The nap-sleep, nap-wakeup, sleep and wakeup alarms each link a separate AlarmSettingDBModel,
     * so each keeps its own enabled flag, hour and minute.
     */
    public AlarmSettingDBModel realmGet$napSleepAlarm();
    public void realmSet$napSleepAlarm(AlarmSettingDBModel value);
    public AlarmSettingDBModel realmGet$napWakeupAlarm();
    public void realmSet$napWakeupAlarm(AlarmSettingDBModel value);
    public String realmGet$serialNumber();
    public void realmSet$serialNumber(String value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public AlarmSettingDBModel realmGet$sleepAlarm();
    public void realmSet$sleepAlarm(AlarmSettingDBModel value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public AlarmSettingDBModel realmGet$wakeupAlarm();
    public void realmSet$wakeupAlarm(AlarmSettingDBModel value);
}
