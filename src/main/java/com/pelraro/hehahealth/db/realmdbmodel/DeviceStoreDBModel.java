/*
 * Persists a Realm record keyed by appDbId that holds an ordered link list of DeviceDBModel
 * objects, with plain accessors and no logic.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DeviceStoreDBModel extends RealmObject {
    @PrimaryKey
    private String appDbId;
    /**
     * On an unmanaged instance this list stays null until it is set.
     */
    private RealmList<DeviceDBModel> linkedDevices;

    public String getAppDbId() {
        return appDbId;
    }

    public void setAppDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    public RealmList<DeviceDBModel> getLinkedDevices() {
        return linkedDevices;
    }

    public void setLinkedDevices(RealmList<DeviceDBModel> linkedDevices) {
        this.linkedDevices = linkedDevices;
    }

}
