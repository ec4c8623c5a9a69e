/*
 * Carries the data for creating or updating one device's settings: a device id and a map of daily
 * alarms keyed by day of week. Both fields are set through setters, and toString prints the class
 * name followed by a Gson JSON dump of the fields.
 */
package com.pelraro.hehahealth.api.request.device;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;

import java.util.HashMap;

public class CreateOrUpdateDeviceSettingsRequest extends BaseHehaRequest {

    private String deviceId;
    /**
     * Keyed by DayOfWeek, so the map holds at most one alarm per day; it stays null until
     * setAlarms is called.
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
