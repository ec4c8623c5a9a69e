/*
 * Persists the dashboard store through a single Realm handler. Its comparison snapshot is built
 * from the dashboard store's own clone rather than through the base Store type.
 */
package com.pelraro.hehahealth.db;

import com.pelraro.hehahealth.flux.store.DashboardStore;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardStoreDBHandler extends RealmDBHandler<DashboardStore> {

    private static DashboardStoreDBHandler _instance = null;
    public static synchronized DashboardStoreDBHandler instance() {
        if (_instance == null) {
            _instance = new DashboardStoreDBHandler(DashboardStore.instance());
        }
        return _instance;
    }

    private DashboardStoreDBHandler(DashboardStore store) {
        super(store);
    }

    /**
     * The snapshot has one key, the store name, mapped to the clone. If a JSONException is thrown,
     * it is printed and an empty object is returned.
     */
    @Override
    protected JSONObject getStateFromStore() {
        JSONObject state = new JSONObject();
        try {
            state.put(_monitorStore.getStoreName(), ((DashboardStore)_monitorStore).clone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }
}
