/*
 * Declares the realmGet$ and realmSet$ accessor pairs, twenty-seven of each, through which Realm
 * reads and writes the stored fields of an hourly step record. Each measure comes in three groups
 * that share one naming pattern: the plain steps, distance, duration and calories, a cumulative
 * group, and a realTimeCalculated group. In every group the step count is a long and the rest are
 * doubles. The accessor set matches StepHourlyMergedDBModelRealmProxyInterface name for name and
 * type for type, so a record of one kind can be copied to the other one field at a time.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel;

import java.util.Date;

public interface StepHourlyDBModelRealmProxyInterface {
    public Date realmGet$createdAt();
    public Date realmGet$updatedAt();
    public String realmGet$memberId();
    /**
     * walkingTime is a long and duration a double. They are separate stored fields, so setting one
     * leaves the other unchanged.
     */
    public long realmGet$walkingTime();
    public long realmGet$steps();
    public double realmGet$distance();
    public double realmGet$duration();
    public double realmGet$calories();
    public long realmGet$cumulativeSteps();
    public double realmGet$cumulativeDistance();
    public double realmGet$cumulativeDuration();
    public double realmGet$cumulativeCalories();
    /**
     * The name is singular here (realTimeCalculatedStep), while the other groups use steps and
     * cumulativeSteps. Java names must match exactly, so calls must use this spelling.
     */
    public long realmGet$realTimeCalculatedStep();
    public double realmGet$realTimeCalculatedDistance();
    public double realmGet$realTimeCalculatedDuration();
    public double realmGet$realTimeCalculatedCalories();
    public boolean realmGet$computed();
    public int realmGet$deviceType();
    public int realmGet$stepType();
    /**
     * timezone, serialNumber and deviceId return references, which can be null in Java, while the
     * long, double, int and boolean getters always return a value.
     */
    public TimeZoneDBModel realmGet$timezone();
    public String realmGet$serialNumber();
    public String realmGet$deviceId();
    public String realmGet$appDbId();
    public String realmGet$serverDbId();
    public boolean realmGet$deleted();
    public boolean realmGet$syncDB();
    public boolean realmGet$syncAPI();
    /**
     * Setters repeat the getter order: createdAt, updatedAt, memberId, walkingTime, then steps as
     * the fifth entry in both lists.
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
