/*
 * Singleton store for app-wide state: a database id, the last sync time, and the latest
 * UpdateInfo. The UpdateInfo is handed out only as a cached deep copy, which is rebuilt after each
 * change. Only some of its fields are persisted through a Realm parser, and only lastSyncTime goes
 * into its JSON form.
 */
package com.pelraro.hehahealth.flux.store;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;

import io.realm.RealmModel;
import io.swagger.client.model.UpdateInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ConcurrentModificationException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStateStore extends Store implements Realmable {
    private static AppStateStore _instance = null;

    private String appDbId = "app_state_store";
    private UpdateInfo lastUpdateInfo;
    private Date lastSyncTime;
    private UpdateInfo lastUpdateInfoCopy;
    /**
     * Marks the cached copy as stale. It starts as true so the first read builds a copy.
     */
    private boolean isLastUpdateInfoModified = true;

    public synchronized static AppStateStore instance() {
        if (_instance == null) {
            _instance = new AppStateStore();
        }
        return _instance;
    }

    private AppStateStore() {
        super();
        // Calling reset here gives a new instance the same cleared state as a reset store; appDbId
        // keeps its initial value in both cases.
        reset();
    }

    public String getAppDbId() {
        return appDbId;
    }

    public void setAppDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    public Date getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(Date lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    UpdateInfo getLastUpdateInfo() {
        return lastUpdateInfo;
    }

    /**
     * Clones only when the flag is set. If cloning throws ConcurrentModificationException, the
     * flag stays true and the previous copy, or null, is returned, so the next call tries again.
     */
    public UpdateInfo getLastUpdateInfoCopy() {
        if (isLastUpdateInfoModified) {
            try {
                lastUpdateInfoCopy = new HehaCloner().deepClone(getLastUpdateInfo());
                isLastUpdateInfoModified =false;
            }catch (ConcurrentModificationException ex){
                Crashlytics.logException(ex);
            }
        }
        return lastUpdateInfoCopy;
    }

    public void setLastUpdateInfo(UpdateInfo lastUpdateInfo) {
        this.lastUpdateInfo = lastUpdateInfo;
        isLastUpdateInfoModified = true;
        // Clones eagerly, so readers get a copy made right when the value was set.
        getLastUpdateInfoCopy();
    }

    @Override
    public String getStoreName() {
        return AppStateStore.class.getSimpleName();
    }

    @Override
    public void reset() {
        this.lastSyncTime = null;
        this.lastUpdateInfo = null;
        this.lastUpdateInfoCopy = null;
        isLastUpdateInfoModified = true;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        // lastSyncTime is written as epoch milliseconds and left out when null; no other field
        // appears in the JSON.
        if (lastSyncTime != null) {
            json.put("lastSyncTime", lastSyncTime.getTime());
        }
        return json;
    }

    /**
     * This overloads Object.equals rather than overriding it, so it is used only when the
     * argument's static type is AppStateStore.
     */
    public boolean equals(AppStateStore another) {
        return DeepEquals.deepEquals(this, another);
    }

    public static boolean equals(AppStateStore store, AppStateStore anotherStore) {
        if (store != null) {
            // A null first store gives false, even when the second store is also null.
            return store.equals(anotherStore);
        } else {
            return false;
        }
    }

    @Override
    public boolean isIgnoreForDB(Field f) {
        // Besides the inherited context and listeners, the UpdateInfo, its copy and the stale flag
        // stay out of the DB model, so a restart keeps appDbId and lastSyncTime but not
        // lastUpdateInfo.
        return (f.getName().equals("_context") || f.getName().equals("_listeners") ||
                f.getName().equals("lastUpdateInfoCopy") || f.getName().equals("isLastUpdateInfoModified")
                        || f.getName().equals("lastUpdateInfo") );
    }

    @Override
    public String toJsonString() throws IllegalAccessException, JSONException {
        return toJsonObject().toString();
    }

    @Override
    public RealmParser getRealmParser() {
        // Returns null when the parser cannot be built.
        RealmParser<AppStateStore, AppStateStoreDBModel> parser= null;
        try {
            parser = new RealmParser<>(AppStateStore.class, AppStateStoreDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }
}
