/*
 * Holds one stored goal record for Realm: a string primary key, a second id, two timestamps and
 * two boolean flags, followed by four numeric targets (an int step count and three doubles). Each
 * public getter and setter calls a matching realmGet$ or realmSet$ method, and those methods only
 * read or write the plain field. On managed objects, Realm's proxy subclass overrides the
 * realmGet$/realmSet$ methods. The same public accessors therefore read the database for stored
 * objects and the fields for unmanaged ones.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.DailyGoalDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class DailyGoalDBModel extends RealmObject implements DailyGoalDBModelRealmProxyInterface {

    /**
     * appDbId is the primary key, so Realm keeps it unique per table. A plain copyToRealm of a
     * second object with the same value fails, while copyToRealmOrUpdate or insertOrUpdate
     * replaces the existing row. The key cannot be changed once the object is managed.
     */
    @PrimaryKey
    private String appDbId;
    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;
    /**
     * syncDB and syncAPI are independent flags. Nothing here sets one from the other or from
     * updatedAt, so callers must set each one themselves.
     */
    private boolean syncDB;
    private boolean syncAPI;

    /**
     * Unset targets default to 0, and unset ids and dates default to null. A newly built goal
     * therefore reads as all-zero targets until its setters are called.
     */
    private int steps;
    private double calories;
    private double distance;
    private double runtime;

    /**
     * Reading through realmGet$ rather than the field matters: on a managed object the proxy's
     * override returns the stored value, while the field itself keeps its default.
     */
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

    /**
     * On an unmanaged object this returns the same mutable Date instance that was stored, so
     * changing it in place also changes this object's createdAt.
     */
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

    public int getSteps() {
        return realmGet$steps();
    }

    public void setSteps(int steps) {
        realmSet$steps(steps);
    }

    public double getCalories() {
        return realmGet$calories();
    }

    public void setCalories(double calories) {
        realmSet$calories(calories);
    }

    public double getDistance() {
        return realmGet$distance();
    }

    public void setDistance(double distance) {
        realmSet$distance(distance);
    }

    public double getRuntime() {
        return realmGet$runtime();
    }

    public void setRuntime(double runtime) {
        realmSet$runtime(runtime);
    }

    /**
     * These methods implement the proxy interface and act only on the fields. They are the whole
     * storage for unmanaged objects and are replaced by Realm's proxy for stored ones.
     */
    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    @Override
    public double realmGet$calories() {
        return calories;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public double realmGet$distance() {
        return distance;
    }

    @Override
    public double realmGet$runtime() {
        return runtime;
    }

    @Override
    public String realmGet$serverDbId() {
        return serverDbId;
    }

    @Override
    public int realmGet$steps() {
        return steps;
    }

    @Override
    public boolean realmGet$syncAPI() {
        return syncAPI;
    }

    @Override
    public boolean realmGet$syncDB() {
        return syncDB;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$appDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    @Override
    public void realmSet$calories(double calories) {
        this.calories = calories;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$distance(double distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$runtime(double runtime) {
        this.runtime = runtime;
    }

    @Override
    public void realmSet$serverDbId(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    @Override
    public void realmSet$steps(int steps) {
        this.steps = steps;
    }

    @Override
    public void realmSet$syncAPI(boolean syncAPI) {
        this.syncAPI = syncAPI;
    }

    @Override
    public void realmSet$syncDB(boolean syncDB) {
        this.syncDB = syncDB;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
