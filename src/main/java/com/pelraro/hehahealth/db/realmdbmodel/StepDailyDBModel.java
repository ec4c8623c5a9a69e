/*
 * Realm row for one day of step totals: steps as a long, duration, distance and calories as
 * doubles, the day as a Date, a member id, two ids, timestamps and three status flags. Each public
 * accessor hands over to a realmGet$/realmSet$ twin. A managed instance is therefore read and
 * written through Realm's proxy, while a new unmanaged one keeps its values in the fields.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.StepDailyDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of StepDaily. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class StepDailyDBModel extends RealmObject implements StepDailyDBModelRealmProxyInterface {

    private Date createdAt;
    private Date updatedAt;
    /**
     * memberId ties the row to a member rather than to a band; unlike the sleep and alarm models,
     * there is no serialNumber here.
     */
    private String memberId;
    /**
     * steps is a long, so a total above 2,147,483,647 still fits. The duration, distance and
     * calories fields below are doubles and keep fractions.
     */
    private long steps;
    private double duration;
    private double distance;
    private double calories;
    /**
     * date is kept separately from createdAt and updatedAt; all three are null on a new instance
     * until set.
     */
    private Date date;
    /**
     * Realm keeps appDbId unique among StepDailyDBModel rows. A second row with the same key
     * replaces the first through copyToRealmOrUpdate and is refused by copyToRealm.
     */
    @PrimaryKey
    private String appDbId;
    private String serverDbId;
    /**
     * deleted, syncDB and syncAPI all start false. Setting deleted does not remove the row from
     * Realm.
     */
    private boolean deleted;
    private boolean syncDB;
    private boolean syncAPI;

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    public String getMemberId() {
        return realmGet$memberId();
    }

    public void setMemberId(String memberId) {
        realmSet$memberId(memberId);
    }

    public long getSteps() {
        return realmGet$steps();
    }

    public void setSteps(long steps) {
        realmSet$steps(steps);
    }

    public double getDuration() {
        return realmGet$duration();
    }

    public void setDuration(double duration) {
        realmSet$duration(duration);
    }

    public double getDistance() {
        return realmGet$distance();
    }

    public void setDistance(double distance) {
        realmSet$distance(distance);
    }

    public double getCalories() {
        return realmGet$calories();
    }

    public void setCalories(double calories) {
        realmSet$calories(calories);
    }

    public Date getDate() {
        return realmGet$date();
    }

    public void setDate(Date date) {
        realmSet$date(date);
    }

    public String getAppDbId() {
        return realmGet$appDbId();
    }

    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
    }

    public String getServerDbId() {
        return realmGet$serverDbId();
    }

    public void setServerDbId(String serverDbId) {
        realmSet$serverDbId(serverDbId);
    }

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
    }

    public boolean isSyncDB() {
        return realmGet$syncDB();
    }

    public void setSyncDB(boolean syncDB) {
        realmSet$syncDB(syncDB);
    }

    public boolean isSyncAPI() {
        return realmGet$syncAPI();
    }

    public void setSyncAPI(boolean syncAPI) {
        realmSet$syncAPI(syncAPI);
    }

    /**
     * Field-level pairs begin here. Realm's proxy overrides them for a managed object, which is
     * why every public accessor above goes through them.
     */
    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(Date value) {
        this.createdAt = value;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$updatedAt(Date value) {
        this.updatedAt = value;
    }

    @Override
    public String realmGet$memberId() {
        return memberId;
    }

    @Override
    public void realmSet$memberId(String value) {
        this.memberId = value;
    }

    @Override
    public long realmGet$steps() {
        return steps;
    }

    @Override
    public void realmSet$steps(long value) {
        this.steps = value;
    }

    @Override
    public double realmGet$duration() {
        return duration;
    }

    @Override
    public void realmSet$duration(double value) {
        this.duration = value;
    }

    @Override
    public double realmGet$distance() {
        return distance;
    }

    @Override
    public void realmSet$distance(double value) {
        this.distance = value;
    }

    @Override
    public double realmGet$calories() {
        return calories;
    }

    @Override
    public void realmSet$calories(double value) {
        this.calories = value;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(Date value) {
        this.date = value;
    }

    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    @Override
    public void realmSet$appDbId(String value) {
        this.appDbId = value;
    }

    @Override
    public String realmGet$serverDbId() {
        return serverDbId;
    }

    @Override
    public void realmSet$serverDbId(String value) {
        this.serverDbId = value;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public void realmSet$deleted(boolean value) {
        this.deleted = value;
    }

    @Override
    public boolean realmGet$syncDB() {
        return syncDB;
    }

    @Override
    public void realmSet$syncDB(boolean value) {
        this.syncDB = value;
    }

    @Override
    public boolean realmGet$syncAPI() {
        return syncAPI;
    }

    @Override
    public void realmSet$syncAPI(boolean value) {
        this.syncAPI = value;
    }
}
