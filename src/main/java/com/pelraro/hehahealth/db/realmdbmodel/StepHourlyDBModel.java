/*
 * Holds one hourly step record as a Realm-persisted object: identity and sync flags, per-hour
 * activity measures, the source device, a linked time zone, two groups of running values
 * (cumulative and real-time calculated), and a computed flag. All state sits in private fields
 * reached only through plain getters and setters. Any rule about which values belong together is
 * therefore kept by callers, not here. The constructor gives the cumulative and real-time groups a
 * zero start and clears computed before any setter is used.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class StepHourlyDBModel extends RealmObject {
  /**
   * Realm keeps at most one row per appDbId value in this class's table, and reads the key from
   * this field when the object is copied into a Realm, so a second object with the same value
   * replaces or clashes with the first rather than adding a row.
   */
  @PrimaryKey private String appDbId;
  private String serverDbId;
  private String serialNumber;
  /**
   * Both dates stay null until set, since Realm stores java.util.Date as a nullable value.
   */
  private Date createdAt;
  private Date updatedAt;
  /**
   * These flags are primitives, so a new object starts with all three false and Realm never stores
   * null for them.
   */
  private boolean syncDB;
  private boolean syncAPI;
  private boolean deleted;
  private String memberId;

  private double calories;
  private double distance;
  private double duration;
  private long steps;
  private long walkingTime;

  private String deviceId;
  private int deviceType;
  private int stepType;

  /**
   * A link to another Realm object rather than a copied value; it may be null, and deleting the
   * linked row leaves this field null.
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
   * Realm needs a public no-argument constructor. Each call here sets the value the Java default
   * would already give; cumulativeSteps is not among them and keeps its default of 0.
   */
  public StepHourlyDBModel() {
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
   * On an object already managed by a Realm, every setter in this class must be called inside a
   * write transaction, or Realm throws IllegalStateException.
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
   * Held as a long like steps, so counts past the int range fit; nothing here ties it to the steps
   * field.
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
   * Like every setter here, stores the given value as is, with no check of sign or range.
   */
  public void setRealTimeCalculatedDuration(double realTimeCalculatedDuration) {
    this.realTimeCalculatedDuration = realTimeCalculatedDuration;
  }
}
