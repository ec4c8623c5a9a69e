/*
 * Holds an alarm map keyed by DailyAlarm.DayOfWeek, so there is at most one alarm per day, and it
 * stays null until setAlarms is called. toString prefixes the simple class name in brackets to a
 * Gson JSON dump of the object.
 */
package com.pelraro.hehahealth.api.response.device;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;

import java.util.HashMap;

public class GetDeviceSettingsResponse implements HehaResponse {
    private HashMap<DailyAlarm.DayOfWeek, DailyAlarm> alarms;

    public HashMap<DailyAlarm.DayOfWeek, DailyAlarm> getAlarms() {
        return alarms;
    }

    public void setAlarms(HashMap<DailyAlarm.DayOfWeek, DailyAlarm> alarms) {
        this.alarms = alarms;
    }

    @Override
    public String toString () {
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so with no map set this gives
        // "[GetDeviceSettingsResponse]: {}".
        String json = gson.toJson(this);
        return "["+getClass().getSimpleName()+"]: "+json;
    }
}
