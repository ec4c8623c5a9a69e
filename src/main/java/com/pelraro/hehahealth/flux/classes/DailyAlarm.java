/*
 * Holds one day group's set of four alarm settings for a device identified by serial number, and
 * moves them to and from JSON and a Realm database model. toJson and fromJson first delegate to
 * the parent for the common fields, then handle the day group and the four alarms. The alarms are
 * written as nested JSON strings and read back into the alarm objects already held. The day group
 * is stored by its text value, and unknown text falls back to ALL.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyAlarm
        extends StoreModel
        implements Realmable {

    public DailyAlarm() {

    }

    /**
     * The given AlarmSetting objects replace the per-instance clones, so this alarm shares them
     * with the caller. A later fromJson writes into those same objects.
     */
    public DailyAlarm(String serialNumber,
                      DayOfWeek dayOfWeek,
                      AlarmSetting napSleepAlarm,
                      AlarmSetting napWakeupAlarm,
                      AlarmSetting sleepAlarm,
                      AlarmSetting wakeupAlarm) {
        this.serialNumber   = serialNumber;
        this.dayOfWeek      = dayOfWeek;
        this.napSleepAlarm  = napSleepAlarm;
        this.napWakeupAlarm = napWakeupAlarm;
        this.sleepAlarm     = sleepAlarm;
        this.wakeupAlarm    = wakeupAlarm;
    }

    /**
     * Stored by its value string, not the constant name: WEEKDAY is written as "Weekday".
     */
    public enum DayOfWeek {
        ALL("All"),
        WEEKDAY("Weekday"),
        WEEKEND("Weekend");

        public String value;

        DayOfWeek(String s) {
            this.value = s;
        }

        /**
         * Matches exactly and case-sensitively against value; anything else, including "weekday"
         * or null, returns ALL rather than failing.
         */
        public static DayOfWeek fromValue(String value) {
            for (DayOfWeek i: DayOfWeek.values()) {
                if (i.value.equals(value)) {
                    return i;
                }
            }
            return ALL;
        }
    }

    private String serialNumber;
    private DayOfWeek dayOfWeek;
    /**
     * fromJson writes parsed values into the objects held here rather than replacing them, so
     * whatever object a field holds at that moment receives the data. Each alarm starts with its
     * own copies of the shared defaults, so filling one leaves the defaults and other alarms alone.
     */
    private AlarmSetting napSleepAlarm = (AlarmSetting) AlarmSetting.NapSleepAlarm.clone();
    private AlarmSetting napWakeupAlarm = (AlarmSetting) AlarmSetting.NapWakeupAlarm.clone();
    private AlarmSetting sleepAlarm = (AlarmSetting) AlarmSetting.SleepAlarm.clone();
    private AlarmSetting wakeupAlarm = (AlarmSetting) AlarmSetting.WakeupAlarm.clone();

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(DayOfWeek _day) {
        this.dayOfWeek = _day;
    }

    public AlarmSetting getNapSleepAlarm() { return this.napSleepAlarm; }

    public void setNapSleepAlarm(AlarmSetting _napSleepAlarm) { this.napSleepAlarm = _napSleepAlarm; }

    public AlarmSetting getNapWakeupAlarm() { return this.napWakeupAlarm; }

    public void setNapWakeupAlarm(AlarmSetting _napWakeupAlarm) { this.napWakeupAlarm = _napWakeupAlarm; }

    public AlarmSetting getSleepAlarm() { return this.sleepAlarm; }

    public void setSleepAlarm(AlarmSetting _sleepAlarm) { this.sleepAlarm = _sleepAlarm; }

    public AlarmSetting getWakeupAlarm() { return this.wakeupAlarm; }

    public void setWakeupAlarm(AlarmSetting _wakeupAlarm) { this.wakeupAlarm = _wakeupAlarm; }

    /**
     * dayOfWeek must be set before calling, since its value is read directly; the no-argument
     * constructor leaves it null. Each alarm is written as the string from toJsonString, so the
     * JSON holds strings nested inside the object rather than child objects.
     */
    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {
        JSONObject json = super.toJson();
        json.put("dayOfWeek", this.dayOfWeek.value);
        json.put("napSleepAlarm", this.napSleepAlarm.toJsonString());
        json.put("napWakeupAlarm", this.napWakeupAlarm.toJsonString());
        json.put("sleepAlarm", this.sleepAlarm.toJsonString());
        json.put("wakeupAlarm", this.wakeupAlarm.toJsonString());
        return json;
    }

    /**
     * Parent fields are restored first, then these keys override them. getString throws
     * JSONException when any of the five keys is missing. Keys read before the missing one keep
     * their new values, so a missing wakeupAlarm leaves dayOfWeek and the other three alarms
     * already updated.
     */
    @Override
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException {
        super.fromJson(json);
        this.dayOfWeek = DayOfWeek.fromValue(json.getString("dayOfWeek"));
        this.napSleepAlarm.fromJsonString(json.getString("napSleepAlarm"));
        this.napWakeupAlarm.fromJsonString(json.getString("napWakeupAlarm"));
        this.sleepAlarm.fromJsonString(json.getString("sleepAlarm"));
        this.wakeupAlarm.fromJsonString(json.getString("wakeupAlarm"));
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        return (field.getName().equals("deleted"));
    }

    /**
     * Builds a fresh parser on every call; on NoSuchMethodException it prints the trace and
     * returns null.
     */
    @Override
    public RealmParser getRealmParser() {
        RealmParser realmParser = null;
        try {
            realmParser = new RealmParser<>(DailyAlarm.class, DailyAlarmDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return realmParser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException,
            NoSuchFieldException, InstantiationException, IllegalAccessException {
        return this.getRealmParser().toDBModel(this);
    }

    /**
     * Uses the JSON form as text; if building it throws, the trace is printed and the parent's
     * toString result is returned instead.
     */
    @Override
    public String toString() {
        String result = "";

        try {
            result = this.toJsonString();
        } catch (IllegalAccessException | JSONException e) {
            e.printStackTrace();
            result = super.toString();
        }

        return result;
    }
}
