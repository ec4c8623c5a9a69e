/*
 * Singleton store handler that turns flux actions into changes on APIStore and mirrors persistent
 * API requests in Realm. processAction changes APIStore and commits it, then queues a Realm write
 * or delete for the same request; errors and resets touch only the in-memory store. At startup,
 * the read item from getReadDBActionItems selects request rows not flagged deleted. It parses them
 * back into requests and hands them to APIStore.loadRequests, which retries sending them. When
 * that read finishes, the store is commit-synchronised on the main thread and the handler reports
 * itself loaded and ready.
 */
package com.pelraro.hehahealth.flux.store;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.api.error.APIError;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel;
import com.pelraro.libcore.Logger;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class APIStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {
    private static APIStoreHandler _instance = null;
    /**
     * Set only on the main thread, once the startup read has finished; isReady returns it.
     */
    private boolean _loadedFromDB = false;

    public static synchronized APIStoreHandler instance() {
        if (APIStoreHandler._instance == null) {
            APIStoreHandler._instance = new APIStoreHandler();
        }
        return APIStoreHandler._instance;
    }

    private APIStoreHandler() {
    }

    @Override
    public boolean processAction(Action action, boolean silent) {
        // Stays true for the four handled action types. Any other type returns false, so the
        // caller knows this handler did not act on it.
        boolean rtn = true;
        switch (action.actionType()) {
            case ADD_API_REQUEST: {
                if (action.hasPayload(Payload.APIRequest)) {
                    BaseHehaRequest request = (BaseHehaRequest) action.getPayload(Payload.APIRequest);
                    // Requests that do not need persistence are dropped here: they are neither
                    // added to APIStore nor saved to Realm.
                    if (request.needPersistent()) {
                        // Marked unsynced before the save is queued. The success callback in
                        // saveRequest sets it back to true, so a failed write leaves it false.
                        request.setSyncDB(false);
                        APIStore.instance().addRequest(request);
                        APIStore.instance().commit();
                        // The in-memory store is updated and committed before the DB write is
                        // queued, so APIStore holds the request even if the write later fails or
                        // is never queued.
                        this.saveRequest(request);
                    }
                }
                break;
            }
            case REMOVE_API_REQUEST: {
                if (action.hasPayload(Payload.APIRequestId)) {
                    String requestId = action.getPayload(Payload.APIRequestId);
                    // Removes the request from memory first, then deletes the Realm row whose
                    // appDbId matches the same id.
                    APIStore.instance().deleteApiRequest(requestId);
                    APIStore.instance().commit();
                    this.deleteRequest(requestId);
                }
                break;
            }
            case ADD_API_EXCEPTION: {
                if (action.hasPayload(Payload.APIExceptionMessage)) {
                    String message = action.getPayload(Payload.APIExceptionMessage);
                    // The code payload is optional; without it the APIError gets a null code.
                    String code = null;
                    if (action.hasPayload(Payload.APIExceptionCode)) {
                        code = action
                                .getPayload(Payload.APIExceptionCode);
                    }
                    APIError apiError = new APIError(message, code);
                    APIStore.instance().addExceptionMessage(apiError);
                    APIStore.instance().commit();
                }
                break;
            }
            case RESET_STORE: {
                // Resets only when the payload is present and true. Unlike the other cases, no
                // commit follows, and the Realm rows are left untouched.
                if (action.hasPayload(ActionPayload.ResetStore) && action.getPayload(ActionPayload.ResetStore)) {
                    APIStore.instance().reset();
                }
                break;
            }
            default:
                rtn = false;
                break;
        }
        return rtn;
    }

    @Override
    public boolean isLoadedFromDB() {
        return _loadedFromDB;
    }

    //region RealmDBHandler.RealmableStoreHandler
    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        // Rows flagged deleted are not read back.
        RealmQuery realmQuery = realm.where(BaseHehaRequestDBModel.class).equalTo("deleted", false);
        DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, realmQuery);
        dbActionQueueItem.setDbObject(realm);
        dbActionQueueItem.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<BaseHehaRequestDBModel> result = (RealmResults<BaseHehaRequestDBModel>) returnObject;
                if (result != null)
                    if (result.size() > 0) {
                        ArrayList<BaseHehaRequest> requests = new ArrayList<BaseHehaRequest>();
                        // A blank request is created only to obtain a RealmParser, and that one
                        // parser converts every row.
                        BaseHehaRequest requestClone = new BaseHehaRequest();
                        RealmParser parser = requestClone.getRealmParser();
                        for (BaseHehaRequestDBModel requestModel : result) {
                            try {
                                // A row that fails to convert is printed and skipped, so the
                                // loaded list can be shorter than the result set.
                                BaseHehaRequest request = (BaseHehaRequest) parser.fromDBModel(requestModel);
                                requests.add(request);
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
                        // A null or empty result skips this call, so nothing is retried when no
                        // requests were stored.
                        APIStore.instance().loadRequests(requests);
                    }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                Logger.error(actionItem.toString());
                Logger.error(error.getException());
            }

            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {
                // Loading is marked complete from the finished callback. The success callback only
                // loads requests when there are rows.
                onDatabaseLoaded();
            }
        });
        actions.add(dbActionQueueItem);

        return actions;
    }

    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        // Returns no items: each request is written on its own by saveRequest when it is added,
        // not in a bulk save.
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        return actions;
    }

    //endregion

    //region Private Methods
    private void saveRequest(final BaseHehaRequest request) {
        try {
            // Called before toDBModel, so the model is built from the request after its JSON
            // string has been initialised.
            request.initRequestJSONString();
            RealmParser parser = request.getRealmParser();
            BaseHehaRequestDBModel dbModel = (BaseHehaRequestDBModel) parser.toDBModel(request);
            // Queued as an UPDATE on the Realm DB manager; the write happens when DBManager
            // processes its queue.
            DBActionQueueItem actionItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModel);
            actionItem.addListener(new DBProcessListener() {
                @Override
                public void onProcessStarted(DBActionQueueItem actionItem) {

                }

                @Override
                public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                    request.setSyncDB(true);
                }

                @Override
                public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                    Logger.error(actionItem.toString());
                    Logger.error(error.getException());
                }

                @Override
                public void onProcessFinished(DBActionQueueItem actionItem) {

                }
            });
            DBManager dbManager = DBFactory.getManager(DBManager.DBType.REALM);
            dbManager.queue(actionItem);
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

    private void deleteRequest(final String requestId) {
        // The background step only posts a runnable back to the main looper, so the Realm
        // instance, query and delete item are all created on the main thread. A Realm instance is
        // tied to the thread that opened it.
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Realm realm = Realm.getDefaultInstance();
                        // Matches by appDbId, the same id used to remove the request from
                        // APIStore.
                        RealmQuery realmQuery = realm.where(BaseHehaRequestDBModel.class).equalTo("appDbId", requestId);
                        DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.Delete, realmQuery);
                        dbActionQueueItem.setDbObject(realm);
                        dbActionQueueItem.addListener(new DBProcessListener() {
                            @Override
                            public void onProcessStarted(DBActionQueueItem actionItem) {

                            }

                            @Override
                            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {

                            }

                            @Override
                            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                                Logger.error(actionItem.toString());
                                Logger.error(error.getException());
                            }

                            @Override
                            public void onProcessFinished(DBActionQueueItem actionItem) {

                            }
                        });
                        DBManager dbManager = DBFactory.getManager(DBManager.DBType.REALM);
                        dbManager.queue(dbActionQueueItem);
                    }
                });
                return null;
            }
        }.execute();
    }

    private void onDatabaseLoaded() {
        // Posted to the main thread so synchronizeCommit runs and _loadedFromDB is set there,
        // whichever thread delivered the DB callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                APIStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }
    //endregion

    //region Override Methods
    @Override
    public boolean isReady() {
        // Ready only after the startup read from Realm has completed.
        return isLoadedFromDB();
    }
    //endregion
}
