/*
 * Declares the realmGet$/realmSet$ accessor pairs for an app record ID and a RealmList of linked
 * DeviceDBModel objects.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel;

public interface DeviceStoreDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public RealmList<DeviceDBModel> realmGet$linkedDevices();
    public void realmSet$linkedDevices(RealmList<DeviceDBModel> value);
}
