package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.AppStateStoreDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of AppStateStore. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class AppStateStoreDBModel extends RealmObject implements AppStateStoreDBModelRealmProxyInterface {

    @PrimaryKey
    private String appDbId;
    private Date lastSyncTime;

    public String getAppDbId() {
        return realmGet$appDbId();
    }

    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
    }

    public Date getLastSyncTime() {
        return realmGet$lastSyncTime();
    }

    public void setLastSyncTime(Date lastSyncTime) {
        realmSet$lastSyncTime(lastSyncTime);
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
    public Date realmGet$lastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public void realmSet$lastSyncTime(Date value) {
        this.lastSyncTime = value;
    }
}
