/*
 * Holds direct-message state for a singleton store: every conversation's message history, keyed by
 * jid and then by message UUID, and the newest message of each conversation. Public readers get
 * copies made with HehaCloner, never the live maps. Each mutator sets a modified flag, and the
 * next read re-clones only when that flag is set. History and latest-message loads are requested
 * by dispatching DB actions through the Dispatcher. Other code in the package feeds the results
 * back through the package-private setters and adders.
 */
package com.pelraro.hehahealth.flux.store;

import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectMessageStore extends Store {
    /**
     * Created lazily by instance() and then shared by every caller.
     */
    private static DirectMessageStore _instance;
    private String currentJID = "";
    private boolean chatRoomNeedToReloadBattle;

    // for messages history table
    private HashMap<String, HashMap<String, DirectMessage>> messages; // [jid] [messageId] [DirectMessage]
    /**
     * Jids whose history is marked as synced with the database; setMessagesSyncedDB keeps each jid
     * in it at most once.
     */
    private ArrayList<String> messagesSyncedDB;

    private boolean loading = false;
    /**
     * Upper bound on how many messages one history request asks the database for.
     */
    private final int loadingLimit = 50;
    private DirectMessage lastLoadedMessage = null;

    // latest message per conversation
    private HashMap<String, DirectMessage> latestMessages;

    /**
     * Private so instance() is the only way to obtain the store; reset() sets up every collection
     * and flag.
     */
    private DirectMessageStore() {
        reset();
    }

    public static synchronized DirectMessageStore instance() {
        if (_instance == null) {
            _instance = new DirectMessageStore();
        }
        return _instance;
    }

    @Override
    public String getStoreName() {
        return DirectMessageStore.class.getSimpleName();
    }

    @Override
    public void reset() {
        currentJID = "";
        chatRoomNeedToReloadBattle = false;

        loading = false;
        lastLoadedMessage = null;

        messages = new HashMap<>();
        messagesSyncedDB = new ArrayList<>();
        latestMessages = new HashMap<>();
        latestMessagesSyncedDB = false;

        isMessagesModified = true;
        isLatestMessagesModified = true;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();

        JSONObject messagesJsonObject = new JSONObject();
        for (String UUID : messages.keySet()) {
            messagesJsonObject.put(UUID, messages.get(UUID).toString());
        }
        json.put("messages", messagesJsonObject);

        JSONObject latestMessagesJsonObject = new JSONObject();
        for (String UUID : latestMessages.keySet()) {
            latestMessagesJsonObject.put(UUID, latestMessages.get(UUID).toString());
        }
        json.put("latestMessages", latestMessagesJsonObject);

        return json;
    }

    /* ******************** History messages ********************/
    private HashMap<String, HashMap<String, DirectMessage>> messagesCopy = null;
    /**
     * Starts true so the first read builds messagesCopy; every write to messages sets it again.
     */
    private boolean isMessagesModified = true;

    /**
     * If cloning throws ConcurrentModificationException, the flag stays true and the previous copy
     * is kept. The next read then tries again. Before any successful clone, messagesCopy is null.
     */
    private void updateMessagesCopyIfNeeded() {
        if (isMessagesModified) {
            try {
                messagesCopy = new HehaCloner().deepClone(messages);
                isMessagesModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
    }

    /**
     * Deletes entries flagged as removed from the given map itself, not from a new one. Given a
     * live map from messages, it therefore drops those messages from the store. Given a null map,
     * it returns null.
     */
    private HashMap<String, DirectMessage> filterRemovedMessage(HashMap<String, DirectMessage> messages) {
        if (messages != null) {
            Iterator<Map.Entry<String, DirectMessage>> it = messages.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, DirectMessage> item = it.next();
                DirectMessage message = item.getValue();
                if (message.isRemoved()) {
                    it.remove();
                }
            }
        } else {
            messages = null;
        }
        return messages;
    }

    void setMessagesSyncedDB(String jid, boolean isSynced) {
        if (isSynced && !messagesSyncedDB.contains(jid)) {
            messagesSyncedDB.add(jid);
        } else if (!isSynced && messagesSyncedDB.contains(jid)) {
            messagesSyncedDB.remove(jid);
        }
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public boolean isLoading() {
        return loading;
    }

    void setLastLoadedMessage(DirectMessage message) {
        lastLoadedMessage = message;
    }

    /**
     * Returns an empty list for a null map. Otherwise it returns the non-removed messages in
     * ascending timestamp order, oldest first and newest last, which the callers rely on.
     */
    private ArrayList<DirectMessage> getSortedMessages(HashMap<String, DirectMessage> _messages) {
        HashMap<String, DirectMessage> hashMap = filterRemovedMessage(_messages);
        ArrayList<DirectMessage> sorted = new ArrayList<>();
        if (hashMap != null) {
            synchronized (hashMap) {
                sorted.addAll(hashMap.values());
            }
        }

        Collections.sort(sorted, new Comparator<DirectMessage>() {
            @Override
            public int compare(DirectMessage m1, DirectMessage m2) {
                return m1.getTimeStamp().compareTo(m2.getTimeStamp());
            }
        });

        return sorted;
    }

    public void loadLatestHistoryFromDb(String jid) {
        // Asks the database for up to loadingLimit messages of this jid dated before the present
        // moment, which gives the newest page of history.
        Action action = new Action(Action.ActionType.DB_CALL_DIRECT_MESSAGES_GET);
        action.addPayload(Payload.DirectMessageJID, jid);
        action.addPayload(Payload.TimeStampBefore, new Date());
        action.addPayload(Payload.LoadingLimit, loadingLimit);
        Dispatcher.instance().dispatch(action);
    }

    public void loadMoreHistoryFromDb(String jid) {
        // Finds the oldest message held for this jid so the next page starts just before it. For
        // example, if the oldest stored message is from 10:00, the action requests up to 50
        // messages older than 10:00. With nothing stored, the bound falls back to now, the same as
        // loadLatestHistoryFromDb.
        ArrayList<DirectMessage> sortedMessages = getSortedMessages(messages.get(jid));
        Date before = new Date();
        if (sortedMessages.size() > 0) {
            before = sortedMessages.get(0).getTimeStamp();
        }

        Action action = new Action(Action.ActionType.DB_CALL_DIRECT_MESSAGES_GET);
        action.addPayload(Payload.DirectMessageJID, jid);
        action.addPayload(Payload.TimeStampBefore, before);
        action.addPayload(Payload.LoadingLimit, loadingLimit);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Reads from the cloned map, so removed entries are filtered out of the copy only and the live
     * history is untouched.
     */
    public ArrayList<DirectMessage> getSortedMessagesCopy(String jid) {
        updateMessagesCopyIfNeeded();
        return getSortedMessages(messagesCopy.get(jid));
    }

    public DirectMessage getMessageCopy(String jid, String uuid) {
        updateMessagesCopyIfNeeded();
        return messagesCopy.get(jid) != null ? messagesCopy.get(jid).get(uuid) : null;
    }

    /**
     * Inserting a message with an existing UUID replaces the earlier one. That is how
     * removeMessage records a removal.
     */
    void addMessage(DirectMessage message) {
        String key = message.getJid();
        if (!messages.containsKey(key)) {
            messages.put(key, new HashMap<String, DirectMessage>());
        }
        HashMap<String, DirectMessage> list = messages.get(key);
        list.put(message.getUUID(), message);
        isMessagesModified = true;
    }

    public void removeMessage(DirectMessage message) {
        // The message is kept but flagged removed, so sorted reads skip it from then on.
        message.setRemoved(true);
        addMessage(message);

        // This is a sorted copy without the removed message, so its last element is the
        // conversation's newest remaining message.
        ArrayList<DirectMessage> messages = getSortedMessagesCopy(message.getJid());
        if (!messages.isEmpty()) {
            // The live instance with the same UUID is passed, not the copy, so the flag set by
            // updateLatestMessages lands on stored data. That update is skipped if the message is
            // not successful.
            updateLatestMessages(this.messages.get(message.getJid()).get(messages.get(messages.size() - 1).getUUID()));
        } else {
            // No messages are left in the conversation, so it loses its latest-message entry.
            removeLatestMessage(message.getJid());
        }
    }

    /* ******************** Latest messages ********************/
    private HashMap<String, DirectMessage> latestMessagesCopy = null;
    /**
     * Set to true before the load action is dispatched, so the latest-messages DB request goes out
     * only once until setLatestMessagesSyncedDB(false) or reset() clears it.
     */
    private boolean latestMessagesSyncedDB = false;
    private boolean isLatestMessagesModified = true;

    private void updateLatestMessagesCopyIfNeeded() {
        if (isLatestMessagesModified) {
            try {
                latestMessagesCopy = new HehaCloner().deepClone(latestMessages);
                isLatestMessagesModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
    }

    private void loadLatestMessageIfNeeded() {
        if (isLatestMessagesNeedToLoad()) {
            latestMessagesSyncedDB = true;
            Action action = new Action(Action.ActionType.DB_CALL_DIRECT_LATEST_MESSAGES_GET);
            Dispatcher.instance().dispatch(action);
        }
    }

    private boolean isLatestMessagesNeedToLoad() {
        return !latestMessagesSyncedDB;
    }

    void setLatestMessagesSyncedDB(boolean latestMessagesSyncedDB) {
        this.latestMessagesSyncedDB = latestMessagesSyncedDB;
    }

    /**
     * The first call dispatches the database load, then returns the values of the current copy.
     * Because the store copy is returned, those values can be empty until loaded data arrives and
     * the copy is rebuilt.
     */
    public synchronized Collection<DirectMessage> getLatestMessagesValuesCopy() {
        loadLatestMessageIfNeeded();
        updateLatestMessagesCopyIfNeeded();
        return latestMessagesCopy.values();
    }

    public synchronized DirectMessage getLatestMessageCopy(String jid) {
        loadLatestMessageIfNeeded();
        updateLatestMessagesCopyIfNeeded();
        return latestMessagesCopy.get(jid);
    }

    /**
     * Drops the jid's latest entry and clears the showInRecentLast flag on the matching stored
     * history message. It returns a fresh copy of that message, or null if it has no history
     * entry.
     */
    DirectMessage removeLatestMessage(String jid) {
        DirectMessage latestMessage = latestMessages.get(jid);

        latestMessages.remove(jid);
        isLatestMessagesModified = true;

        DirectMessage msg = null;
        if (latestMessage != null && messages.containsKey(jid)) {
            msg = messages.get(jid).get(latestMessage.getUUID());
        }

        DirectMessage message = null;
        if (msg != null) {
            msg.setShowInRecentLast(false);

            isMessagesModified = true;
            updateMessagesCopyIfNeeded();
            // The copy is rebuilt first so the returned message already shows the cleared flag.
            message = messagesCopy.get(msg.getJid()).get(msg.getUUID());
        }

        return message;
    }

    DirectMessage updateLatestMessages(DirectMessage message) {
        DirectMessage message1 = null;
        // Messages that are not successful never become a conversation's latest message; null is
        // returned and nothing changes.
        if (!message.isSuccess()) {
            return message1;
        }

        // The previous latest message is removed first, so its history entry loses the recent flag
        // before the new message takes its place.
        message1 = removeLatestMessage(message.getJid());
        message.setShowInRecentLast(true);
        latestMessages.put(message.getJid(), message);
        isLatestMessagesModified = true;
        return message1;
    }

    /* ******************** Status ********************/
    void setCurrentJID(String currentJID) {
        this.currentJID = currentJID;
    }

    public String getCurrentJID() {
        return this.currentJID;
    }

    public boolean isChatRoomNeedToReloadBattle() {
        return chatRoomNeedToReloadBattle;
    }

    public void setChatRoomNeedToReloadBattle(boolean chatRoomNeedToReloadBattle) {
        this.chatRoomNeedToReloadBattle = chatRoomNeedToReloadBattle;
    }

    /**
     * Builds a new message with fixed text each call, with both timestamps set to the moment of
     * the call.
     */
    public DirectMessage getLastOfficialMessage() {
        Date time = new Date();
        return new DirectMessage(
                "世衞將步行列為世界上最好的運動，若每日能步行最少一萬步，有助各項健康指數達標。",
                        "jkbsdgdsag",
                        "official@chat.example",
                        "user6@chat.example",
                        true,
                        time,
                        time,
                        0,
                        true,
                        true);
    }

    /**
     * Returns a one-element list built the same way as getLastOfficialMessage, not taken from the
     * stored history.
     */
    public ArrayList<DirectMessage> getOfficialMessages() {
        Date time = new Date();
        ArrayList<DirectMessage> list = new ArrayList<>();
        list.add(new DirectMessage(
                "世衞將步行列為世界上最好的運動，若每日能步行最少一萬步，有助各項健康指數達標。",
                "jkbsdgdsag",
                "official@chat.example",
                "user6@chat.example",
                true,
                time,
                time,
                0,
                true,
                true));
        return list;
    }
}
