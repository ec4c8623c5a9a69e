/*
 * Loads one device's alarms from AlarmStore, using the serial number set on it. Each day's
 * DailyAlarm is flattened into four wrappers: nap sleep, nap wakeup, night sleep and night wakeup.
 * getAlarms reloads from the store on every call and then shows any alarm stored as 24:24 as
 * 00:00. Both getters return null until a serial number has been set.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm;

import com.pelraro.hehahealth.flux.classes.AlarmSetting;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;
import com.pelraro.hehahealth.flux.store.AlarmStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmFinderImpl implements AlarmFinder {

    /**
     * Hour 24 together with minute 24 marks an alarm that formatAlarmList rewrites to 00:00.
     */
    private static final int DISABLED_ALARM_HOUR = 24;
    private static final int DISABLED_ALARM_MINUTE = 24;

    private List<StoreAlarmWrapper> alarmList = null;
    private HashMap<DailyAlarm.DayOfWeek, DailyAlarm> alarmMap = null;

    private String serialNumber;

    /**
     * Package-private, so instances are created only from within this package.
     */
    AlarmFinderImpl(){
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        // Setting the serial number loads that device's alarms immediately.
        getAlarmFromStore();
    }

    protected void getAlarmFromStore(){
        // Without a serial number nothing is loaded, and both fields keep their previous values,
        // which are null at first.
        if (serialNumber != null) {
            alarmMap = AlarmStore.instance().getDeviceAlarmsCopy(serialNumber);
            convertAlarmWrapper(alarmMap);
        }
    }

    @Override
    public List<StoreAlarmWrapper> getAlarms() {
        // The reload replaces both the map and the list before formatting runs, so each call
        // reflects the store's current state.
        getAlarmFromStore();
        formatAlarmList();

        return alarmList;
    }

    private void formatAlarmList(){
        if (alarmList != null){
            for (StoreAlarmWrapper alarmWrapper : alarmList){
                AlarmSetting alarmSetting = alarmWrapper.get_alarm();
                int hour, min;
                hour = alarmSetting.getHour();
                min = alarmSetting.getMinute();
                // Only the exact pair 24:24 is rewritten. For example, 24:24 becomes 00:00, while
                // 24:10 is left unchanged.
                if (hour == DISABLED_ALARM_HOUR && min == DISABLED_ALARM_MINUTE){
                    alarmSetting.setHour(0);
                    alarmSetting.setMinute(0);
                }
            }
        }
    }

    @Override
    public HashMap<DailyAlarm.DayOfWeek, DailyAlarm> getAlarmsMap() {
        // Returns the map from the most recent load; unlike getAlarms, this does not reload.
        return this.alarmMap;
    }

    private void convertAlarmWrapper(HashMap<DailyAlarm.DayOfWeek, DailyAlarm> alarms){

        // A new list replaces the old one on each load. Days follow HashMap key order rather than
        // weekday order, while the four entries within each day keep this fixed sequence, so seven
        // days give 28 entries.
        alarmList = new ArrayList<>();

        for(DailyAlarm.DayOfWeek eachDay : alarms.keySet()) {
            DailyAlarm dailyAlarm = alarms.get(eachDay);
            StoreAlarmWrapper napSleepAlarm = new StoreAlarmWrapper(dailyAlarm.getNapSleepAlarm(),
                    eachDay, AlarmSetting.AlarmType.SLEEP_AFTERNOON_ALARM);
            alarmList.add(napSleepAlarm);
            StoreAlarmWrapper napWakeUpAlarm = new StoreAlarmWrapper(dailyAlarm.getNapWakeupAlarm(),
                    eachDay, AlarmSetting.AlarmType.SLEEP_AFTERNOON_WAKEUP_ALARM);
            alarmList.add(napWakeUpAlarm);
            StoreAlarmWrapper sleepAlarm = new StoreAlarmWrapper(dailyAlarm.getSleepAlarm(),
                    eachDay, AlarmSetting.AlarmType.SLEEP_NIGHT_ALARM);
            alarmList.add(sleepAlarm);
            StoreAlarmWrapper wakeUpAlarm = new StoreAlarmWrapper(dailyAlarm.getWakeupAlarm(),
                    eachDay, AlarmSetting.AlarmType.SLEEP_NIGHT_WAKEUP_ALARM);
            alarmList.add(wakeUpAlarm);
        }
    }
}
