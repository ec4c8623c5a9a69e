/*
 * Holds group chats in memory as a lazily created singleton: joined or known chats keyed by server
 * db id, plus "unknown" chats keyed by XMPP id that are built from incoming group messages before
 * the chat itself is held. Getters dispatch a DB or API action through the Dispatcher when data is
 * missing or a reload is forced, then return what the store holds at that point. Setters and
 * update methods merge incoming chats into the maps and keep each chat's app db id. Every write
 * raises a modified flag, so the Copy getters build a fresh HehaCloner deep clone on the next read
 * and otherwise reuse the cached clone.
 */
package com.pelraro.hehahealth.flux.store;

import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatListStore extends Store {

    /**
     * Created on first call to instance() and kept for the life of the process.
     */
    private static GroupChatListStore _instance = null;

    /**
     * Keyed by server db id: every put in this class uses getServerDbId() or the id given to
     * setChatList.
     */
    private HashMap<String, GroupChat> chatList = new HashMap<>();
    /**
     * Deep clone handed out by the public Copy getters; it is rebuilt only while
     * isChatListModified is true.
     */
    private HashMap<String, GroupChat> chatListCopy = new HashMap<>();
    /**
     * Starts true so the first Copy read builds a clone instead of returning the empty initial
     * map.
     */
    private boolean isChatListModified = true;
    private GroupChat createdChat;
    /**
     * A list rather than a set: addNewReceivedMessageId checks for duplicates itself, and every
     * lookup is a linear scan.
     */
    private List<String> newReceivedMessagesId;
    private boolean chatListSyncedFromServer;
    private List<String> chatInfoSyncedFromServerList;


    /**
     * Keyed by XMPP id (the group JID), unlike chatList.
     */
    private HashMap<String, GroupChat> unknownChatList = new HashMap<>();
    private HashMap<String, GroupChat> unknownChatListCopy = new HashMap<>();
    private boolean isUnknownChatListModified = true;

    private GroupChatListStore() {
        // Field values come from reset so a fresh store and a reset store start out the same.
        this.reset();
    }

    /**
     * Synchronized on the class so two threads racing on the first call cannot each create an
     * instance.
     */
    synchronized
    public static GroupChatListStore instance() {
        if(_instance==null)
            _instance = new GroupChatListStore();
        return _instance;
    }

    public String getStoreName() {
        return GroupChatListStore.class.getSimpleName();
    }

    @Override
    public JSONObject toJsonObject() throws JSONException, IllegalAccessException{
        JSONObject jsonObject = new JSONObject();
        JSONArray chatListJsonArray = new JSONArray();

        for (GroupChat chat : this.chatList.values()) {
            chatListJsonArray.put(chat.toJsonString());
        }

        jsonObject.put("chatList", chatListJsonArray);

        return jsonObject;
    }

    /**
     * The two clone maps are not replaced here; setting both flags to true makes the next Copy
     * read clone the new empty maps.
     */
    public void reset() {
        this.newReceivedMessagesId = new ArrayList<String>();
        this.chatList = new HashMap<>();
        this.unknownChatList = new HashMap<>();
        this.createdChat = null;
        this.isChatListModified = true;
        this.isUnknownChatListModified = true;
        this.chatListSyncedFromServer = false;
        this.chatInfoSyncedFromServerList = new ArrayList<>();
    }

    public boolean isNewReceivedMessageIdContains(String uuid) {
        return this.newReceivedMessagesId.contains(uuid);
    }

    public void addNewReceivedMessageId(String uuid) {
        if (!this.newReceivedMessagesId.contains(uuid))
            this.newReceivedMessagesId.add(uuid);
    }

    public void removeNewReceivedMessageId(String uuid) {
        this.newReceivedMessagesId.remove(uuid);
    }

    public void clearNewReceivedMessagesId() {
        this.newReceivedMessagesId.clear();
    }

    public boolean isChatListSyncedFromServer() {
        return chatListSyncedFromServer;
    }

    void setChatListSyncedFromServer(boolean chatListSyncedFromServer) {
        this.chatListSyncedFromServer = chatListSyncedFromServer;
    }

    public boolean hasChatInfoSyncedFromServerList(String groupId) {
        return chatInfoSyncedFromServerList.contains(groupId);
    }

    void addChatInfoSyncedFromServerList(String groupId) {
        if (!hasChatInfoSyncedFromServerList(groupId)) {
            chatInfoSyncedFromServerList.add(groupId);
        }
    }

    boolean hasChatListData() {
        return chatList.size() > 0 ? true : false;
    }

    boolean hasGroup(String groupID) {
        return chatList.get(groupID) != null ? true : false;
    }

    boolean hasGroupInfo(String groupID) {
        // hasGroup runs first so isHasDetailInfo() is never called on a null entry.
        return hasGroup(groupID) && chatList.get(groupID).isHasDetailInfo();
    }

    /**
     * True only when the id is in neither place: not marked as synced from the server and not held
     * with detail info. A chat that came in through the list, without details and never synced,
     * yields true.
     */
    boolean isChatInfoNeedToLoad(String id) {
        // if chat has info, no need to load anymore
        if (hasChatInfoSyncedFromServerList(id) || hasGroupInfo(id)) {
            return false;
        } else {
            // do not keep sync with DB / Server if there is already data recorded
            return true;
        }
    }

    /**
     * Any chat in the map counts as loaded, so one chat stored by setCreatedChat is enough to stop
     * a DB list load.
     */
    boolean isChatListNeedToLoad() {
        // if chat list has synced, no need to load anymore
        if (isChatListSyncedFromServer() || hasChatListData()) {
            return false;
        } else {
            // do not keep sync with DB / Server if there is already data recorded
            return true;
        }
    }

    /**
     * A forced reload dispatches the API action; otherwise the DB action goes out only when
     * isChatInfoNeedToLoad says so. In both cases the return value is the live object held now,
     * which is null if the chat isn't in the map yet.
     */
    GroupChat getChatInfoById(String id, boolean isForceReload) {
        if (isForceReload) {
            Action action = new Action(Action.ActionType.API_CALL_GROUP_INFO_GET);
            action.addPayload(Payload.GroupChatId, id);
            Dispatcher.instance().dispatch(action);
        } else if (isChatInfoNeedToLoad(id)) {
            Action action = new Action(Action.ActionType.DB_CALL_GROUP_GET);
            action.addPayload(Payload.GroupChatId, id);
            action.addPayload(Payload.NeedGroupInfo, true);
            Dispatcher.instance().dispatch(action);
        }

        return getChatById(id);
    }

    /**
     * Same dispatch rules as getChatInfoById, but the result comes from the cached clone, which
     * getChatByIdCopy rebuilds first if the list was modified.
     */
    public GroupChat getChatInfoByIdCopy(String id, boolean isForceReload) {
        if (isForceReload) {
            Action action = new Action(Action.ActionType.API_CALL_GROUP_INFO_GET);
            action.addPayload(Payload.GroupChatId, id);
            Dispatcher.instance().dispatch(action);
        } else if (isChatInfoNeedToLoad(id)) {
            Action action = new Action(Action.ActionType.DB_CALL_GROUP_GET);
            action.addPayload(Payload.GroupChatId, id);
            action.addPayload(Payload.NeedGroupInfo, true);
            Dispatcher.instance().dispatch(action);
        }

        return getChatByIdCopy(id);
    }

    /**
     * Returns the live map itself, so callers that change it change the store without raising
     * isChatListModified.
     */
    HashMap<String, GroupChat> getChatList(boolean isForceReload) {
        if (isForceReload) {
            Action action = new Action(Action.ActionType.API_CALL_GROUP_GET_LIST);
            Dispatcher.instance().dispatch(action);
        } else if (isChatListNeedToLoad()) {
            Action action = new Action(Action.ActionType.DB_CALL_GROUP_GET_LIST);
            Dispatcher.instance().dispatch(action);
        }

        return this.chatList;
    }

    /**
     * A forced reload always rebuilds the clone. If the clone fails because the map changed during
     * iteration, the failure is logged and the previous copy is returned; the flag is set again, so
     * the next call tries again.
     */
    public  HashMap<String, GroupChat> getChatListCopy(boolean isForceReload){
        if(this.isChatListModified || isForceReload) {
            try {
                // The flag is cleared before cloning, so a write that sets it again while the
                // clone runs is not lost and forces another clone on the next read.
                this.isChatListModified = false;
                // With isForceReload set, getChatList also dispatches the API list action before
                // the clone is taken.
                this.chatListCopy = new HehaCloner().deepClone(this.getChatList(isForceReload));
            } catch (ConcurrentModificationException ex) {
                this.isChatListModified = true;
                Crashlytics.logException(ex);
            }
        }
        return this.chatListCopy;
    }

    ArrayList<GroupChat> getChatListValues() {
        // A new list over the live values; the GroupChat objects are the store's own, not clones.
        return new ArrayList<>(getChatList(false).values());
    }

    public ArrayList<GroupChat> getChatListValuesCopy(){
        return new ArrayList<>(getChatListCopy(false).values());
    }

    /**
     * Reads the cached clone, so every caller gets the same GroupChat objects until the next
     * reclone.
     */
    public ArrayList<GroupChat> getParticipatingChats() {
        ArrayList<GroupChat> chats = new ArrayList<>();
        HashMap<String, GroupChat> chatList = getChatListCopy(false);
        synchronized (chatList) {
            for (GroupChat chat : chatList.values()) {
                if (chat.isParticipating())
                    chats.add(chat);
            }
        }
        return chats;
    }

    /**
     * First marks every held chat as not participating, then stores each incoming chat as
     * participating. Chats missing from newChatList stay in the map, flagged false. If chats A, B
     * are held and the server sends only B, A remains with participating false.
     */
    public void setMyParticipatingChatList(ArrayList<GroupChat> newChatList) {
        synchronized (this.chatList) {
            for (GroupChat chat : chatList.values()) {
                chat.setParticipating(false);
            }

            for (GroupChat chat : newChatList) {
                // if app has the unknown chat with xmppid, first to update the
                // app db id
                GroupChat unknownChat = getUnknownChatByXmppId(chat.getXmppId());
                if (unknownChat != null) {
                    // The unknown chat's app db id is applied first; if a matching chat is also in
                    // chatList, its app db id overrides it below.
                    chat.setAppDbId(unknownChat.getAppDbId());

                    // then to update messagedata if chat in unknown chat list
                    updateChatWithUnknownChatList(chat);
                }

                // if there is chat but with different serverdbid, to update the
                // app db id
                GroupChat oldChat = getChatByXmppId(chat.getXmppId());
                if (oldChat != null) {
                    chat.setAppDbId(oldChat.getAppDbId());
                    // need to fix the data for the case when api return the
                    // group chat without message
                    updateChatMessageData(chat, oldChat);

                    // Member ids are only carried over when the incoming chat arrived without
                    // them.
                    if (!chat.isHasMemberIds()) {
                        updateChatMemberIds(chat, oldChat);
                    }
                }

                chat.setParticipating(true);
                // Every incoming chat is stored under its server db id, replacing any earlier
                // entry under that key.
                this.chatList.put(chat.getServerDbId(), chat);
            }
            this.isChatListModified = true;
        }
    }

    /**
     * Replaces the entry under id but keeps the app db id of the chat it replaces; all other
     * fields of the old entry are dropped.
     */
    public void setChatList(String id, GroupChat groupChat) {
        synchronized (this.chatList) {
            if (this.chatList.containsKey(id)) {
                GroupChat chat = this.chatList.get(id);
                groupChat.setAppDbId(chat.getAppDbId());
            }
            this.chatList.put(id, groupChat);
            this.isChatListModified = true;
        }
    }

    GroupChat getChatById(String id) {
        return this.chatList.get(id);
    }

    public GroupChat getChatByIdCopy(String id){
        return getChatListCopy(false).get(id);
    }

    /**
     * Linear scan; the first chat in the map's iteration order with the given XMPP id wins.
     */
    GroupChat getChatByXmppId(String xmppId) {
        synchronized (this.chatList){
            for (GroupChat chat : this.chatList.values()) {
                if (chat.getXmppId().equals(xmppId)) {
                    return chat;
                }
            }

            return null;
        }
    }

    public GroupChat getChatByXmppIdCopy(String xmppId) {
        synchronized (getChatListCopy(false)){
            for (GroupChat chat : getChatListCopy(false).values()) {
                if (chat.getXmppId().equals(xmppId)) {
                    return chat;
                }
            }

            return null;
        }
    }

    /**
     * The chat is held in createdChat until popCreatedChat takes it, and is also stored in the
     * list as participating: its creator is a member.
     */
    public void setCreatedChat(GroupChat chat) {
        this.createdChat = chat;
        chat.setParticipating(true);
        if (this.chatList.containsKey(chat.getServerDbId())) {
            GroupChat oldChat = this.chatList.get(chat.getServerDbId());
            chat.setAppDbId(oldChat.getAppDbId());
        }

        this.chatList.put(chat.getServerDbId(), chat);
        this.isChatListModified = true;
    }

    /**
     * A second call without a new setCreatedChat returns null.
     */
    public GroupChat popCreatedChat() {
        GroupChat chat = createdChat;
        createdChat = null;
        return chat;
    }

    /**
     * Removes the current user's id, taken from UserProfileStore, from the member list; the chat
     * itself stays in the map, flagged not participating.
     */
    void removeSelfFromGroup(String groupId) {
        GroupChat chat = this.chatList.get(groupId);

        if (chat != null) {
            chat.getMemberIds().remove(UserProfileStore.instance().getSelfProfileCopy().getId());
            chat.setParticipating(false);
            this.isChatListModified = true;
        }
    }

    /**
     * An existing chat is updated in place and returned, so other holders of that object see the
     * new data; a new chat is inserted and returned as given. The modified flag is raised in both
     * cases.
     */
    GroupChat updateOrCreateChat(GroupChat chat) {
        synchronized (this.chatList) {
            GroupChat existingChat = this.chatList.get(chat.getServerDbId());
            this.isChatListModified = true;
            if (existingChat != null) {
                chat.setAppDbId(existingChat.getAppDbId());
                updateChatData(existingChat, chat);
            } else {
                this.chatList.put(chat.getServerDbId(), chat);
                existingChat = chat;
            }
            return existingChat;
        }
    }

    /**
     * update the chat message data when api return the group chat without
     * message data please use this function only after app put the group chat
     * into local chatlist
     */
    void updateChatWithUnknownChatList(GroupChat chat) {
        GroupChat unknownChat = getUnknownChatByXmppId(chat.getXmppId());
        if (unknownChat != null) {
            updateChatMessageData(chat, unknownChat);
            removeUnknownChatByXmppId(chat.getXmppId());
            this.isUnknownChatListModified = true;
        }
    }

    /**
     * Name, owner, XMPP id, icon and description are always overwritten; member ids and message
     * data only when inputData marks them as present.
     */
    void updateChatData(GroupChat chat, GroupChat inputData) {
        synchronized (chat) {
            chat.setName(inputData.getName());
            chat.setOwnerId(inputData.getOwnerId());
            chat.setXmppId(inputData.getXmppId());
            chat.setIconUrl(inputData.getIconUrl());
            chat.setGroupDescription(inputData.getGroupDescription());
            this.updateChatMemberIds(chat, inputData);
            this.updateChatMessageData(chat, inputData);
        }
    }

    void updateChatMessageData(GroupChat chat, GroupChat inputData) {
        // Input without message data leaves counts, draft, last date and last read id untouched,
        // so an API result lacking messages keeps the local values.
        if (inputData.isHasMessageData()) {
            chat.setMessageCount(inputData.getMessageCount());
            chat.setUnreadMessageCount(inputData.getUnreadMessageCount());
            chat.setDraftMessage(inputData.getDraftMessage());
            chat.setLastMessageDate(inputData.getLastMessageDate());
            chat.setLastReadMessageId(inputData.getLastReadMessageId());
        }
    }

    void updateChatMemberIds(GroupChat chat, GroupChat inputData) {
        if (inputData.isHasMemberIds()) {
            chat.setMemberIds(inputData.getMemberIds());
        }
    }

    /**
     * Filters the participating chats from the cached clone down to those whose draft is non-null.
     */
    public ArrayList<GroupChat> getChatsWithDraftMessages() {

        ArrayList<GroupChat> chatWithMessages = new ArrayList<>();

        for (GroupChat chat : getParticipatingChats()) {
            if (chat.getDraftMessage() != null) {
                chatWithMessages.add(chat);
            }
        }

        return chatWithMessages;
    }

    HashMap<String, GroupChat> getUnknownChatList() {
        return this.unknownChatList;
    }

    /**
     * Unlike getChatListCopy, the flag is cleared only after a clone succeeds; on failure the
     * previous clone is returned and the flag stays set.
     */
    public HashMap<String, GroupChat> getUnknownChatListCopy() {
        if(this.isUnknownChatListModified) {
            try {
                this.unknownChatListCopy = new HehaCloner().deepClone(this.getUnknownChatList());
                this.isUnknownChatListModified = false;
            }catch (ConcurrentModificationException ex){
                Crashlytics.logException(ex);
            }
        }
        return this.unknownChatListCopy;
    }

    /**
     * These methods lock the store instance, while the chatList methods lock the chatList map.
     */
    synchronized GroupChat getUnknownChatByXmppId(String xmppId) {
        return this.unknownChatList.get(xmppId);
    }

    synchronized void removeUnknownChatByXmppId(String xmppId) {
        this.unknownChatList.remove(xmppId);
        this.isUnknownChatListModified = true;
    }

    /**
     * Returns the held unknown chat for the message's group JID, or creates one. The new chat gets
     * the group JID in two constructor positions, empty strings, zero and an empty member list
     * elsewhere, and is stored under its XMPP id.
     */
    synchronized GroupChat putUnknownChatUsingGroupMessage(GroupMessage groupMessage) {
        GroupChat chat = getUnknownChatByXmppId(groupMessage.getGroupJid());
        if (chat == null) {
            chat = new GroupChat("", groupMessage.getGroupJid(), 0, "", "", new ArrayList<String>(), "", groupMessage.getGroupJid());
            this.unknownChatList.put(chat.getXmppId(), chat);
            this.isUnknownChatListModified = true;
        }
        return this.unknownChatList.get(chat.getXmppId());
    }
}
