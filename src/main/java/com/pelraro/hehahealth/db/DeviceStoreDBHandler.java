/*
 * Saves the device store to Realm through one lazily made handler. The snapshot that decides
 * whether to save is built from the device store's own clone.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.DeviceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStoreDBHandler extends RealmDBHandler<DeviceStore> {

    private static DeviceStoreDBHandler _instance = null;
    public static synchronized DeviceStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new DeviceStoreDBHandler(DeviceStore.instance());
        }
        return _instance;
    }

    private DeviceStoreDBHandler(DeviceStore store) {
        super(store);
    }

    /**
     * The cast reaches the device store's clone, which goes under the store name as the only key.
     * If a JSONException is thrown, the object comes back empty.
     */
    @Override
    protected JSONObject getStateFromStore() {
        JSONObject state = new JSONObject();
        try {
            state.put(_monitorStore.getStoreName(), ((DeviceStore)_monitorStore).clone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }
}
