/*
 * Base class that keeps a flux store in step with Realm. It subscribes to the store when
 * constructed. On init it queues the read actions from an attached store handler. On each state
 * change it compares a JSON snapshot of the store with the last one saved, and queues save actions
 * only when the two differ. Subclasses supply the store and may override how the snapshot is
 * built.
 */
package com.pelraro.hehahealth.db;

import android.content.Context;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.flux.Store.Store;
import com.pelraro.libcore.Logger;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RealmDBHandler<T extends Store> implements Store.StateChangeListener {
    /**
     * Supplies the DB actions for one store and reports whether that store's data has been read
     * back; saving waits on that flag.
     */
    public interface RealmableStoreHandler {
        public ArrayList<DBActionQueueItem> getReadDBActionItems();
        public ArrayList<DBActionQueueItem> getSaveDBActionItems();
        public boolean isLoadedFromDB();
    }

    protected Context _context = null;

    protected Store _monitorStore = null;
    protected RealmableStoreHandler _storeHandler = null;
    /**
     * Holds the last snapshot that triggered a save. It is null until then, so the first change
     * after loading always saves.
     */
    protected JSONObject _state;

    public RealmDBHandler(T monitorStore) {
        _monitorStore = monitorStore;
        // Because of this subscription, changes are delivered as soon as the singleton exists,
        // even before a context or store handler is set.
        _monitorStore.subscribe(this);
    }

    public void setApplicationContext(Context context) {
        // Only the first context is kept; later calls have no effect.
        if (_context == null) {
            _context = context;
        }
    }

    public void init() {
        loadFromDB();
    }

    /**
     * Reads nothing from the DB, so the handler stays idle until a state change arrives.
     */
    public void initWithoutLoadDB() {

    }

    public void setRealmableStore(RealmableStoreHandler handler) {
        _storeHandler = handler;
    }

    private void loadFromDB() {
        Logger.log("load " + _monitorStore.getStoreName() + " from db");

        // If no store handler is attached, no read actions are queued.
        if (_storeHandler != null) {
            ArrayList<DBActionQueueItem> dbActions = _storeHandler.getReadDBActionItems();

            for (int i = 0; i < dbActions.size(); i++) {
                final int index = i;
                // Each read action is queued from its own background task, so the calling thread
                // does not wait on the queue call.
                AsyncTask asyncTask =new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        DBFactory.getManager(DBManager.DBType.REALM).queue(dbActions.get(index));
                        return null;
                    }
                };
                asyncTask.execute();
            }
        }
    }

    protected JSONObject getInitialState() {
        return getStateFromStore();
    }

    protected JSONObject getStateFromStore() {
        JSONObject state = new JSONObject();
        try {
            state.put(_monitorStore.getStoreName(), _monitorStore.clone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public void onStateChanged() {
        // Changes that arrive before the store handler reports loaded are dropped, and _state is
        // left as it was.
        if (_storeHandler != null && _storeHandler.isLoadedFromDB()) {
            JSONObject previousState = _state;
            JSONObject resultState = getStateFromStore();
            // Deep comparison of the JSON snapshots. For example, if the store's clone is
            // unchanged, only "is equal state" is logged and nothing is queued.
            if (!DeepEquals.deepEquals(previousState, resultState)) {
                Logger.log("save " + _monitorStore.getStoreName() + " to db");
                if (_storeHandler != null) {
                    ArrayList<DBActionQueueItem> dbActions = _storeHandler.getSaveDBActionItems();
                    for (int i = 0; i < dbActions.size(); i++) {
                        final int index = i;
                        AsyncTask asyncTask = new AsyncTask() {
                            @Override
                            protected Object doInBackground(Object[] params) {
                                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActions.get(index));
                                return null;
                            }
                        };
                        asyncTask.execute();
                    }
                }
                // The saved snapshot is updated right after the save actions are handed to
                // background tasks, not when they finish.
                _state = resultState;
            } else {
                Logger.log(_monitorStore.getStoreName() + " is equal state");
            }
        }
    }
}
