/*
 * Handles friend-invite actions sent through the flux Dispatcher, keeping
 * IncomingFriendInviteListStore in step with a Realm table and the invite API. processAction
 * routes each action type: list updates and accepts change the store, commit it, then persist the
 * invites through saveFriendInvite, which turns them into Realm models on a background AsyncTask
 * and queues an UPDATE. Loading goes to the database first: getFriendInviteListDBRecord queues a
 * SELECT from the main looper and fills the store if it still needs loading. If the store still
 * needs data once that query ends, getFriendInviteListFromApi is called. Each invite carries a
 * sync flag that is cleared before it is saved and set again when the database write succeeds.
 */
package com.pelraro.hehahealth.flux.store;

import android.os.Handler;
import android.os.Looper;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.message.GetInviteMessageRequest;
import com.pelraro.hehahealth.api.task.message.GetInviteMessageTask;
import com.pelraro.hehahealth.api.task.message.MessageType;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel;
import com.pelraro.hehahealth.flux.classes.IncomingFriendInvite;
import com.pelraro.libcore.Logger;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Singleton handler. It implements RealmableStoreHandler but returns empty read and save queues,
 * and does its own Realm work in the private helpers below.
 */
public class IncomingFriendInviteListStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {

    private static IncomingFriendInviteListStoreHandler _instance;
    private boolean _loadedFromDB = false;
    /**
     * Synchronized, so lazy creation yields a single instance even when first called from several
     * threads.
     */
    public static synchronized IncomingFriendInviteListStoreHandler instance() {
        if(_instance == null) {
            _instance = new IncomingFriendInviteListStoreHandler();
        }

        return _instance;
    }

