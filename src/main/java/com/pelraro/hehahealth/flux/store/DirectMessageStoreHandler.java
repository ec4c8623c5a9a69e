/*
 * Keeps the in-memory direct-message store in step with a Realm database by turning dispatched
 * flux actions into store updates, commits and queued database reads and writes. processAction
 * changes DirectMessageStore right away, commits it, and only then hands affected messages to
 * saveDirectMessage, which converts and queues them for an UPDATE on a background AsyncTask. Read
 * actions post a Realm SELECT onto the main looper, and the result listeners turn database rows
 * back into DirectMessage objects through storeMessage or the latest-message filter before
 * committing once per batch. A single shared instance holds the handler, while all message state
 * lives in DirectMessageStore and FriendListStore.
 */
package com.pelraro.hehahealth.flux.store;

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
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageDecoder;
import com.pelraro.libcore.Logger;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DirectMessageStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {

    private static DirectMessageStoreHandler _instance;

    /**
     * Lazily creates the single shared handler; synchronized so that two threads calling at once
     * cannot each build their own instance.
     */
    public static synchronized DirectMessageStoreHandler instance() {
        if (_instance == null) _instance = new DirectMessageStoreHandler();
        return _instance;
    }

    /**
     * Set to true only inside onDatabaseLoaded, on the main thread, after the store's
     * synchronizeCommit has run.
     */
    private boolean _loadedFromDB = false;

    @Override
    public boolean processAction(Action action, boolean modifyOnlyIfStateChanged) {
        boolean shouldCommit = true;

        switch (action.actionType()) {
            case RECEIVE_DIRECT_MESSAGE:
                if (action.hasPayload(Payload.DirectMessage)) {
                    DirectMessage message = action.getPayload(Payload.DirectMessage);

                    // The incoming message is marked unsynced and keyed by its UUID until an
                    // existing copy says otherwise, and saveDirectMessage sets the flag back to
                    // true once the database write succeeds.
                    message.setSyncDB(false);
                    message.setAppDbId(message.getUUID());

                    // A stored copy with the same jid and UUID keeps its database id and local
                    // image path, and a removed flag can be carried over but never cleared, so a
                    // re-received message stays removed.
                    DirectMessage oldMessage = DirectMessageStore.instance().getMessageCopy(message.getJid(), message.getUUID());

                    if (oldMessage != null) {
                        message.setAppDbId(oldMessage.getAppDbId());
                        message.setImageLocalPath(oldMessage.getImageLocalPath());

                        if (oldMessage.isRemoved()) {
                            message.setRemoved(true);
                        }
                    }

                    DirectMessageStore.instance().addMessage(message);
                    // updateLatestMessages hands back the message it displaced, if any; that
                    // message is queued for saving before the new one so its stored state follows
                    // the change.
                    DirectMessage oldLatestMessage = DirectMessageStore.instance().updateLatestMessages(message);

                    // The store is committed before any save is started, because the saves run
                    // later on a background task and listeners should not wait for the database.
                    DirectMessageStore.instance().commit();

                    if (oldLatestMessage != null) saveDirectMessage(oldLatestMessage);

                    saveDirectMessage(message);
                }
                break;
            case CHECK_HAS_RECEIVED_NEW_DIRECT_MESSAGE:
                if (action.hasPayload(Payload.DirectMessage) && action.hasPayload(Payload.Friend)) {
                    DirectMessage msg = action.getPayload(Payload.DirectMessage);

                    // Only messages whose UUID FriendListStore lists as newly received, and whose
                    // sender is a known friend, are looked at further.
                    if (FriendListStore.instance().isNewReceivedMessageIdContains(msg.getUUID())) {

                        Friend friend = FriendListStore.instance().getById(msg.getJid());
                        if (friend != null) {
                            switch (msg.getType()) {
                                case 3:
                                    // The reload flag is raised only when the chat currently open
                                    // has the same jid as the sending friend; messages of any
                                    // other type are ignored here.
                                    if (DirectMessageStore.instance().getCurrentJID().equals(friend.getJid())) {
                                        DirectMessageStore.instance().setChatRoomNeedToReloadBattle(true);
                                        DirectMessageStore.instance().commit();
                                    }
                                    break;
                            }
                        }
                    }
                }
                break;
            case UPDATE_DIRECT_CHAT_BATTLE_NEED_RELOAD:
                // Unlike the other cases this one commits nothing itself and leaves that to
                // whoever reads the returned true.
                if (action.hasPayload(Payload.BattleNeedUpdate)) {
                    boolean needUpdate = action.getPayload(Payload.BattleNeedUpdate).booleanValue();
                    DirectMessageStore.instance().setChatRoomNeedToReloadBattle(needUpdate);
                }
                break;
            case REMOVE_DIRECT_MESSAGE:
                if (action.hasPayload(Payload.DirectMessage)) {
                    DirectMessage message = action.getPayload(Payload.DirectMessage);
                    // A removal is still written, not deleted: the message is flagged removed and
                    // saved with its UUID as database id, which is what later reads filter on.
                    message.setSyncDB(false);
                    message.setRemoved(true);
                    message.setAppDbId(message.getUUID());
                    DirectMessageStore.instance().removeMessage(message);
                    DirectMessageStore.instance().commit();

                    saveDirectMessage(message);
                }
                break;
            case UPDATE_DIRECT_MESSAGE_JID:
                if (action.hasPayload(Payload.DirectMessageJID)) {
                    String jid = action.getPayload(Payload.DirectMessageJID);
                    DirectMessageStore.instance().setCurrentJID(jid);
                    DirectMessageStore.instance().commit();
                }
                break;
            case CLEAR_GROUP_MESSAGE_LAST_LOADED:
                // Only runs once a context has been set on the handler; the same guard protects
                // the database reads below, which need it for the main looper.
                if (_context != null) {
                    DirectMessageStore.instance().setLastLoadedMessage(null);
                }
                break;
            case REMOVE_LATEST_DIRECT_MESSAGE:
                if (action.hasPayload(Payload.DirectMessageJID)) {
                    String jid = action.getPayload(Payload.DirectMessageJID);
                    // removeLatestMessage returns the message it dropped from the latest list, or
                    // null, and only a non-null result is saved.
                    DirectMessage msg = DirectMessageStore.instance().removeLatestMessage(jid);

                    DirectMessageStore.instance().commit();
                    if (msg != null) saveDirectMessage(msg);
                }
                break;
            case DB_CALL_DIRECT_MESSAGES_GET:
                if (_context != null) {
                    // The loading flag is committed before the query is posted so listeners see it
                    // at once; the query listeners' onProcessFinished clears it again.
                    DirectMessageStore.instance().setLoading(true);
                    DirectMessageStore.instance().commit();

                    // With a jid, a cutoff date and a limit, the paged query is used; with only a
                    // jid, every stored message for that conversation is read.
                    if (action.hasPayload(Payload.DirectMessageJID) && action.hasPayload(Payload.TimeStampBefore) && action.hasPayload(Payload.LoadingLimit)) {
                        getMessagesDBRecord(action.getPayload(Payload.DirectMessageJID),
                                action.getPayload(Payload.TimeStampBefore),
                                action.getPayload(Payload.LoadingLimit).intValue());
                    } else if (action.hasPayload(Payload.DirectMessageJID)) {
                        getMessagesDBRecord(action.getPayload(Payload.DirectMessageJID));
                    }
                }
                break;
            case DB_CALL_DIRECT_LATEST_MESSAGES_GET:
                if (_context != null) {
                    getLatestMessagesDBRecord();
                }
                break;
            case RESET_STORE:
                // The store is reset only when the ResetStore payload is present and true; a false
                // payload leaves it untouched.
                if (action.hasPayload(ActionPayload.ResetStore) && action.getPayload(ActionPayload.ResetStore).booleanValue()) {
                    DirectMessageStore.instance().reset();
                }
                break;
            default:
                shouldCommit = false;
        }
        return shouldCommit;
    }

    /**
     * Puts one message read from the database into the store: it cannot still be uploading, so
     * that flag is cleared before anything else.
     */
    private void storeMessage(DirectMessage message) {
        message.setUploading(false);
        // type 99 messages carry an encoded XMPP payload
        if (message.getType() == 99) {
            new XMPPMessageDecoder().decode(message);
        }
        DirectMessageStore.instance().addMessage(message);

        // Only messages flagged for the recent list can replace a conversation's latest message;
        // all others are stored but leave that list alone.
        if (message.isShowInRecentLast()) {
            DirectMessageStore.instance().updateLatestMessages(message);
        }
        // Called for each message in turn, so the last one of a batch remains; for a paged load
        // sorted newest first, that is the oldest message of the page.
        DirectMessageStore.instance().setLastLoadedMessage(message);
    }

    /**
     * An empty result changes nothing and commits nothing; otherwise each row is parsed and
     * stored, and the store is committed once after the whole batch.
     */
    private void handleLoadedMessages(List<DirectMessageDBModel> result) {
        if (result.size() > 0) {
            // This object is only used to obtain the Realm parser, and each loop pass replaces it
            // with a freshly parsed message.
            DirectMessage msg = new DirectMessage();
            RealmParser parser = msg.getRealmParser();
            for (DirectMessageDBModel dbModel : result) {
                try {

                    msg = (DirectMessage) parser.fromDBModel(dbModel);
                    // A row whose parsing throws is skipped with a stack trace and the loop goes
                    // on, so one bad row does not lose the rest of the batch.
                    storeMessage(msg);
                }
                catch (IllegalAccessException e) { e.printStackTrace(); }
                catch (NoSuchMethodException e) { e.printStackTrace(); }
                catch (NoSuchFieldException e) { e.printStackTrace(); }
                catch (InstantiationException e) { e.printStackTrace(); }
                catch (InvocationTargetException e) { e.printStackTrace(); }

            }
            DirectMessageStore.instance().commit();
        }
    }

    @Override
    public boolean isLoadedFromDB() {
        // Always reports true, so isReady below is always true as well.
        return true;
    }

    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        // Returns a new empty list on every call, so this handler adds no read items to the shared
        // database queue.
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        return actions;
    }

    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        // Also a new empty list on every call; saves are queued directly by saveDirectMessage
        // instead.
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();

        return actions;
    }

    /**
     * Loads every stored message of one conversation; the Runnable is posted to the main looper,
     * so the Realm instance is opened and tied to the main thread.
     */
    private void getMessagesDBRecord(final String jid) {
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable(){
            public void run() {
                // Access the Realm instance for this thread
                Realm realm = Realm.getDefaultInstance();

                RealmQuery query = realm.where(DirectMessageDBModel.class).equalTo("jid", jid);
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                // The Realm instance travels with the queue item together with the query built on
                // it.
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {}

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        RealmResults<DirectMessageDBModel> selectedResult = (RealmResults<DirectMessageDBModel>) returnObject;

                        // populate messages
                        handleLoadedMessages(selectedResult);
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        // A failed query is only logged; the loading flag is still cleared in
                        // onProcessFinished.
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                        // Clears the loading flag set by DB_CALL_DIRECT_MESSAGES_GET.
                        DirectMessageStore.instance().setLoading(false);
                        DirectMessageStore.instance().commit();
                    }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        });
    }

    /**
     * Paged load: all messages of the conversation at or before the given date are fetched, then
     * only the newest maxAmount are passed on.
     */
    private void getMessagesDBRecord(final String jid, final Date before, final int maxAmount) {
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable(){
            public void run() {
                // Access the Realm instance for this thread
                Realm realm = Realm.getDefaultInstance();

                RealmQuery query = realm.where(DirectMessageDBModel.class).equalTo("jid", jid).lessThanOrEqualTo("timeStamp", before);
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {}

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        RealmResults<DirectMessageDBModel> selectedResult = (RealmResults<DirectMessageDBModel>) returnObject;
                        // Sorts newest first and cuts the list to at most maxAmount rows; for
                        // example 12 matches with maxAmount 5 give the 5 newest, while 3 matches
                        // with maxAmount 5 give all 3.
                        List<DirectMessageDBModel> firstAmount = selectedResult.sort("timeStamp", Sort.DESCENDING).subList(0, Math.min(maxAmount, selectedResult.size()));

                        // populate messages
                        handleLoadedMessages(firstAmount);
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                        // Clears the loading flag set by DB_CALL_DIRECT_MESSAGES_GET.
                        DirectMessageStore.instance().setLoading(false);
                        DirectMessageStore.instance().commit();
                    }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        });
    }

    /**
     * Rebuilds the latest-message list from every row flagged for the recent list; it does not
     * touch the loading flag.
     */
    private void getLatestMessagesDBRecord() {
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable(){
            public void run() {
                // Access the Realm instance for this thread
                Realm realm = Realm.getDefaultInstance();

                RealmQuery query = realm.where(DirectMessageDBModel.class).equalTo("showInRecentLast", true);
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {}

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        RealmResults<DirectMessageDBModel> selectedResult = (RealmResults<DirectMessageDBModel>) returnObject;

                        if (selectedResult.size() > 0) {
                            DirectMessage msg = new DirectMessage();
                            RealmParser parser = msg.getRealmParser();
                            for (DirectMessageDBModel dbModel : selectedResult) {
                                try {
                                    msg = (DirectMessage)parser.fromDBModel(dbModel);
                                    if (msg.getType() == 99) new XMPPMessageDecoder().decode(msg);
                                    // The database filter covers only showInRecentLast, so removed
                                    // or unsuccessful messages are dropped here before they can
                                    // become a conversation's latest message.
                                    if (msg.isShowInRecentLast() && msg.isRemoved() == false && msg.isSuccess()) {
                                        DirectMessageStore.instance().updateLatestMessages(msg);
                                    }
                                }
                                catch (IllegalAccessException e) { e.printStackTrace(); }
                                catch (NoSuchMethodException e) { e.printStackTrace(); }
                                catch (NoSuchFieldException e) { e.printStackTrace(); }
                                catch (InstantiationException e) { e.printStackTrace(); }
                                catch (InvocationTargetException e) { e.printStackTrace(); }
                            }

                            // One commit after all rows, and none at all when the query found
                            // nothing.
                            DirectMessageStore.instance().commit();
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                        // A failed read marks the latest messages as not synced with the database.
                        DirectMessageStore.instance().setLatestMessagesSyncedDB(false);
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {

                    }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        });
    }

    /**
     * Wraps one message in a list so single saves and batch saves share the same write path.
     */
    private void saveDirectMessage(DirectMessage message) {
        ArrayList<DirectMessage> messages = new ArrayList<>();
        messages.add(message);
        saveDirectMessage(messages);
    }

    private void saveDirectMessage(final ArrayList<DirectMessage> messages) {
        // Conversion and queueing happen on a background task, so processAction returns without
        // waiting for any database work.
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                ArrayList<RealmModel> dbModels = new ArrayList<>();

                for (DirectMessage message : messages) {
                    try {
                        // A message whose conversion throws is left out of the UPDATE with a stack
                        // trace, and the others are still written.
                        dbModels.add(message.toRealmDBModel());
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
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                dbActionQueueItem.addListener(new DBProcessListener() {

                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {}

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        // After a successful write, each message in the list is flagged as synced,
                        // the reverse of the setSyncDB(false) done before saving.
                        for (DirectMessage message : messages) {
                            message.setSyncDB(true);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        // A failed write is only logged, and the messages keep their unsynced
                        // flag.
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {}
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);

                return null;
            }
        }.execute();
    }

    /**
     * Posted to the main looper so the store's synchronizeCommit and the loaded flag are both set
     * on the main thread, in that order.
     */
    public void onDatabaseLoaded() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable(){
            public void run() {
                DirectMessageStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }

    @Override
    public boolean isReady() {
        // Readiness is the same as isLoadedFromDB, which is always true.
        return isLoadedFromDB();
    }
}
