/*
 * Holds an hourly step record with exactly the same fields, zero defaults and accessors as
 * StepHourlyDBModel, but as a separate RealmObject class. Realm therefore keeps these rows in a
 * table of their own, and queries on one class never return rows of the other. Values move between
 * the two only through code that reads one object's getters and calls the other's setters, field
 * by field. Plain accessors carry every value, so callers keep any rule linking the fields.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class StepHourlyMergedDBModel extends RealmObject {
  /**
   * The key is unique within this class's table only, so the same appDbId string may also appear
   * in the StepHourlyDBModel table without conflict.
   */
  @PrimaryKey private String appDbId;
  private String serverDbId;
  private String serialNumber;
  private Date createdAt;
  private Date updatedAt;
  /**
   * Primitive flags, so each starts false and cannot be stored as null.
   */
  private boolean syncDB;
  private boolean syncAPI;
  private boolean deleted;
  private String memberId;

  /**
   * Per-hour measures start at 0 and are stored as given; the setters neither round nor reject
   * negative values.
   */
  private double calories;
  private double distance;
  private double duration;
  private long steps;
  private long walkingTime;

  private String deviceId;
  private int deviceType;
  private int stepType;

  /**
   * A Realm link, shared with any other object that points at the same TimeZoneDBModel row; it may
   * be null.
   */
  private TimeZoneDBModel timezone;

  private long cumulativeSteps;
  private double cumulativeCalories;
  private double cumulativeDistance;
  private double cumulativeDuration;
  private boolean computed;

  private long realTimeCalculatedStep;
  private double realTimeCalculatedCalories;
  private double realTimeCalculatedDistance;
  private double realTimeCalculatedDuration;

  /**
   * Realm needs this public no-argument constructor. The calls set the cumulative and real-time
   * groups to zero and computed to false, matching Java defaults; cumulativeSteps is not set here
   * and stays 0 by default.
   */
  public StepHourlyMergedDBModel() {
    setCumulativeCalories(0.);
    setCumulativeDistance(0.);
    setCumulativeDuration(0.);
    setComputed(false);

    setRealTimeCalculatedStep(0);
    setRealTimeCalculatedCalories(0.);
    setRealTimeCalculatedDistance(0.);
    setRealTimeCalculatedDuration(0.);
  }

  public String getAppDbId() {
    return appDbId;
  }

  /**
   * Changing the primary key of an object already managed by a Realm is not allowed and makes
   * Realm throw; set it before the object is copied in.
   */
  public void setAppDbId(String appDbId) {
    this.appDbId = appDbId;
  }

  public String getServerDbId() {
    return serverDbId;
  }

  public void setServerDbId(String serverDbId) {
    this.serverDbId = serverDbId;
  }

  public Date getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }

  public Date getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(Date updatedAt) {
    this.updatedAt = updatedAt;
  }

  public boolean isSyncDB() {
    return syncDB;
  }

  public void setSyncDB(boolean syncDB) {
    this.syncDB = syncDB;
  }

  public boolean isSyncAPI() {
    return syncAPI;
  }

  public void setSyncAPI(boolean syncAPI) {
    this.syncAPI = syncAPI;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String getMemberId() {
    return memberId;
  }

  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }

  public double getCalories() {
    return calories;
  }

  public void setCalories(double calories) {
    this.calories = calories;
  }

  public double getDistance() {
    return distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }

  public double getDuration() {
    return duration;
  }

  public void setDuration(double duration) {
    this.duration = duration;
  }

  public long getSteps() {
    return steps;
  }

  public void setSteps(long steps) {
    this.steps = steps;
  }

  public long getWalkingTime() {
    return walkingTime;
  }

  public void setWalkingTime(long walkingTime) {
    this.walkingTime = walkingTime;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public int getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  public int getStepType() {
    return stepType;
  }

  public void setStepType(int stepType) {
    this.stepType = stepType;
  }

  public TimeZoneDBModel getTimezone() {
    return timezone;
  }

  public void setTimezone(TimeZoneDBModel timezone) {
    this.timezone = timezone;
  }

  public long getCumulativeSteps() {
    return cumulativeSteps;
  }

  /**
   * Held as a long, so a running total such as 3,000,000,000 steps still fits, which an int could
   * not hold.
   */
  public void setCumulativeSteps(long cumulativeSteps) {
    this.cumulativeSteps = cumulativeSteps;
  }

  public double getCumulativeCalories() {
    return cumulativeCalories;
  }

  public void setCumulativeCalories(double cumulativeCalories) {
    this.cumulativeCalories = cumulativeCalories;
  }

  public double getCumulativeDistance() {
    return cumulativeDistance;
  }

  public void setCumulativeDistance(double cumulativeDistance) {
    this.cumulativeDistance = cumulativeDistance;
  }

  public double getCumulativeDuration() {
    return cumulativeDuration;
  }

  public void setCumulativeDuration(double cumulativeDuration) {
    this.cumulativeDuration = cumulativeDuration;
  }

  public boolean isComputed() {
    return computed;
  }

  public void setComputed(boolean computed) {
    this.computed = computed;
  }

  public long getRealTimeCalculatedStep() {
    return realTimeCalculatedStep;
  }

  public void setRealTimeCalculatedStep(long realTimeCalculatedStep) {
    this.realTimeCalculatedStep = realTimeCalculatedStep;
  }

  public double getRealTimeCalculatedCalories() {
    return realTimeCalculatedCalories;
  }

  public void setRealTimeCalculatedCalories(double realTimeCalculatedCalories) {
    this.realTimeCalculatedCalories = realTimeCalculatedCalories;
  }

  public double getRealTimeCalculatedDistance() {
    return realTimeCalculatedDistance;
  }

  public void setRealTimeCalculatedDistance(double realTimeCalculatedDistance) {
    this.realTimeCalculatedDistance = realTimeCalculatedDistance;
  }

  public double getRealTimeCalculatedDuration() {
    return realTimeCalculatedDuration;
  }

  /**
   * As with all setters in this class, a managed object needs an open write transaction for this
   * call to succeed.
   */
  public void setRealTimeCalculatedDuration(double realTimeCalculatedDuration) {
    this.realTimeCalculatedDuration = realTimeCalculatedDuration;
  }
}