    @Override
    public boolean processAction(Action action, boolean forceUpdate) {
        // Starts as true, and only the default branch sets it to false, so every recognised action
        // type reports handled even when its payload is absent.
        boolean updated = true;
        switch (action.actionType()) {
            case UPDATE_INCOMING_FRIEND_INVITE_LIST: {
                if (action.hasPayload(Payload.IncomingFriendInviteList)) {
                    ArrayList<IncomingFriendInvite> friendInvite = action.getPayload(Payload.IncomingFriendInviteList);

                    // Clearing the flag marks each invite as not yet written; saveFriendInvite
                    // sets it back to true once the UPDATE succeeds.
                    for(IncomingFriendInvite friend: friendInvite){
                        friend.setSyncDB(false);
                    }

                    // Only a present and true hasRecordFromApi marks the list as synced from the
                    // server; a false or missing flag leaves the earlier state as it was.
                    if(action.hasPayload(Payload.hasRecordFromApi)) {
                        if(action.getPayload(Payload.hasRecordFromApi).booleanValue()) {
                            IncomingFriendInviteListStore.instance().setListSyncedFromServer(true);
                        }
                    }
                    IncomingFriendInviteListStore.instance().setInviteList(friendInvite);

                    // The commit happens before any Realm work, so listeners see the new list at
                    // once; the delete and the save that follow each run in their own background
                    // task.
                    IncomingFriendInviteListStore.instance().commit();
                    deleteFriendInvites();
                    saveFriendInvite(friendInvite);
                }
                break;
            }
            case ACCEPT_FRIEND_MEMBER_SUCCESS: {
                if(action.hasPayload(Payload.InviteIdMap)){

                    // The id map is applied to the store first, so the list read back below
                    // already carries the accept results before it is re-saved.
                    IncomingFriendInviteListStore.instance().setInvitedResult(action.getPayload(Payload.InviteIdMap));

                    // Mark the invites as unsynced and store them again
                    ArrayList<IncomingFriendInvite> inviteArrayList = IncomingFriendInviteListStore.instance().getInviteList();
                    for(IncomingFriendInvite friendInvite: inviteArrayList){
                        friendInvite.setSyncDB(false);
                    }

                    IncomingFriendInviteListStore.instance().setInviteList(inviteArrayList);

                    IncomingFriendInviteListStore.instance().commit();

                    saveFriendInvite(inviteArrayList);

                    // After an accept, the friend list for the user's own id is requested from
                    // FriendListStore, and an API fetch of that list is dispatched for the same
                    // id.
                    FriendListStore.instance().getFriendsCopy(UserProfileStore.instance().getSelfProfile().getId(), true);

                    Action actionGetFriend = new Action(Action.ActionType.API_CALL_FRIEND_GET_LIST);
                    actionGetFriend.addPayload(Payload.MemberId, UserProfileStore.instance().getSelfProfile().getId());
                    Dispatcher.instance().dispatch(actionGetFriend);
                }
                break;
            }
            case REMOVE_FRIEND_SUCCESS: {
                if (action.hasPayload(Payload.MemberId)) {
                    IncomingFriendInviteListStore.instance().removeFriend(action.getPayload(Payload.MemberId));
                    // The invite is looked up after removeFriend has run. A null invite skips the
                    // save, and setInvitedInfo below still receives that null.
                    IncomingFriendInvite invite = IncomingFriendInviteListStore.instance().getInvitedInfo(action.getPayload(Payload.MemberId));

                    if(invite != null) {
                        invite.setSyncDB(false);
                        saveFriendInvite(invite);
                    }

                    IncomingFriendInviteListStore.instance().setInvitedInfo(action.getPayload(Payload.MemberId),invite);
                    IncomingFriendInviteListStore.instance().commit();
                }
                break;
            }
            case DB_CALL_FRIEND_INVITE_GET_LIST: {
                // Both load paths need _context from StoreHandler; without it the action still
                // counts as handled but starts nothing.
                if(_context != null) {
                    getFriendInviteListDBRecord();
                }
                break;
            }
            case API_CALL_FRIEND_INVITE_GET_LIST: {
                if(_context != null) {
                    getFriendInviteListFromApi();
                }
                break;
            }
            case RESET_STORE: {
                // The store resets only when the ResetStore payload is present and true.
                if(action.hasPayload(ActionPayload.ResetStore)) {
                    if(action.getPayload(ActionPayload.ResetStore)) {
                        IncomingFriendInviteListStore.instance().reset();
                    }
                }
                break;
            }
            default:
                updated = false;
        }
        return updated;
    }
    @Override
    public boolean isLoadedFromDB() {
        return true;
    }


    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        return actions;
    }

    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        return actions;
    }

    private void getFriendInviteListDBRecord(){
        // The SELECT is built and queued from a Runnable posted to the context's main looper.
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, IncomingFriendInviteDBModel.class);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {
                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        // returnObject is cast to RealmResults. An empty result leaves the store
                        // untouched, and the finish callback then decides whether to call the API.
                        RealmResults<IncomingFriendInviteDBModel> dbModels = (RealmResults<IncomingFriendInviteDBModel>)returnObject;

                        if(dbModels.size() > 0) {
                            ArrayList<IncomingFriendInvite> incomingFriendInvitesList = new ArrayList<IncomingFriendInvite>();
                            for (IncomingFriendInviteDBModel dbModel : dbModels) {
                                try {
                                    IncomingFriendInvite incomingFriendInvite = new IncomingFriendInvite();
                                    // Conversion goes through the invite's reflective Realm
                                    // parser. A row that fails to convert has its stack trace
                                    // printed and is dropped, while the other rows are kept.
                                    incomingFriendInvite = (IncomingFriendInvite) incomingFriendInvite.getRealmParser().fromDBModel(dbModel);

                                    incomingFriendInvitesList.add(incomingFriendInvite);
                                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | InstantiationException | NoSuchFieldException e) {
                                    e.printStackTrace();
                                }
                            }

                            // This guard keeps a list that has been filled since the query started
                            // from being overwritten by the stored rows.
                            if(IncomingFriendInviteListStore.instance().isListNeedToLoad()) {
                                IncomingFriendInviteListStore.instance().setInviteList(incomingFriendInvitesList);
                                IncomingFriendInviteListStore.instance().commit();
                            }
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                        // If the store still reports that it needs loading when the query ends,
                        // the invites are requested from the API instead.
                        if(IncomingFriendInviteListStore.instance().isListNeedToLoad()) {
                            getFriendInviteListFromApi();
                        }
                    }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        });
    }

    /**
     * Wraps one invite in a one-element list so it goes through the same list save path.
     */
    private void saveFriendInvite(IncomingFriendInvite friendInvite){
        ArrayList<IncomingFriendInvite> friendInviteArrayList = new ArrayList<>();
        friendInviteArrayList.add(friendInvite);

        saveFriendInvite(friendInviteArrayList);
    }

    private void saveFriendInvite(final ArrayList<IncomingFriendInvite> friendInvite){
        // Realm model conversion and queueing run on a background AsyncTask, off the caller's
        // thread.
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                ArrayList<RealmModel> friendInviteArrayList = new ArrayList<RealmModel>();
                for(IncomingFriendInvite incomingFriendInvite: friendInvite) {
                    try {
                        // An invite that fails to convert is left out of the UPDATE, yet
                        // onProcessSuccess sets the sync flag on every invite in the original
                        // list.
                        friendInviteArrayList.add(incomingFriendInvite.toRealmDBModel());
                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | InstantiationException | NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                }

                // A single UPDATE item carries all the converted models.
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, friendInviteArrayList);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {
                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        for(IncomingFriendInvite incomingFriendInvite: friendInvite){
                            incomingFriendInvite.setSyncDB(true);
                        }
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
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
                return null;
            }
        }.execute();
    }

    private void deleteFriendInvites(){
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // The Delete item targets the IncomingFriendInviteDBModel class itself rather than
                // a list of specific models.
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.Delete, IncomingFriendInviteDBModel.class);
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
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
                return null;
            }
        }.execute();
    }

    private void onDatabaseLoaded() {
        // Posts to the main looper, so synchronizeCommit runs and the loaded flag is set on that
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                IncomingFriendInviteListStore.instance().synchronizeCommit();

                _loadedFromDB = true;
            }
        });
    }

    @Override
    public boolean isReady(){
        return isLoadedFromDB();
    }


    private void getFriendInviteListFromApi(){
        // Builds a friend-invite message request and only queues the task with ApiManager; nothing
        // is returned here.
        GetInviteMessageRequest getInviteMessageRequest = new GetInviteMessageRequest(MessageType.FRIEND_INVITE_MESSAGE);
        GetInviteMessageTask getInviteMessageTask = new GetInviteMessageTask(_context);
        getInviteMessageTask.setRequest(getInviteMessageRequest);
        ApiManager.instance().addRequest(getInviteMessageTask);
    }
}
