/*
 * Declares the same twenty-seven realmGet$ and realmSet$ pairs as
 * StepHourlyDBModelRealmProxyInterface, with equal names and types, for a second stored record
 * type kept apart from it. Realm reads and writes each field of that record through these methods,
 * so on a managed object a value set here is what every reference to the same stored object reads
 * back. Because the two interfaces are identical, values can move between the two record kinds by
 * calling the getter and setter with the same name.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel;

import java.util.Date;

public interface StepHourlyMergedDBModelRealmProxyInterface {
    public Date realmGet$createdAt();
    public Date realmGet$updatedAt();
    public String realmGet$memberId();
    public long realmGet$walkingTime();
    public long realmGet$steps();
    public double realmGet$distance();
    public double realmGet$duration();
    public double realmGet$calories();
    /**
     * The cumulative group repeats the plain fields with the same types: long for steps, double
     * for distance, duration and calories.
     */
    public long realmGet$cumulativeSteps();
    public double realmGet$cumulativeDistance();
    public double realmGet$cumulativeDuration();
    public double realmGet$cumulativeCalories();
    /**
     * The realTimeCalculated group follows the same pattern, a long step count and three doubles,
     * and again uses the singular name realTimeCalculatedStep.
     */
    public long realmGet$realTimeCalculatedStep();
    public double realmGet$realTimeCalculatedDistance();
    public double realmGet$realTimeCalculatedDuration();
    public double realmGet$realTimeCalculatedCalories();
    public boolean realmGet$computed();
    public int realmGet$deviceType();
    public int realmGet$stepType();
    public TimeZoneDBModel realmGet$timezone();
    public String realmGet$serialNumber();
    public String realmGet$deviceId();
    public String realmGet$appDbId();
    public String realmGet$serverDbId();
    public boolean realmGet$deleted();
    public boolean realmGet$syncDB();
    public boolean realmGet$syncAPI();
    /**
     * Setters follow the getters in the same field order, so the nth setter pairs with the nth
     * getter. For example, realmSet$steps is the fifth setter and matches realmGet$steps, the
     * fifth getter.
     */
    public void realmSet$createdAt(Date value);
    public void realmSet$updatedAt(Date value);
    public void realmSet$memberId(String value);
    public void realmSet$walkingTime(long value);
    public void realmSet$steps(long value);
    public void realmSet$distance(double value);
    public void realmSet$duration(double value);
    public void realmSet$calories(double value);
    public void realmSet$cumulativeSteps(long value);
    public void realmSet$cumulativeDistance(double value);
    public void realmSet$cumulativeDuration(double value);
    public void realmSet$cumulativeCalories(double value);
    public void realmSet$realTimeCalculatedStep(long value);
    public void realmSet$realTimeCalculatedDistance(double value);
    public void realmSet$realTimeCalculatedDuration(double value);
    public void realmSet$realTimeCalculatedCalories(double value);
    public void realmSet$computed(boolean value);
    public void realmSet$deviceType(int value);
    public void realmSet$stepType(int value);
    public void realmSet$timezone(TimeZoneDBModel value);
    public void realmSet$serialNumber(String value);
    public void realmSet$deviceId(String value);
    public void realmSet$appDbId(String value);
    public void realmSet$serverDbId(String value);
    public void realmSet$deleted(boolean value);
    public void realmSet$syncDB(boolean value);
    public void realmSet$syncAPI(boolean value);
}
