/*
 * Holds one persisted profile record for Realm: an app-side primary key, a server id, timestamps,
 * two sync flags, and body and settings values. Each field is exposed by a plain getter and setter
 * with no validation or conversion. Because the class extends RealmObject, a managed instance
 * reads and writes straight through to the database, so setters on it must run inside a Realm
 * write transaction.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class DeviceProfileDBModel extends RealmObject{
    /**
     * appDbId is the Realm primary key, so at most one stored profile can hold a given value;
     * serverDbId and id below carry no such uniqueness rule.
     */
    @PrimaryKey
    private String appDbId;
    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;
    /**
     * Both sync flags are primitives, so a new unmanaged instance starts with each one false until
     * it is set.
     */
    private boolean syncDB;
    private boolean syncAPI;
    private String id;
    private boolean male;
    /**
     * age, height and the int settings below are stored exactly as given; no setter checks range
     * or sign, so zero or negative values pass through.
     */
    private int age;
    private int height;
    /**
     * weight is a double so fractional values survive, unlike height, which keeps only whole
     * numbers.
     */
    private double weight;
    private int bmrType;
    private int unit;
    private int clock;
    private int hand;
    private int display;
    private boolean includeBMR;

    public String getAppDbId() {
        return appDbId;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getBmrType() {
        return bmrType;
    }

    public void setBmrType(int bmrType) {
        this.bmrType = bmrType;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getClock() {
        return clock;
    }

    public void setClock(int clock) {
        this.clock = clock;
    }

    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public boolean isIncludeBMR() {
        return includeBMR;
    }

    public void setIncludeBMR(boolean includeBMR) {
        this.includeBMR = includeBMR;
    }
}
