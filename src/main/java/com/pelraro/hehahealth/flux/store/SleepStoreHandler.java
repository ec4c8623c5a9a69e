/*
 * Handles sleep-related flux actions by routing them to the wristband SDK handlers, the API
 * request queue, the Realm database queue and the SleepStore singleton. processAction is the entry
 * point: it picks a branch by action type, reads the payloads, and either fills SleepStore
 * directly or starts work whose callbacks later add histories and commit the store. Raw histories
 * from a device are put in the store, saved to Realm and, when not yet synced, sent to the API. At
 * startup the read item from getReadDBActionItems loads the last week of records, and readiness is
 * reported only after onDatabaseLoaded has committed them on the main thread.
 */
package com.pelraro.hehahealth.flux.store;

import android.os.Handler;
import android.os.Looper;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.sleep.GetDailySleepRequest;
import com.pelraro.hehahealth.api.request.sleep.GetSleepRawDataRequest;
import com.pelraro.hehahealth.api.request.sleep.UpdateMemberSleepRequest;
import com.pelraro.hehahealth.api.task.sleep.GetDailySleepTask;
import com.pelraro.hehahealth.api.task.sleep.GetSleepRawDataTask;
import com.pelraro.hehahealth.api.task.sleep.UpdateMemberSleepTask;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel;
import com.pelraro.hehahealth.flux.DaoSDKHandler;
import com.pelraro.hehahealth.flux.QiSDKHandler;
import com.pelraro.hehahealth.flux.classes.SleepHistory;
import com.pelraro.hehahealth.flux.classes.Device.DeviceType;
import com.pelraro.libcore.Logger;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;

public class SleepStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {
    /**
     * Lazily created singleton; instance() is synchronized so concurrent first calls still build
     * only one handler.
     */
    private static SleepStoreHandler _instance = null;

    /**
     * Stays false until the runnable posted by onDatabaseLoaded runs, and isReady returns this
     * flag.
     */
    private boolean _loadedFromDB = false;

    private SleepStoreHandler() {
    }

    public static synchronized SleepStoreHandler instance() {
        if (_instance == null) {
            _instance = new SleepStoreHandler();
        }
        return _instance;
    }

