/*
 * Stores one device time record in Realm: the shared id, timestamp and sync fields, an instant, a
 * linked time zone object and a twelve-hour flag, all through plain accessors. Setters on a
 * managed instance need an open Realm write transaction.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class DeviceTimeDBModel extends RealmObject {
    /**
     * appDbId is the primary key, so it must be unique among stored records of this class.
     */
    @PrimaryKey
    private String appDbId;
    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;
    private boolean syncDB;
    private boolean syncAPI;
    /**
     * java.util.Date holds only an instant with no zone, so the zone is kept separately in
     * timezone.
     */
    private Date date;
    /**
     * timezone is a to-one Realm link to a TimeZoneDBModel object and may be null when no zone is
     * set.
     */
    private TimeZoneDBModel timezone;
    private boolean twelveHrMode;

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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public TimeZoneDBModel getTimezone() {
        return timezone;
    }

    public void setTimezone(TimeZoneDBModel timezone) {
        this.timezone = timezone;
    }

    public boolean isTwelveHrMode() {
        return twelveHrMode;
    }

    public void setTwelveHrMode(boolean twelveHrMode) {
        this.twelveHrMode = twelveHrMode;
    }
}
