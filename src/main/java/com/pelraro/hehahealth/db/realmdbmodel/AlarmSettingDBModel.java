/*
 * Holds an alarm's on/off flag, hour and minute as a Realm object. The public accessors never
 * touch the fields but call the realmGet$/realmSet$ methods, which here only read and write the
 * plain fields; on a managed object Realm's generated proxy overrides those methods so they read
 * and write the database instead.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.AlarmSettingDBModelRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Stored form of AlarmSetting. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class AlarmSettingDBModel extends RealmObject implements AlarmSettingDBModelRealmProxyInterface {

    private boolean enabled;
    /**
     * No range check is made: hour and minute take any int, and a new object holds false, 0 and 0,
     * which reads as a disabled alarm at 00:00.
     */
    private int hour;
    private int minute;

    public boolean isEnabled() {
        return realmGet$enabled();
    }

    public void setEnabled(boolean enabled) {
        realmSet$enabled(enabled);
    }

    public int getHour() {
        return realmGet$hour();
    }

    public void setHour(int hour) {
        realmSet$hour(hour);
    }

    public int getMinute() {
        return realmGet$minute();
    }

    public void setMinute(int minute) {
        realmSet$minute(minute);
    }

    @Override
    public boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public void realmSet$enabled(boolean value) {
        this.enabled = value;
    }

    @Override
    public int realmGet$hour() {
        return hour;
    }

    @Override
    public void realmSet$hour(int value) {
        this.hour = value;
    }

    @Override
    public int realmGet$minute() {
        return minute;
    }

    @Override
    public void realmSet$minute(int value) {
        this.minute = value;
    }
}
