/*
 * Read access to one device's alarms, either as a flat list of wrappers or as a map keyed by day
 * of week.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm;

import com.pelraro.hehahealth.flux.classes.DailyAlarm;

import java.util.HashMap;
import java.util.List;

public interface AlarmFinder {

    List<StoreAlarmWrapper> getAlarms();
    HashMap<DailyAlarm.DayOfWeek, DailyAlarm> getAlarmsMap();
}
