/*
 * Declares thirteen realmGet$ and thirteen realmSet$ accessors, one pair per stored field of a
 * daily step record, through which Realm reads and writes the object's values. Steps are a long,
 * while duration, distance and calories are doubles, and date is a Date separate from the
 * createdAt and updatedAt stamps.
 */
package io.realm;

import java.util.Date;

public interface StepDailyDBModelRealmProxyInterface {
    public Date realmGet$createdAt();
    public Date realmGet$updatedAt();
    public String realmGet$memberId();
    /**
     * A long, so this count can pass int's limit of 2,147,483,647 without wrapping, unlike
     * totalSteps in the user profile accessors.
     */
    public long realmGet$steps();
    public double realmGet$duration();
    public double realmGet$distance();
    public double realmGet$calories();
    public Date realmGet$date();
    public String realmGet$appDbId();
    public String realmGet$serverDbId();
    public boolean realmGet$deleted();
    public boolean realmGet$syncDB();
    public boolean realmGet$syncAPI();
    public void realmSet$createdAt(Date value);
    public void realmSet$updatedAt(Date value);
    public void realmSet$memberId(String value);
    public void realmSet$steps(long value);
    public void realmSet$duration(double value);
    public void realmSet$distance(double value);
    public void realmSet$calories(double value);
    public void realmSet$date(Date value);
    public void realmSet$appDbId(String value);
    public void realmSet$serverDbId(String value);
    public void realmSet$deleted(boolean value);
    public void realmSet$syncDB(boolean value);
    public void realmSet$syncAPI(boolean value);
}
