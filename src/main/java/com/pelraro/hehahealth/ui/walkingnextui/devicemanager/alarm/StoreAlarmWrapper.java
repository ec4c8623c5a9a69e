/*
 * One list row: an alarm setting with its day group, its alarm type, and whether user edits to it
 * have been sent.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm;

import com.pelraro.hehahealth.flux.classes.AlarmSetting;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;

public class StoreAlarmWrapper {
    private AlarmSetting _alarm;
    private DailyAlarm.DayOfWeek _type;

    private AlarmSetting.AlarmType _alarmType;

    private boolean _syncState;

    public StoreAlarmWrapper(AlarmSetting alarm, DailyAlarm.DayOfWeek type, AlarmSetting.AlarmType alarmType) {
        _alarm = alarm;
        _type = type;
        _alarmType = alarmType;
        // New rows start synced. The adapter clears the flag when the user edits the alarm.
        _syncState = true;
    }

    public boolean is_syncState() {
        return _syncState;
    }

    public void set_syncState(boolean _syncState) {
        this._syncState = _syncState;
    }

    public AlarmSetting get_alarm() {
        return _alarm;
    }

    public DailyAlarm.DayOfWeek get_type() {
        return _type;
    }

    public AlarmSetting.AlarmType get_alarmType() {
        return _alarmType;
    }
}
