/*
 * Declares paired realmGet$ and realmSet$ accessors, twenty-one of each with matching names and
 * types, through which Realm reads and writes the stored fields of a sleep record. Times are
 * java.util.Date values, the two durations are doubles, and counts and codes are ints. The
 * timezone field links to a separate TimeZoneDBModel object rather than holding copied fields.
 * Every getter comes before every setter, in the same field order, so the nth setter pairs with
 * the nth getter.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel;

import java.util.Date;

public interface SleepHistoryDBModelRealmProxyInterface {
    public Date realmGet$createdAt();
    public Date realmGet$updatedAt();
    public int realmGet$sleepPeriod();
    public Date realmGet$endTime();
    public Date realmGet$startTime();
    /**
     * awakeDuration and sleepDuration are doubles while totalBedTime, latency and sleepPeriod are
     * ints, so moving a value from one to the other needs a cast, and a narrowing cast drops the
     * fraction: 7.5 becomes 7.
     */
    public double realmGet$awakeDuration();
    public double realmGet$sleepDuration();
    public int realmGet$efficiency();
    public int realmGet$awakeCount();
    public int realmGet$totalBedTime();
    /**
     * Returns a reference to another stored object. Like the Date and String getters, this may
     * return null in Java, unlike the int, double and boolean getters.
     */
    public TimeZoneDBModel realmGet$timezone();
    public String realmGet$serialNumber();
    public int realmGet$deviceType();
    public int realmGet$latency();
    public int realmGet$type();
    public String realmGet$appDbId();
    public String realmGet$serverDbId();
    public boolean realmGet$deleted();
    public boolean realmGet$syncDB();
    public boolean realmGet$syncAPI();
    public boolean realmGet$checkedAPI();
    public void realmSet$createdAt(Date value);
    public void realmSet$updatedAt(Date value);
    public void realmSet$sleepPeriod(int value);
    public void realmSet$endTime(Date value);
    public void realmSet$startTime(Date value);
    public void realmSet$awakeDuration(double value);
    public void realmSet$sleepDuration(double value);
    public void realmSet$efficiency(int value);
    public void realmSet$awakeCount(int value);
    public void realmSet$totalBedTime(int value);
    public void realmSet$timezone(TimeZoneDBModel value);
    public void realmSet$serialNumber(String value);
    public void realmSet$deviceType(int value);
    public void realmSet$latency(int value);
    public void realmSet$type(int value);
    public void realmSet$appDbId(String value);
    public void realmSet$serverDbId(String value);
    public void realmSet$deleted(boolean value);
    public void realmSet$syncDB(boolean value);
    public void realmSet$syncAPI(boolean value);
    public void realmSet$checkedAPI(boolean value);
}
