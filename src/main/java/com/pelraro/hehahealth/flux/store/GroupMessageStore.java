/*
 * Holds group chat messages in memory as a singleton, indexed by group JID and then by message
 * UUID, plus one latest message per group. Public readers receive HehaCloner deep clones that are
 * rebuilt whenever a modified flag is set. History is requested by dispatching DB actions that
 * carry a timestamp cutoff and a page limit of 50. The latest-message map is requested from the DB
 * once, on the first read. Removing a message only marks it removed, and sorted reads strip such
 * messages from the map they are given. Updates to the latest message also write showInRecentLast
 * back into the stored message.
 */
package com.pelraro.hehahealth.flux.store;

import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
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

public class GroupMessageStore extends Store {

    private static GroupMessageStore _instance = null;

    private String currentJID = "";
    private boolean chatRoomNeedToReloadBattle;
    private boolean loading = false;
    /**
     * Sent as the LoadingLimit payload with every history request.
     */
    private final int loadingLimit = 50;
    // for loading message from database
    private GroupMessage lastLoadedMessage = null;
    /**
     * Outer key is the group JID, inner key the message UUID; messagesCopy is the deep clone built
     * from messages.
     */
    private HashMap<String, HashMap<String, GroupMessage>> messages,messagesCopy;
    private boolean isMessagesModified = true;
    /**
     * One entry per group JID, holding the message shown as that group's latest.
     */
    private HashMap<String, GroupMessage> latestMessages ,latestMessagesCopy ;
    /**
     * Set true as soon as the DB request is dispatched, not when data returns, so only one request
     * goes out until reset or setLatestMessagesSyncedDB(false).
     */
    private boolean latestMessagesSyncedDB ;
    private boolean isLatestMessagesModified = true;
    /**
     * JIDs of groups whose messages are marked as synced with the DB; setMessagesSyncedDB keeps
     * each JID at most once.
     */
    private ArrayList<String> messagesSyncedDB;


    private GroupMessageStore() {

        this.reset();
    }

    /**
     * Synchronized on the class so concurrent first calls cannot create two instances.
     */
    synchronized
    public static GroupMessageStore instance() {
        if(_instance==null)
            _instance = new GroupMessageStore();
        return _instance;
    }

    public String getStoreName() {
        return GroupMessageStore.class.getSimpleName();
    }


    /**
     * The copies are not touched here; the modified flags make the copies rebuild on the next
     * read.
     */
    public void reset() {
        currentJID = "";
        chatRoomNeedToReloadBattle = false;
        loading = false;
        lastLoadedMessage = null;
        messages = new HashMap<String, HashMap<String, GroupMessage>>();
        messagesSyncedDB = new ArrayList<String>();
        latestMessages = new HashMap<String, GroupMessage>();
        latestMessagesSyncedDB = false;
        isMessagesModified = true;
        isLatestMessagesModified = true;

    }

    /**
     * If cloning fails because the map changed during iteration, the failure is logged and the
     * clone is tried again until it succeeds.
     */
    private void updateMessagesCopyIfNeeded(){
        // Loops until a clone completes without a ConcurrentModificationException.
        while(GroupMessageStore.this.isMessagesModified) {
            try {
                GroupMessageStore.this.messagesCopy = new HehaCloner().deepClone(GroupMessageStore.this.messages);
                GroupMessageStore.this.isMessagesModified = false;
            }catch (ConcurrentModificationException ex){
                Crashlytics.logException(ex);
            }
        }
    }

