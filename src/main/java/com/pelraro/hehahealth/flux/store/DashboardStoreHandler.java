/*
 * Applies dashboard Flux actions to the DashboardStore singleton and saves that store's display
 * settings through Realm database queue items. processAction changes the store and commits it, and
 * for two action types it then starts a profile-settings upload through UserProfileStoreHandler.
 * getReadDBActionItems builds a SELECT item whose listener copies the first saved row into the
 * store. When that item finishes, the main thread runs synchronizeCommit and sets the loaded flag.
 * getSaveDBActionItems copies the current store into a new model for an UPDATE, and isReady stays
 * false until the loaded flag is set.
 */
package com.pelraro.hehahealth.flux.store;

import android.os.Handler;
import android.os.Looper;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.db.realm.RealmString;
import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel;
import com.pelraro.libcore.Logger;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class DashboardStoreHandler extends StoreHandler
        implements RealmDBHandler.RealmableStoreHandler
{
    /**
     * Created on first call to the synchronized instance(), so concurrent first calls cannot build
     * two handlers.
     */
    private static DashboardStoreHandler _instance = null;

    /**
     * Written only inside the main-thread runnable posted by onDatabaseLoaded. If the read item
     * never finishes, it stays false and isReady keeps returning false.
     */
    private boolean _loadedFromDB = false;

    /*
    Constructor
     */
    private DashboardStoreHandler()
    {
    }

    public synchronized static DashboardStoreHandler instance()
    {
        if (_instance == null)
            _instance = new DashboardStoreHandler();

        return _instance;
    }


    @Override
    public boolean processAction(Action action, boolean forceUpdate) {
        boolean processed = true;
        switch(action.actionType()) {
            case UPDATE_DASHBOARD_DISPLAY_SET:
                if (action.hasPayload(Payload.DisplaySet))
                {
                    Logger.log("Update DisplaySet = " + action.getPayload(Payload.DisplaySet));
                    // The store is set and committed before any upload starts.
                    DashboardStore.instance().setDisplaySet(action.<DashboardStore.DisplaySet>getPayload(Payload.DisplaySet));
                    DashboardStore.instance().commit();
                    // Only the presence of IgnoreAPICall matters, not its value, so even a false
                    // payload skips the upload.
                    if (!action.hasPayload(Payload.IgnoreAPICall))
                        uploadDashboardSetting();
                }
                break;
            case UPDATE_DASHBOARD_DISPLAY_SETTING:
                // Either payload or both may be present, and a missing one leaves that setting
                // unchanged. For example, an action with only DashboardShowOption updates the show
                // flags and keeps the current display order.
                if (action.hasPayload(Payload.DashboardDisplayOrder) || action.hasPayload(Payload.DashboardShowOption)) {
                    if (action.hasPayload(Payload.DashboardDisplayOrder))
                        DashboardStore.instance().setDisplayOrder(action.<ArrayList<DashboardStore.Holder>>getPayload(Payload.DashboardDisplayOrder));
                    if (action.hasPayload(Payload.DashboardShowOption))
                        DashboardStore.instance().setUserShowHolders(action.<HashMap<DashboardStore.Holder, Boolean>>getPayload(Payload.DashboardShowOption));
                    DashboardStore.instance().commit();
                    if (!action.hasPayload(Payload.IgnoreAPICall))
                        uploadDashboardSetting();
                }
                break;
            // Uses the same setters as the two cases above but never calls uploadDashboardSetting,
            // whatever IgnoreAPICall holds.
            case UPDATE_MEMBER_SETTING:
                if (action.hasPayload(Payload.DisplaySet) || action.hasPayload(Payload.DashboardDisplayOrder) || action.hasPayload(Payload.DashboardShowOption))
                {
                    if (action.hasPayload(Payload.DashboardDisplayOrder))
                        DashboardStore.instance().setDisplayOrder(action.<ArrayList<DashboardStore.Holder>>getPayload(Payload.DashboardDisplayOrder));
                    if (action.hasPayload(Payload.DashboardShowOption))
                        DashboardStore.instance().setUserShowHolders(action.<HashMap<DashboardStore.Holder,Boolean>>getPayload(Payload.DashboardShowOption));
                    if (action.hasPayload(Payload.DisplaySet))
                        DashboardStore.instance().setDisplaySet(action.<DashboardStore.DisplaySet>getPayload(Payload.DisplaySet));

                    DashboardStore.instance().commit();
                }
                break;
            case RESET_STORE:
                // The payload must be present and true. A false or missing value leaves the store
                // untouched, yet the action still counts as processed.
                if(action.hasPayload(ActionPayload.ResetStore) && action.<Boolean>getPayload(ActionPayload.ResetStore))
                {
                    DashboardStore.instance().reset();
                }

                break;
            default:
                processed = false;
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

        DBActionQueueItem actionItem = new DBActionQueueItem(DBManager.Action.SELECT, DashboardStoreDBModel.class);
        actionItem.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {

                // The cast relies on the SELECT for DashboardStoreDBModel returning RealmResults
                // of that model.
                RealmResults<DashboardStoreDBModel> selectedResult = (RealmResults<DashboardStoreDBModel>)returnObject;
                // Only the first row is read. An empty result leaves the store as it was, but
                // loading still completes through onProcessFinished.
                if (selectedResult.size() > 0)
                {
                    DashboardStoreDBModel dbModel = selectedResult.get(0);
                    DashboardStore.instance().setAppDbId(dbModel.getAppDbId());
                    DashboardStore.instance().setUserChanged(dbModel.isUserChanged());

                    Logger.log("load displaySet = " + DashboardStore.DisplaySet.fromValue(dbModel.getDisplaySet()));
                    DashboardStore.instance().setDisplaySet(DashboardStore.DisplaySet.fromValue(dbModel.getDisplaySet()));

                    // A JSON error is printed and swallowed, so the display order below is still
                    // restored while the show flags keep their prior values.
                    try {
                        DashboardStore.instance().setUserShowHoldersFromJsonString(dbModel.getUserShowHolder());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ArrayList<DashboardStore.Holder> displayOrder = new ArrayList<>();
                    // Rebuilds Holder values from the stored strings, keeping their saved order.
                    for(RealmString order : dbModel.getDisplayOrder()) {
                        displayOrder.add(DashboardStore.Holder.fromValue(order.getValue()));
                    }

                    DashboardStore.instance().setDisplayOrder(displayOrder);
                }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                Logger.error(actionItem.toString());
                Logger.error(error.getException());
            }

            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {
                // Called from the finish callback rather than the success callback, so an empty
                // result still marks the store as loaded.
                onDatabaseLoaded();
            }
        });
        actions.add(actionItem);

        return actions;
    }

    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {

        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        // A fresh model is filled from the store on each call. It is a snapshot, so later store
        // changes need another save item.
        DashboardStoreDBModel dbModel = new DashboardStoreDBModel();
        dbModel.setAppDbId(DashboardStore.instance().getAppDbId());
        dbModel.setDisplaySet(DashboardStore.instance().getDisplaySet());
        dbModel.setUserChanged(DashboardStore.instance().isUserChanged());

        RealmList<RealmString> displayOrder = new RealmList<>();
        // Realm lists hold RealmString objects, so each Holder is stored as its value() string and
        // read back through Holder.fromValue.
        for(DashboardStore.Holder holder : DashboardStore.instance().getDisplayOrder()) {
            RealmString holderString = new RealmString();
            holderString.setValue(holder.value());
            displayOrder.add(holderString);
        }
        dbModel.setDisplayOrder(displayOrder);

        // On a JSON error the show-holder field is left unset in the model, and the update is
        // still queued.
        try {
            dbModel.setUserShowHolder(DashboardStore.instance().getUserShowHolderAsJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole model goes in as an UPDATE, replacing the saved settings with this snapshot.
        DBActionQueueItem actionItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModel);
        actionItem.addListener(new DBProcessListener() {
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

        actions.add(actionItem);

        return actions;
    }

    private void uploadDashboardSetting()
    {
        // Dashboard settings are uploaded as part of the user profile settings rather than on
        // their own.
        UserProfileStoreHandler.instance().uploadUserProfileSetting();
    }

    private void onDatabaseLoaded()
    {
        // Posting to the main looper runs synchronizeCommit and the flag change on the main
        // thread, whatever thread delivers the database callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DashboardStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }

    @Override
    public boolean isReady() {
        // Readiness is the same as a finished database load, not whether any row was found.
        return this.isLoadedFromDB();
    }
}