    @Override
    public boolean processAction(Action action, boolean preCheck) {
        // Stays true for every listed action type, even when a needed payload is missing and
        // nothing is done; only the default branch reports the action as not handled.
        boolean isMatch = true;
        switch (action.actionType()) {
            case WRISTBAND_SDK_GET_SLEEP_HISTORY:
                // Without a DeviceType payload, or with a type other than DAO or QI, no history
                // fetch is started.
                if (action.hasPayload(Payload.DeviceType)) {
                    switch (action.<DeviceType>getPayload(Payload.DeviceType)) {
                        case DAO:
                            DaoSDKHandler.instance().startGetSleepHistory();
                            break;
                        case QI:
                            QiSDKHandler.instance().startGetSleepHistory();
                            break;
                        default:
                    }
                }
                break;

            case UPDATE_SLEEP_RAW_HISTORY:
                if (action.hasPayload(Payload.SleepHistory)) {
                    ArrayList<SleepHistory> sleepHistories = action.getPayload(Payload.SleepHistory);
                    ArrayList<SleepHistory> updateHistories = new ArrayList<>();
                    ArrayList<SleepHistory> saveHistories = new ArrayList<>();

                    // Each history is first marked as not yet in the database. Fake data goes only
                    // to the store, real data is also saved, and real data not yet synced to the
                    // API is also uploaded. For example, with A real and API-synced, B real and
                    // unsynced, and C fake, the store gets A, B and C, the save list gets A and B,
                    // and the update list gets only B.
                    for (SleepHistory sh : sleepHistories) {
                        sh.setSyncDB(false);
                        if (!sh.isSyncAPI() && !sh.isFakeData()) {
                            updateHistories.add(sh);
                        }
                        if (!sh.isFakeData()) {
                            saveHistories.add(sh);
                        }

                        SleepStore.instance().addSleepHistory(sh.getSerialNumber(), sh);
                    }

                    // One commit after the loop publishes the whole batch at once instead of once
                    // per history.
                    SleepStore.instance().commit();

                    // Empty lists are skipped so that no empty database write or API request is
                    // queued.
                    if (!saveHistories.isEmpty()) {
                        saveSleepHistory(saveHistories);
                    }

                    if (!updateHistories.isEmpty()) {
                        UpdateMemberSleepRequest updateMemberSleepRequest = new UpdateMemberSleepRequest();
                        updateMemberSleepRequest.setSleepHistories(updateHistories);

                        UpdateMemberSleepTask updateMemberSleepTask = new UpdateMemberSleepTask(_context);
                        updateMemberSleepTask.setRequest(updateMemberSleepRequest);
                        ApiManager.instance().addRequest(updateMemberSleepTask);
                    }
                }
                break;

            case UPDATE_SLEEP_DAILY_HISTORY:
                if (action.hasPayload(Payload.SleepHistory)) {
                    ArrayList<SleepHistory> sleepHistories = action.getPayload(Payload.SleepHistory);

                    // A null or empty list changes nothing and triggers no commit.
                    if (sleepHistories != null && !sleepHistories.isEmpty()) {
                        SleepStore.instance().addSleepDailyHistory(sleepHistories);
                        SleepStore.instance().commit();
                    }
                }
                break;

            case GET_SLEEP_HISTORY_DB:
                // All three payloads are required; if any is missing the database is not queried.
                if (action.hasPayload(Payload.RecordStartDate) && action.hasPayload(Payload.RecordEndDate) &&
                        action.hasPayload(Payload.SleepMode)) {

                    Logger.log("sleep record from db by action where" + action.getPayload(Payload.RecordStartDate) +
                            " to " + action.getPayload(Payload.RecordEndDate));
                    getSleepHistoryFromDB(action.getPayload(Payload.RecordStartDate), action.getPayload(Payload.RecordEndDate),
                            action.<SleepStore.SleepMode>getPayload(Payload.SleepMode));
                }
                break;

            case GET_SLEEP_HISTORY_API:
                if (action.hasPayload(Payload.RecordStartDate) && action.hasPayload(Payload.RecordEndDate)) {
                    Logger.log("sleep record from api by action where " + action.getPayload(Payload.RecordStartDate) +
                            " to " + action.getPayload(Payload.RecordEndDate));
                    GetSleepRawDataRequest getSleepRawDataRequest = new GetSleepRawDataRequest(
                            action.<Date>getPayload(Payload.RecordEndDate),
                            action.<Date>getPayload(Payload.RecordStartDate));

                    GetSleepRawDataTask getSleepRawDataTask = new GetSleepRawDataTask(_context);
                    getSleepRawDataTask.setRequest(getSleepRawDataRequest);
                    ApiManager.instance().addRequest(getSleepRawDataTask);
                }
                break;
            case API_CALL_SLEEP_GET_DAILY:
                if (action.hasPayload(Payload.RecordStartDate) && action.hasPayload(Payload.RecordEndDate)) {
                    Date dateFrom = action.<Date>getPayload(Payload.RecordStartDate);
                    Date dateTo = action.<Date>getPayload(Payload.RecordEndDate);
                    GetDailySleepRequest req = new GetDailySleepRequest(
                            dateFrom,
                            dateTo);

                    GetDailySleepTask task = new GetDailySleepTask(_context);
                    task.setRequest(req);
                    ApiManager.instance().addRequest(task);
                }
                break;
            case DB_CALL_SLEEP_GET_DAILY:
                if (action.hasPayload(Payload.RecordStartDate) && action.hasPayload(Payload.RecordEndDate)) {
                    Date dateFrom = action.<Date>getPayload(Payload.RecordStartDate);
                    Date dateTo = action.<Date>getPayload(Payload.RecordEndDate);

                    getSleepHistoryFromDB(dateFrom, dateTo, SleepStore.SleepMode.DAILY);
                }
                break;
            case RESET_STORE:
                // A false or absent ResetStore flag leaves the store untouched, but the action
                // still counts as handled.
                if (action.hasPayload(ActionPayload.ResetStore) && action.<Boolean>getPayload(ActionPayload.ResetStore)) {
                    SleepStore.instance().reset();
                }
                break;

            default:
                isMatch = false;
                break;
        }

        return isMatch;
    }

    // region RealmableStoreHandler implementations
    @Override
    public boolean isLoadedFromDB() {
        return _loadedFromDB;
    }

    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        // The single SELECT item is returned rather than queued here; the caller decides when it
        // runs.
        final ArrayList<DBActionQueueItem> dbActionQueueItems = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        // only records started within the last seven days
        RealmQuery<SleepHistoryDBModel> realmQuery = realm.where(SleepHistoryDBModel.class).equalTo("type", SleepStore.SleepMode.ALL.ordinal())
                .greaterThan("startTime", new Date(System.currentTimeMillis() - 604800000L));

        DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, realmQuery);
        // The Realm instance that built the query is attached to the item along with it.
        dbActionQueueItem.setDbObject(realm);
        dbActionQueueItem.addListener(new DBProcessListener() {

            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {
            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<SleepHistoryDBModel> sleepHistoryDBModel = (RealmResults<SleepHistoryDBModel>) returnObject;
                for (SleepHistoryDBModel shdbm : sleepHistoryDBModel) {

                    try {
                        SleepHistory shdm = new SleepHistory();
                        // Setting the type before parsing marks each loaded record as ALL mode.
                        // Records are added without a commit here; the commit happens once in
                        // onDatabaseLoaded.
                        shdm.setType(SleepStore.SleepMode.ALL.ordinal());
                        SleepHistory sh = (SleepHistory) shdm.getRealmParser().fromDBModel(shdbm);
                        SleepStore.instance().addSleepHistory(sh);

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

                }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, Error e) {
                Logger.error(actionItem.toString());
                Logger.error(e.getException());
            }

            // Loading is flagged complete from the finish callback rather than the success
            // callback.
            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {
                onDatabaseLoaded();
            }
        });

        dbActionQueueItems.add(dbActionQueueItem);

        return dbActionQueueItems;
    }

    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        // Always a new empty list; sleep histories are written through saveSleepHistory when raw
        // histories arrive instead.
        final ArrayList<DBActionQueueItem> dbActionQueueItems = new ArrayList<>();

        return dbActionQueueItems;
    }
    // endregion

    private void getSleepHistoryFromDB(final Date start, final Date end, final SleepStore.SleepMode sleepMode) {

        // The background task only posts a runnable, so the Realm instance, the query and the
        // queueing are all created on the main looper thread, not on the worker thread.
        new AsyncTask<Object, Integer, Object>() {

            @Override
            protected Object doInBackground(Object[] objects) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Realm realm = Realm.getDefaultInstance();
                        // between is inclusive of both dates and matches only rows whose type
                        // equals the ordinal of the requested mode, for example DAILY for the
                        // daily branch.
                        RealmQuery<SleepHistoryDBModel> realmQuery = realm.where(SleepHistoryDBModel.class).equalTo("type", sleepMode.ordinal()).
                                between("startTime", start, end);

                        DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, realmQuery);
                        dbActionQueueItem.setDbObject(realm);
                        dbActionQueueItem.addListener(new DBProcessListener() {

                            @Override
                            public void onProcessStarted(DBActionQueueItem actionItem) {
                            }

                            @Override
                            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                                Logger.log(actionItem.toString());
                                RealmResults<SleepHistoryDBModel> sleepHistoryDBModel = (RealmResults<SleepHistoryDBModel>) returnObject;
                                for (SleepHistoryDBModel shdbm : sleepHistoryDBModel) {

                                    try {
                                        SleepHistory shdm = new SleepHistory();
                                        // The mode's ordinal is stamped on each parsed history so
                                        // the store files it under the same mode the query used.
                                        shdm.setType(sleepMode.ordinal());
                                        SleepHistory sh = (SleepHistory) shdm.getRealmParser().fromDBModel(shdbm);
                                        SleepStore.instance().addSleepHistory(sh);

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
                                }

                                // An empty result adds nothing, so the store is committed only
                                // when at least one row came back.
                                if (sleepHistoryDBModel.size() > 0) {
                                    SleepStore.instance().commit();
                                }
                            }

                            @Override
                            public void onProcessFailed(DBActionQueueItem actionItem, Error e) {
                                Logger.error(actionItem.toString());
                                Logger.error(e.getException());
                            }

                            @Override
                            public void onProcessFinished(DBActionQueueItem actionItem) {
                            }

                        });

                        DBManager dbManager = DBFactory.getManager(DBManager.DBType.REALM);
                        dbManager.queue(dbActionQueueItem);
                    }
                };
                mainHandler.post(mRunnable);
                return null;
            }
        }.execute();
    }

    /**
     * Wraps a single history in a one-element list and goes through the list overload.
     */
    private void saveSleepHistory(SleepHistory history) {
        ArrayList<SleepHistory> historyList = new ArrayList<>();
        historyList.add(history);
        saveSleepHistory(historyList);
    }

    private void saveSleepHistory(final ArrayList<SleepHistory> histories) {

        new AsyncTask<Object, Integer, Object>() {

            @Override
            protected Object doInBackground(Object[] objects) {

                ArrayList<RealmModel> dbModels = new ArrayList<>();

                // A history whose conversion throws is printed and left out, so dbModels can be
                // shorter than histories.
                for (SleepHistory history : histories) {
                    try {
                        dbModels.add(history.toRealmDBModel());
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
                }


                // UPDATE is queued with the converted models; the Realm manager is looked up each
                // time instead of being kept in a field.
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                dbActionQueueItem.addListener(new DBProcessListener() {

                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {
                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        // After a successful write every history in the batch is flagged as synced
                        // to the database, which undoes the setSyncDB(false) set in processAction.
                        for (SleepHistory history : histories) {
                            history.setSyncDB(true);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error e) {
                        Logger.error(actionItem.toString());
                        Logger.error(e.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                    }
                });

                DBManager dbManager = DBFactory.getManager(DBManager.DBType.REALM);
                dbManager.queue(dbActionQueueItem);

                return null;
            }
        }.execute();

    }

    private void onDatabaseLoaded() {
        // Both the commit and the flag change run on the main thread, in this order, so isReady
        // turns true only after the loaded histories have been committed.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                SleepStore.instance().synchronizeCommit();

                _loadedFromDB = true;
            }
        };
        mainHandler.post(mRunnable);
    }

    @Override
    public boolean isReady() {
        return isLoadedFromDB();
    }
}
