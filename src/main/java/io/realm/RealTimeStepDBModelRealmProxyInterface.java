/*
 * Declares Realm read and write method pairs for a stored real-time step sample. It is keyed by a
 * serial number and a Date timestamp, with an int device type. It holds step, runtime and calorie
 * totals, a distance, a linked time zone object, and the shared timestamp, id, sync and deleted
 * fields.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel;

import java.util.Date;

public interface RealTimeStepDBModelRealmProxyInterface {
    public String realmGet$serialNumber();
    public void realmSet$serialNumber(String value);
    public Date realmGet$timestamp();
    public void realmSet$timestamp(Date value);
    public int realmGet$deviceType();
    public void realmSet$deviceType(int value);
    /**
     * Step, runtime and calories are primitive longs, so they cannot be null.
     */
    public long realmGet$step();
    public void realmSet$step(long value);
    public long realmGet$runtime();
    public void realmSet$runtime(long value);
    public long realmGet$calories();
    public void realmSet$calories(long value);
    /**
     * Distance is the only double field, so it can hold fractional values.
     */
    public double realmGet$distance();
    public void realmSet$distance(double value);
    /**
     * The time zone is a linked TimeZoneDBModel object, so this getter can return null.
     */
    public TimeZoneDBModel realmGet$timezone();
    public void realmSet$timezone(TimeZoneDBModel value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
}
