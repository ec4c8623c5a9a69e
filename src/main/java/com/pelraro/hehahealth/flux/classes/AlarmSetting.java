/*
 * Holds one alarm time as an enabled flag plus an hour and a minute, and converts itself into a
 * Realm database model through a reflection-based RealmParser. Four shared presets give disabled
 * defaults for the start and end of a nap and of night sleep. isIgnoreForDB names the bookkeeping
 * fields to leave out of the database, and toRealmDBModel builds a parser and hands this object to
 * it.
 */
package com.pelraro.hehahealth.flux.classes;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class AlarmSetting extends StoreModel implements com.pelraro.db.realm.Realmable {

    /**
     * These presets are single shared instances with public setters. A caller that changes one
     * instead of copying it changes the default for every other user. The nap runs 13:00 to 13:20.
     */
    public static final AlarmSetting NapSleepAlarm = new AlarmSetting(false, 13, 0);
    public static final AlarmSetting NapWakeupAlarm = new AlarmSetting(false, 13, 20);

    /**
     * Night defaults: sleep at 23:00 and wake at 07:00, both disabled.
     */
    public static final AlarmSetting SleepAlarm = new AlarmSetting(false, 23, 0);
    public static final AlarmSetting WakeupAlarm = new AlarmSetting(false, 7, 0);

    public enum AlarmType {
        SLEEP_NIGHT_ALARM,
        SLEEP_AFTERNOON_ALARM,
        SLEEP_NIGHT_WAKEUP_ALARM,
        SLEEP_AFTERNOON_WAKEUP_ALARM
    }

    /**
     * Leaves the field defaults, so the alarm starts disabled at 00:00.
     */
    public AlarmSetting() {

    }

    /**
     * Stores hour and minute exactly as given; values such as 25 or -1 are not checked or wrapped.
     */
    public AlarmSetting(boolean _enabled, int _hour, int _minute) {
        enabled = _enabled;
        hour = _hour;
        minute = _minute;
    }

    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean _enabled) {
        enabled = _enabled;
    }


    private int hour = 0;

    public int getHour() {
        return hour;
    }

    public void setHour(int _hour) {
        hour = _hour;
    }


    private int minute = 0;

    public int getMinute() {
        return minute;
    }

    public void setMinute(int _minute) {
        minute = _minute;
    }


    /**
     * Matches on field name only, so any field with one of these seven names is skipped. enabled,
     * hour and minute are kept.
     */
    public boolean isIgnoreForDB(Field field) {
        if (field.getName().equals("appDbId")
                || field.getName().equals("serverDbId")
                || field.getName().equals("createdAt")
                || field.getName().equals("updatedAt")
                || field.getName().equals("syncDB")
                || field.getName().equals("syncAPI")
                || field.getName().equals("deleted")
          ) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public com.pelraro.db.realm.RealmParser getRealmParser() {

        // Stays null if the RealmParser constructor throws NoSuchMethodException, after the stack
        // trace is printed. toRealmDBModel then calls toDBModel on null and throws a
        // NullPointerException.
        com.pelraro.db.realm.RealmParser result = null;

        try {
            result = new com.pelraro.db.realm.RealmParser<AlarmSetting, com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel>(
                    AlarmSetting.class,
                    com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class
            );
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public io.realm.RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {

        // Builds a new parser on every call instead of reusing one.
        io.realm.RealmModel result = getRealmParser().toDBModel(this);

        return result;
    }



    @Override
    public String toString() {

        // For WakeupAlarm this yields "enabled = false, hour = 7, minute = 0".
        String result = "";

        result = "enabled = " + enabled;
        result = result + ", hour = " + hour;
        result = result + ", minute = " + minute;

        return result;
    }
}
