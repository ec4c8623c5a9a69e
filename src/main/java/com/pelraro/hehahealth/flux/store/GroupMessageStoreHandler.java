/*
 * Applies group-message actions to the in-memory GroupMessageStore singleton, commits it, and
 * mirrors changed messages into Realm through the queue returned by DBFactory. Reads post a
 * Runnable to the main looper, build a Realm query and queue a SELECT item. The item's listener
 * then turns each row into a GroupMessage with RealmParser and feeds it into the store before one
 * commit. Writes go through saveGroupMessage, which converts messages to Realm models on an
 * AsyncTask background thread and queues an UPDATE. A successful update marks the messages as
 * synced. The message-list loads set the store's loading flag before querying, and the listener's
 * finish callback clears it.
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
import com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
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

public class GroupMessageStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {

    /**
     * Lazily created singleton; the synchronized accessor keeps concurrent first calls from
     * building two handlers.
     */
    private static GroupMessageStoreHandler _instance;
    public static synchronized GroupMessageStoreHandler instance() {
        if (_instance == null) {
            _instance = new GroupMessageStoreHandler();
        }
        return _instance;
    }

    /**
     * Returns false only for action types missing from the switch. A listed type whose payload is
     * absent still returns true. forceUpdate is not read.
     */
    @Override
    public boolean processAction(Action action, boolean forceUpdate) {
        boolean handled = true;
        switch (action.actionType()) {
            case RECEIVE_GROUP_MESSAGE:
                if (action.hasPayload(Payload.GroupMessage)) {
                    GroupMessage message = action.getPayload(Payload.GroupMessage);
                    // Marked unsynced here; only the success callback queued by saveGroupMessage
                    // sets it back to true.
                    message.setSyncDB(false);
                    // to check if the message already exist
                    GroupMessage oldMessage = GroupMessageStore.instance().getMessageCopy(message.getGroupJid(), message.getUUID());

                    // Falls back to a copy supplied with the action when the store has no message
                    // with this UUID in this group.
                    if (oldMessage == null && action.hasPayload(Payload.OldMessageInDb)) {
                        oldMessage = action.getPayload(Payload.OldMessageInDb);
                    }

                    // The UUID is the default database id, and a known older copy overrides it so
                    // the save targets the same record. For example, a new UUID "u1" whose stored
                    // copy has appDbId "a7" is saved as "a7".
                    message.setAppDbId(message.getUUID());
                    if (oldMessage != null) {
                        message.setAppDbId(oldMessage.getAppDbId());
                        // if we had saved the local path, duplicate it in the new message object
                        message.setImageLocalPath(oldMessage.getImageLocalPath());
                        message.setShowInRecentLast(oldMessage.isShowInRecentLast());
                        // Removal is sticky: a re-received copy of a removed message stays
                        // removed, and a false never clears the flag.
                        if (oldMessage.isRemoved()) {
                            message.setRemoved(true);
                        }
                    }
                    // The store is updated and committed before the asynchronous save, so
                    // observers see the message before it reaches Realm.
                    GroupMessageStore.instance().addOrUpdateMessage(message);
                    GroupMessageStore.instance().commit();

                    saveGroupMessage(message);
                }
                break;
            case CHECK_HAS_RECEIVED_NEW_GROUP_MESSAGE:
                if (action.hasPayload(Payload.GroupMessage)) {
                    final GroupMessage msg = action.getPayload(Payload.GroupMessage);
                    // check id if received MessageId array contains Message Id
                    if (GroupChatListStore.instance().isNewReceivedMessageIdContains(msg.getUUID())) {
                        GroupChat chat =  GroupChatListStore.instance().getChatByXmppId(msg.getGroupJid());

                        if (chat != null) {
                            switch (msg.getType()) {
                                // Type 3 only raises the reload flag when the message belongs to
                                // the chat whose JID the store holds as current.
                                case 3:
                                    if (GroupMessageStore.instance().getCurrentJID().equals(chat.getXmppId())) {
                                        GroupMessageStore.instance().setChatRoomNeedToReloadBattle(true);
                                        GroupMessageStore.instance().commit();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                break;
            case UPDATE_GROUP_CHAT_BATTLE_NEED_RELOAD:
                if (action.hasPayload(Payload.BattleNeedUpdate)) {
                    boolean needUpdate = action.getPayload(Payload.BattleNeedUpdate);
                    // Unlike most cases here, no commit follows, so the new flag is published by
                    // the next commit from elsewhere.
                    GroupMessageStore.instance().setChatRoomNeedToReloadBattle(needUpdate);
                }
                break;
            case REMOVE_GROUP_MESSAGE:
                if (action.hasPayload(Payload.GroupMessage)) {
                    GroupMessage message = action.getPayload(Payload.GroupMessage);
                    // Removal is stored as a flag on the record, with the UUID as its id, rather
                    // than deleting the row.
                    message.setRemoved(true);
                    message.setSyncDB(false);
                    message.setAppDbId(message.getUUID());
                    GroupMessageStore.instance().removeMessage(message);
                    GroupMessageStore.instance().commit();
                    saveGroupMessage(message);
                }
                break;
            case UPDATE_GROUP_MESSAGE_JID:
                if (action.hasPayload(Payload.GroupMessageJID)) {
                    String jid = action.getPayload(Payload.GroupMessageJID);
                    GroupMessageStore.instance().setCurrentJID(jid);
                    GroupMessageStore.instance().commit();
                }
                break;
            case CLEAR_GROUP_MESSAGE_LAST_LOADED:
                if (_context != null) {
                    GroupMessageStore.instance().setLastLoadedMessage(null);
                }
                break;
            case REMOVE_LATEST_GROUP_MESSAGE:
                if (action.hasPayload(Payload.ChatRoomId)) {
                    String chatRoomId = action.getPayload(Payload.ChatRoomId);
                    // The store returns the message it took out of the latest set, or null. Only a
                    // non-null result is written back to Realm.
                    GroupMessage msg = GroupMessageStore.instance().removeLatestMessage(chatRoomId);
                    GroupMessageStore.instance().commit();
                    if (msg != null) {
                        saveGroupMessage(msg);
                    }
                }
                break;
            case UPDATE_LATEST_GROUP_MESSAGE:
                if (action.hasPayload(Payload.GroupMessage)) {
                    GroupMessage message = action.getPayload(Payload.GroupMessage);
                    // The message that was latest before this update is returned and saved too, so
                    // both records are rewritten.
                    GroupMessage oldLatestMessage = GroupMessageStore.instance().updateLatestMessages(message);
                    GroupMessageStore.instance().commit();
                    if (oldLatestMessage != null) {
                        saveGroupMessage(oldLatestMessage);
                    }
                    saveGroupMessage(message);
                }
                break;
            case DB_CALL_GROUP_MESSAGES_GET:
                if (_context != null) {
                    // The loading flag is committed before the query is posted. The listener's
                    // onProcessFinished clears it after success or failure.
                    GroupMessageStore.instance().setLoading(true);
                    GroupMessageStore.instance().commit();


                    // With a JID, a cutoff time and a limit, one page is loaded. With only a JID,
                    // every message of that group is loaded.
                    if (action.hasPayload(Payload.GroupMessageJID) && action.hasPayload(Payload.TimeStampBefore) &&
                            action.hasPayload(Payload.LoadingLimit)) {
                        getMessagesDBRecord(action.getPayload(Payload.GroupMessageJID),
                                action.getPayload(Payload.TimeStampBefore),
                                action.getPayload(Payload.LoadingLimit));
                    } else if (action.hasPayload(Payload.GroupMessageJID)) {
                        getMessagesDBRecord(action.getPayload(Payload.GroupMessageJID));
                    }

                }
                break;
            case DB_CALL_GROUP_LATEST_MESSAGES_GET:
                if (_context != null) {
                    getLatestMessagesDBRecord();
                }
                break;
            case RESET_STORE:
                // Resets only when the payload is present and true.
                if (action.hasPayload(ActionPayload.ResetStore) && action.getPayload(ActionPayload.ResetStore)) {
                    GroupMessageStore.instance().reset();
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Clears the uploading flag and decodes type 99 messages before storing. Removed messages are
     * skipped entirely. Each stored message becomes the last loaded one, so after a batch it is
     * the last one iterated. In a descending page that is the oldest message.
     */
    private void storeMessage(GroupMessage message) {
        message.setUploading(false);
        if (message.getType() == 99) {
            new XMPPMessageDecoder().decode(message);
        }
        if (!message.isRemoved()) {
            GroupMessageStore.instance().addOrUpdateMessage(message);

            if (message.isShowInRecentLast()){
                GroupMessageStore.instance().updateLatestMessages(message);
            }

            GroupMessageStore.instance().setLastLoadedMessage(message);
        }
    }

    /**
     * Rows that fail to parse are printed and skipped, and the rest still load. The store commits
     * once per non-empty batch; an empty result commits nothing.
     */
    private void handleLoadedMessages(List<GroupMessageDBModel> result) {
        if (result.size() > 0) {
            // This instance only supplies the parser; each loop pass replaces msg with the parsed
            // row.
            GroupMessage msg = new GroupMessage();
            RealmParser parser = msg.getRealmParser();
            for (GroupMessageDBModel dbModel : result) {
                try {
                    msg = (GroupMessage)parser.fromDBModel(dbModel);
                    storeMessage(msg);
                } catch (IllegalAccessException | NoSuchMethodException | NoSuchFieldException | InstantiationException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            GroupMessageStore.instance().commit();
        }
    }

    /**
     * Returns true unconditionally, and isReady relies on it.
     */
    @Override
    public boolean isLoadedFromDB() {
        return true;
    }

    /**
     * Both queue-item getters return new empty lists, so this handler contributes no read or save
     * items through them.
     */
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

    /**
     * The Realm instance is opened inside the Runnable on the main thread and attached to the
     * queue item, so the queued SELECT runs against it.
     */
    private void getMessagesDBRecord(final String groupJid) {
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Realm realm = Realm.getDefaultInstance();
                RealmQuery query = realm.where(GroupMessageDBModel.class).equalTo("groupJid", groupJid);
                final DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        RealmResults<GroupMessageDBModel> selectedResult = (RealmResults<GroupMessageDBModel>) returnObject;
                        handleLoadedMessages(selectedResult);

                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                        GroupMessageStore.instance().setLoading(false);
                        GroupMessageStore.instance().commit();
                    }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        });

    }

    /**
     * Selects the group's rows with timeStamp at or before the cutoff, then keeps the newest
     * maxAmount of them.
     */
    private void getMessagesDBRecord(final String groupJid, final Date before, final int maxAmount) {
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Realm realm = Realm.getDefaultInstance();
                RealmQuery query = realm.where(GroupMessageDBModel.class).
                        equalTo("groupJid", groupJid).
                        lessThanOrEqualTo("timeStamp", before);
                final DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        RealmResults<GroupMessageDBModel> selectedResult = (RealmResults<GroupMessageDBModel>) returnObject;
                        // Sorted newest first and cut to the limit. For example, 30 matching rows
                        // with maxAmount 20 give the 20 newest; 5 rows give all 5.
                        List<GroupMessageDBModel> firstAmount = selectedResult.sort("timeStamp", Sort.DESCENDING).subList(0, Math.min(maxAmount, selectedResult.size()));
                        handleLoadedMessages(firstAmount);
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                        GroupMessageStore.instance().setLoading(false);
                        GroupMessageStore.instance().commit();
                    }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        });

    }


    /**
     * Loads every row flagged showInRecentLast, across all groups. The loading flag is not touched
     * here.
     */
    private void getLatestMessagesDBRecord() {
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Realm realm = Realm.getDefaultInstance();
                RealmQuery query = realm.where(GroupMessageDBModel.class).equalTo("showInRecentLast", true);

                final DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        RealmResults<GroupMessageDBModel> selectedResult = (RealmResults<GroupMessageDBModel>) returnObject;

                        if (selectedResult.size() > 0) {
                            GroupMessage msg = new GroupMessage();
                            RealmParser parser = msg.getRealmParser();
                            for (GroupMessageDBModel dbModel : selectedResult) {
                                try {
                                    msg = (GroupMessage) parser.fromDBModel(dbModel);
                                    if (msg.getType() == 99) {
                                        new XMPPMessageDecoder().decode(msg);
                                    }
                                    // Only entries still flagged, not removed and successful
                                    // become latest messages; the others are parsed but dropped.
                                    if (msg.isShowInRecentLast() && !msg.isRemoved() && msg.isSuccess()) {
                                        GroupMessageStore.instance().updateLatestMessages(msg);
                                    }

                                } catch (IllegalAccessException | NoSuchMethodException | NoSuchFieldException | InstantiationException | InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            }
                            GroupMessageStore.instance().commit();
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                        // Only a failure clears the synced flag; success does not set it here.
                        GroupMessageStore.instance().setLatestMessagesSyncedDB(false);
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
     * Wraps one message in a list so single and batch saves share one path.
     */
    private void saveGroupMessage(final GroupMessage message) {
        ArrayList<GroupMessage> messages = new ArrayList<>();
        messages.add(message);
        saveGroupMessage(messages);
    }

    private void saveGroupMessage(final ArrayList<GroupMessage> messages) {

        // Model conversion runs off the calling thread. A message that fails to convert is printed
        // and left out of the update, which is queued even if the list ends up empty.
        AsyncTask readyTask = new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                ArrayList<RealmModel> dbModels = new ArrayList<>();
                for (GroupMessage message : messages) {
                    try {
                        dbModels.add(message.toRealmDBModel());

                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | InstantiationException | NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                }

                // update DB
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        // Success marks every message of the batch as synced.
                        for (GroupMessage message : messages) {
                            message.setSyncDB(true);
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
        };
        readyTask.execute();
    }

    private boolean _loadedFromDB = false;
    /**
     * Posts to the process-wide main looper, so it works even when no context has been set.
     * synchronizeCommit runs before _loadedFromDB becomes true.
     */
    public void onDatabaseLoaded() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                GroupMessageStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }

    /**
     * Readiness is the same value isLoadedFromDB returns.
     */
    @Override
    public boolean isReady() {
        return isLoadedFromDB();
    }
}