    /**
     * Removes entries marked removed from the given map in place. When given an inner map of
     * messagesCopy it edits the cached clone; when given a live map, as loadMoreHistoryFromDb
     * does, removed messages leave the store itself. Null comes back as null.
     */
    private HashMap<String, GroupMessage> filterRemovedMessage(HashMap<String, GroupMessage> messages) {
        if (messages != null) {
            Iterator<Map.Entry<String, GroupMessage>> iter = messages.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, GroupMessage> entry = iter.next();
                GroupMessage message = entry.getValue();
                if (message.isRemoved()) {
                    iter.remove();
                }
            }
        }else{
            messages = null;
        }
        return messages;
    }

    void setMessagesSyncedDB(String groupJid, boolean messagesSyncedDB) {
        if (messagesSyncedDB && !this.messagesSyncedDB.contains(groupJid)) {
            this.messagesSyncedDB.add(groupJid);
        } else if (!messagesSyncedDB && this.messagesSyncedDB.contains(groupJid)) {
            this.messagesSyncedDB.remove(groupJid);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return this.loading;
    }

    void setLastLoadedMessage(GroupMessage message) {
        this.lastLoadedMessage = message;
    }


    /**
     * Sorts oldest first by the message Date timestamp; a null map yields an empty list.
     */
    private ArrayList<GroupMessage> getSortedMessages(HashMap<String,GroupMessage> messages){
        HashMap<String, GroupMessage> aMessages = this.filterRemovedMessage(messages);
        ArrayList<GroupMessage> messageList = new ArrayList<>();

        if(aMessages!=null) {
            synchronized (aMessages) {
                messageList.addAll(aMessages.values());
            }
        }
        Collections.sort(messageList, new Comparator<GroupMessage>() {
            @Override
            public int compare(GroupMessage m1, GroupMessage m2) {
                return m1.getTimeStamp().compareTo(m2.getTimeStamp());
            }
        });
        return messageList;
    }

    /**
     * The clone is refreshed first, so the sort and the removed-message filter work on an
     * up-to-date copy.
     */
    public ArrayList<GroupMessage> getSortedMessagesCopy(String jid) {
        this.updateMessagesCopyIfNeeded();
        return this.getSortedMessages(this.messagesCopy.get(jid));
    }

    /**
     * Returns null when the group has no messages or the UUID is absent.
     */
    public GroupMessage getMessageCopy(String jid, String uuid){
        this.updateMessagesCopyIfNeeded();
        return (this.messagesCopy.get(jid) != null ? this.messagesCopy.get(jid).get(uuid) : null);
    }

    public void loadLatestHistoryFromDb(String groupJid) {

        Action action = new Action(Action.ActionType.DB_CALL_GROUP_MESSAGES_GET);
        action.addPayload(Payload.GroupMessageJID, groupJid);
        // The cutoff is the current time, so this asks for the newest page of up to 50 messages.
        action.addPayload(Payload.TimeStampBefore, new Date());
        action.addPayload(Payload.LoadingLimit, this.loadingLimit);
        Dispatcher.instance().dispatch(action);

    }

    /**
     * The cutoff is the oldest held message's timestamp: if the oldest held message is at 10:00,
     * the request asks for messages before 10:00. With no messages held it falls back to now.
     */
    public void loadMoreHistoryFromDb(String groupJid) {

        ArrayList<GroupMessage> messageList = this.getSortedMessages(this.messages.get(groupJid));
        Date before = new Date();

        if (messageList.size() > 0) {
            before = messageList.get(0).getTimeStamp();
        }

        Action action = new Action(Action.ActionType.DB_CALL_GROUP_MESSAGES_GET);
        action.addPayload(Payload.GroupMessageJID, groupJid);
        action.addPayload(Payload.TimeStampBefore, before);
        action.addPayload(Payload.LoadingLimit, this.loadingLimit);
        Dispatcher.instance().dispatch(action);

    }

    /**
     * The inner map is created on a group's first message; a second message with the same UUID
     * replaces the first.
     */
    void addOrUpdateMessage(GroupMessage message) {
        String key= message.getGroupJid();
        if (this.messages.containsKey(key) == false) {
            this.messages.put(key, new HashMap<String, GroupMessage>());
        }
        HashMap<String, GroupMessage> list = this.messages.get(key);

        list.put(message.getUUID(), message);
        this.isMessagesModified = true;
    }
    /**
     * Soft delete: the message is marked and stored, then the latest entry is recomputed from the
     * sorted clone, which leaves out removed messages. With messages at 9:00 and 10:00, removing
     * the 10:00 one makes the 9:00 one latest; removing the only message drops the group's latest
     * entry.
     */
    public void removeMessage(GroupMessage message) {
        message.setRemoved(true);
        this.addOrUpdateMessage(message);

        ArrayList<GroupMessage> list = this.getSortedMessagesCopy(message.getGroupJid());
        if (!list.isEmpty()) {
            updateLatestMessages(list.get(list.size() - 1));
        } else
            removeLatestMessage(message.getGroupJid());
    }

    /**
     * Copies the flag onto the stored message with the same UUID, then stores latestMessage itself
     * under that UUID.
     */
    private void updateMessageShowInRecentLast(GroupMessage latestMessage) {
        if (this.messages.containsKey(latestMessage.getGroupJid())) {
            GroupMessage msg = this.messages.get(latestMessage.getGroupJid()).get(latestMessage.getUUID());
            if (msg != null) {
                msg.setShowInRecentLast(latestMessage.isShowInRecentLast());
                this.isMessagesModified = true;
            }
        }
        this.addOrUpdateMessage(latestMessage);
    }

    private void updateLatestMessagesCopyIfNeeded(){
        while(GroupMessageStore.this.isLatestMessagesModified) {
            try {
                GroupMessageStore.this.latestMessagesCopy = new HehaCloner().deepClone(GroupMessageStore.this.latestMessages);
                GroupMessageStore.this.isLatestMessagesModified = false;
            }catch (ConcurrentModificationException ex){
                Crashlytics.logException(ex);
            }
        }
    }

    /**
     * The synced flag is set before dispatching, so a handler that reads latest messages again
     * sees no need to reload.
     */
    private void loadLatestMessageIfNeeded() {
        if (this.isLatestMessagesNeedToLoad()) {
            this.latestMessagesSyncedDB = true;
            Action action = new Action(Action.ActionType.DB_CALL_GROUP_LATEST_MESSAGES_GET);
            Dispatcher.instance().dispatch(action);
        }
    }

    private boolean isLatestMessagesNeedToLoad() {
        return this.latestMessagesSyncedDB ? false : true;
    }

    void setLatestMessagesSyncedDB(boolean latestMessagesSync){
        this.latestMessagesSyncedDB = latestMessagesSync;
    }

    /**
     * Returns the values view of the current clone; a later reclone replaces the map, so the view
     * keeps showing the old clone.
     */
    public synchronized Collection<GroupMessage> getLatestMessagesValueCopy() {
        this.loadLatestMessageIfNeeded();
        updateLatestMessagesCopyIfNeeded();
        return this.latestMessagesCopy.values();
    }


    public synchronized GroupMessage getLatestMessageCopy(String chatId) {
        this.loadLatestMessageIfNeeded();
        updateLatestMessagesCopyIfNeeded();
        return this.latestMessagesCopy.get(chatId);
    }

    /**
     * Drops the group's latest entry, clears its showInRecentLast, carries over the removed mark
     * from the stored message, writes it back, refreshes the clone and returns the clone's
     * version. Returns null if the group had no latest entry.
     */
    GroupMessage removeLatestMessage(String chatId) {
        GroupMessage latestMessage = this.latestMessages.get(chatId);
        this.latestMessages.remove(chatId);
        this.isLatestMessagesModified = true;
        if (latestMessage != null) {
            latestMessage.setShowInRecentLast(false);
            GroupMessage stored = this.messages.containsKey(latestMessage.getGroupJid()) ? this.messages.get(latestMessage.getGroupJid()).get(latestMessage.getUUID()) : null;
            if (stored != null && stored.isRemoved())
                latestMessage.setRemoved(true);
            updateMessageShowInRecentLast(latestMessage);
            updateMessagesCopyIfNeeded();
            // updateMessageShowInRecentLast has just stored this message, so the refreshed clone
            // holds the group's inner map.
            return this.messagesCopy.get(latestMessage.getGroupJid()).get(latestMessage.getUUID());
        } else
            return null;
    }

    /**
     * Messages not marked successful are ignored and give null. Otherwise the previous latest is
     * demoted, its app db id passed to the new message, and the new message stored as latest and
     * in the group's messages. The return value is the previous latest, or null if there was none.
     */
    GroupMessage updateLatestMessages(GroupMessage message) {
        if (!message.isSuccess()) {
            return null;
        } else {
            GroupMessage oldMessage = removeLatestMessage(message.getGroupJid());
            if (oldMessage != null)
                message.setAppDbId(oldMessage.getAppDbId());
            this.latestMessages.put(message.getGroupJid(), message);
            this.isLatestMessagesModified = true;
            if (message != null)
                updateMessageShowInRecentLast(message);
            return oldMessage;
        }
    }


    public void setCurrentJID(String currentJID) {
        this.currentJID = currentJID;
    }

    public String getCurrentJID() {
        return this.currentJID;
    }


    //battle part
    public boolean isChatRoomNeedToReloadBattle() {
        return this.chatRoomNeedToReloadBattle;
    }

    public void setChatRoomNeedToReloadBattle(
            boolean chatRoomNeedToReloadBattle) {
        this.chatRoomNeedToReloadBattle = chatRoomNeedToReloadBattle;
    }


}
