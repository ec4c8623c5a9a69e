/*
 * Singleton store of daily alarms per device, keyed by serial number and then by day of week.
 * Package code reads and writes the live alarms map. Public getters hand out a cached deep clone,
 * which is rebuilt only after a write sets isAlarmsModified. Writers that add or replace a record
 * carry over the stored app DB id for the same device and day, so a record keeps its identity
 * across updates. The map can be serialised to JSON and compared deeply with another store.
 */
package com.pelraro.hehahealth.flux.store;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;

import java.util.ConcurrentModificationException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmStore extends Store {

    private HashMap<String, HashMap<DailyAlarm.DayOfWeek, DailyAlarm>> alarms;

    // Deep copy of alarms handed out through the public getters
    private HashMap<String, HashMap<DailyAlarm.DayOfWeek, DailyAlarm>> alarmsCopy;

    /**
     * True whenever alarms has changed since alarmsCopy was last rebuilt; getAlarmsCopy clears it
     * only after a successful clone.
     */
    private boolean isAlarmsModified = true;

    private static AlarmStore _instance = null;

    private AlarmStore() {
        alarmsCopy = new HashMap<String, HashMap<DailyAlarm.DayOfWeek, DailyAlarm>>();
        alarms = new HashMap<String, HashMap<DailyAlarm.DayOfWeek, DailyAlarm>>();
        isAlarmsModified = true;
        reset();
    }

    public static synchronized AlarmStore instance() {
        if (AlarmStore._instance == null) {
            AlarmStore._instance = new AlarmStore();
        }
        return AlarmStore._instance;
    }

    @Override
    public String getStoreName() {
        return AlarmStore.class.getSimpleName();
    }

    ////////////////////////////////////
    // ALARMS
    ////////////////////////////////////

    HashMap<String, HashMap<DailyAlarm.DayOfWeek, DailyAlarm>> getAlarms() {
        return alarms;
    }

    public HashMap<String, HashMap<DailyAlarm.DayOfWeek, DailyAlarm>> getAlarmsCopy() {
        if (isAlarmsModified) {
            try {
                alarmsCopy = (new HehaCloner()).deepClone(this.getAlarms());
                isAlarmsModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return alarmsCopy;
    }

    // This function REPLACES all device alarms into the AlarmStore
    void setAlarms(HashMap<String, HashMap<DailyAlarm.DayOfWeek, DailyAlarm>> alarms) {

        // Keep the app DB ids of records that are already stored
        for (String serialNumber : alarms.keySet()) {
            if (this.alarms.containsKey(serialNumber)) {
                for (DailyAlarm.DayOfWeek day : alarms.get(serialNumber).keySet()) {
                    if (this.alarms.get(serialNumber).containsKey(day)) {
                        DailyAlarm storedRecord = this.alarms.get(serialNumber).get(day);
                        alarms.get(serialNumber).get(day).setAppDbId(storedRecord.getAppDbId());
                    }
                }
            }
        }

        // Example: stored serial A has a Monday record with id 7. The incoming A Monday record
        // takes id 7, and an incoming A Tuesday record with no stored match keeps its own id. A
        // stored serial B missing from the input is dropped, because the whole map is replaced.
        this.alarms = alarms;

        isAlarmsModified = true;
        // Rebuilds the copy right away rather than waiting for the next public read.
        getAlarmsCopy();
    }

    /**
     * Returns the live per-day map. An unknown serial gets a new empty map that is not stored.
     */
    HashMap<DailyAlarm.DayOfWeek, DailyAlarm> getDeviceAlarms(String serialNumber) {
        return alarms.containsKey(serialNumber)
                ? alarms.get(serialNumber)
                : new HashMap<DailyAlarm.DayOfWeek, DailyAlarm>();
    }

    public HashMap<DailyAlarm.DayOfWeek, DailyAlarm> getDeviceAlarmsCopy(String serialNumber) {
        return getAlarmsCopy().containsKey(serialNumber)
                ? getAlarmsCopy().get(serialNumber)
                : new HashMap<DailyAlarm.DayOfWeek, DailyAlarm>();
    }

    // This function only Add or UPDATE the device alarms but will not REPLACE real record.
    void setDeviceAlarms(String serialNumber, HashMap<DailyAlarm.DayOfWeek, DailyAlarm> alarms) {
        if (this.alarms.containsKey(serialNumber)) {
            // Only days already stored for this device are updated, and only their four alarm
            // times. Incoming days not yet stored are ignored, and stored app DB ids are kept.
            for(DailyAlarm.DayOfWeek day : alarms.keySet()) {
                if (this.alarms.get(serialNumber).containsKey(day)) {
                    DailyAlarm storedRecord = this.alarms.get(serialNumber).get(day);
                    DailyAlarm receivedRecord = alarms.get(day);

                    storedRecord.setSleepAlarm(receivedRecord.getSleepAlarm());
                    storedRecord.setNapSleepAlarm(receivedRecord.getNapSleepAlarm());
                    storedRecord.setWakeupAlarm(receivedRecord.getWakeupAlarm());
                    storedRecord.setNapWakeupAlarm(receivedRecord.getNapWakeupAlarm());
                }
            }
        }
        else {
            // For a new device, the incoming map object itself is stored.
            this.alarms.put(serialNumber, alarms);
        }

        // Unlike the other setters, this one does not rebuild the copy here; the next public
        // getter rebuilds it.
        isAlarmsModified = true;
    }

    DailyAlarm getDeviceAlarm(String serialNumber, DailyAlarm.DayOfWeek dayOfWeek) {
        return alarms.containsKey(serialNumber) ? alarms.get(serialNumber).get(dayOfWeek) : null;
    }

    public DailyAlarm getDeviceAlarmCopy(String serialNumber, DailyAlarm.DayOfWeek dayOfWeek) {
        // Returns null both for an unknown device and for a known device with no alarm on that
        // day.
        return getAlarmsCopy().containsKey(serialNumber)
                ? getAlarmsCopy().get(serialNumber).get(dayOfWeek)
                : null;
    }

    public void setDeviceAlarm(String serialNumber, DailyAlarm.DayOfWeek dayOfWeek, DailyAlarm data) {
        HashMap<DailyAlarm.DayOfWeek, DailyAlarm> dailyAlarms = new HashMap<DailyAlarm.DayOfWeek, DailyAlarm>();
        if (alarms.containsKey(serialNumber)) {
            dailyAlarms = alarms.get(serialNumber);
        }
        // The existing record's app DB id is moved onto the new data before the new data replaces
        // that record.
        if (dailyAlarms.containsKey(dayOfWeek)) {
            data.setAppDbId(dailyAlarms.get(dayOfWeek).getAppDbId());
        }

        dailyAlarms.put(dayOfWeek, data);
        // Putting the map back covers a new device, whose fresh map is not yet in alarms.
        alarms.put(serialNumber, dailyAlarms);
        isAlarmsModified = true;
        getAlarmsCopy();
    }


    @Override
    public void reset() {
        alarms = new HashMap<>();
        isAlarmsModified = true;
        getAlarmsCopy();
    }

    @Override
    public JSONObject toJsonObject() throws JSONException, IllegalAccessException {
        // Output shape is {"alarms": {serial: {day value: alarm JSON string}}}. Each alarm is
        // nested as the string from toJsonString, not as a JSON object.
        JSONObject jsonObject = new JSONObject();
        JSONObject alarmJsonObject = new JSONObject();

        for (String serialNumber : alarms.keySet()) {
            HashMap<DailyAlarm.DayOfWeek, DailyAlarm> deviceDailyAlarms = alarms.get(serialNumber);
            JSONObject deviceDailyAlarmJson = new JSONObject();
            for (DailyAlarm.DayOfWeek dayOfWeek : deviceDailyAlarms.keySet()) {
                deviceDailyAlarmJson.put(dayOfWeek.value,
                        deviceDailyAlarms.get(dayOfWeek).toJsonString());
            }
            alarmJsonObject.put(serialNumber, deviceDailyAlarmJson);
        }

        jsonObject.put("alarms", alarmJsonObject);
        return jsonObject;
    }

    /**
     * Overloads rather than overrides Object.equals, so it is used only when the argument's static
     * type is AlarmStore. DeepEquals compares the two stores field by field, recursively.
     */
    public boolean equals(AlarmStore store) {
        return DeepEquals.deepEquals(this, store);
    }

    public static boolean equals(AlarmStore store1, AlarmStore store2) {
        // A null first store gives false, even when both stores are null.
        return (store1 != null ? store1.equals(store2) : false);
    }
}
