/*
 * Carries the data for deleting a device's settings: a device id plus a map of daily alarms keyed
 * by day of week. Both are filled through setters, and toString prints the class name followed by
 * the fields as Gson JSON.
 */
package com.pelraro.hehahealth.api.request.device;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;

import java.util.HashMap;

public class DeleteDeviceSettingsRequest extends BaseHehaRequest {

    private String deviceId;
    /**
     * One entry per DayOfWeek key; null until setAlarms runs.
     */
    private HashMap<DailyAlarm.DayOfWeek, DailyAlarm> alarms;

    public HashMap<DailyAlarm.DayOfWeek, DailyAlarm> getAlarms() {
        return alarms;
    }

    public void setAlarms(HashMap<DailyAlarm.DayOfWeek, DailyAlarm> alarms) {
        this.alarms = alarms;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }
}
