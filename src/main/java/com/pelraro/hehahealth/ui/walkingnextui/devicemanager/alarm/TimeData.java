package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm;

/**
 * The hour and minute a time picker currently shows. One instance is shared by the alarm screens,
 * since only one picker is open at a time.
 */
public class TimeData {

    private static TimeData _instance = null;

    private int hour;
    private int minute;

    public static synchronized TimeData getInstance() {
        if (_instance == null) {
            _instance = new TimeData();
        }
        return _instance;
    }

    private TimeData() {
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
