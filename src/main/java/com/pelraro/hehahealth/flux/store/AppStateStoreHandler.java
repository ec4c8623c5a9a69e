/*
 * Connects app-state actions and the Realm database to AppStateStore. processAction sets the last
 * sync time or the latest UpdateInfo and commits, or resets the store. The read path restores
 * appDbId and lastSyncTime from the first saved row. It then posts a synchronizeCommit to the main
 * thread and only after that reports itself ready. The save path converts the whole store into a
 * single UPDATE item each time it is called.
 */
package com.pelraro.hehahealth.flux.store;

import android.os.Handler;
import android.os.Looper;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel;
import com.pelraro.libcore.Logger;

import io.realm.RealmResults;
import io.swagger.client.model.UpdateInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;

public class AppStateStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {
    private static AppStateStoreHandler _instance = null;

    public synchronized static AppStateStoreHandler instance() {
        if (_instance == null) {
            _instance = new AppStateStoreHandler();
        }
        return _instance;
    }

    /**
     * Written only by the runnable posted in onDatabaseLoaded, after the store's
     * synchronizeCommit.
     */
    private boolean _loadedFromDB = false;

    private AppStateStoreHandler() {
        super();
    }

    @Override
    public boolean processAction(Action action, boolean requestSynchronizeCommit) {
        boolean processed = true;

        switch (action.actionType()) {
            case UPDATE_APP_LAST_SYNC_TIME: {
                if (action.hasPayload(Payload.Date)) {
                    // Each update commits right away; a missing payload leaves the store untouched
                    // and uncommitted, but the action still counts as processed.
                    AppStateStore.instance().setLastSyncTime(action.<Date>getPayload(Payload.Date));
                    AppStateStore.instance().commit();
                }
            }
            break;
            case UPDATE_APP_STATE_UPDATE_INFO: {
                if (action.hasPayload(Payload.UpdateInfo)) {
                    // setLastUpdateInfo also refreshes the cached deep copy, and this value is not
                    // written by the save path.
                    AppStateStore.instance().setLastUpdateInfo(action.<UpdateInfo>getPayload(Payload.UpdateInfo));
                    AppStateStore.instance().commit();
                }
            }
            break;
            case RESET_STORE: {
                // Runs only when ResetStore is present and true. reset clears the sync time and
                // UpdateInfo but leaves appDbId as it is.
                if (action.hasPayload(ActionPayload.ResetStore) && action.<Boolean>getPayload(ActionPayload.ResetStore)) {
                    AppStateStore.instance().reset();
                }
            }
            break;
            default: {
                // Marking the action as not processed tells the caller that this handler ignored
                // it.
                processed = false;
            }
            break;
        }
        return processed;
    }

    @Override
    public boolean isLoadedFromDB() {
        return _loadedFromDB;
    }

    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        DBActionQueueItem actionItem = new DBActionQueueItem(DBManager.Action.SELECT, AppStateStoreDBModel.class);

        actionItem.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<AppStateStoreDBModel> selectResult = (RealmResults<AppStateStoreDBModel>) returnObject;

                // With no saved row, the values set in the constructor remain.
                if (selectResult.size() > 0) {
                    // always first item only
                    AppStateStoreDBModel dbModel = selectResult.get(0);
                    AppStateStore.instance().setAppDbId(dbModel.getAppDbId());
                    AppStateStore.instance().setLastSyncTime(dbModel.getLastSyncTime());
                }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, DBProcessListener.Error error) {
                Logger.error(actionItem.toString());
                Logger.error(error.getException());
            }

            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {
                // Readiness is scheduled here even after a failed read; the flag flips only once
                // the main-thread commit has run.
                AppStateStoreHandler.this.onDatabaseLoaded();
            }
        });
        actions.add(actionItem);
        return actions;
    }

    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();

        try {
            // Unlike the alarm handler, no dirty check is made: every call queues the full store.
            // If conversion throws, the error is printed and the returned list is empty.
            AppStateStoreDBModel dbModel = (AppStateStoreDBModel) AppStateStore.instance().toRealmDBModel();
            DBActionQueueItem actionItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModel);
            actionItem.addListener(new DBProcessListener() {
                @Override
                public void onProcessStarted(DBActionQueueItem actionItem) {

                }

                @Override
                public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {

                }

                @Override
                public void onProcessFailed(DBActionQueueItem actionItem, DBProcessListener.Error error) {
                    Logger.error(actionItem.toString());
                    Logger.error(error.getException());
                }

                @Override
                public void onProcessFinished(DBActionQueueItem actionItem) {

                }
            });
            actions.add(actionItem);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return actions;
    }

    private void onDatabaseLoaded() {
        // The main looper puts synchronizeCommit and the ready flag on the main thread, with the
        // commit first.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                AppStateStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }

    @Override
    public boolean isReady() {
        return isLoadedFromDB();
    }
}
