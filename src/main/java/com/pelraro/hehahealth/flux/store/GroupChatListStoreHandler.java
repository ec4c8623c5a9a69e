package com.pelraro.hehahealth.flux.store;

import android.os.Handler;
import android.os.Looper;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.chat.GetGroupInfoRequest;
import com.pelraro.hehahealth.api.request.chat.GetGroupMembersRequest;
import com.pelraro.hehahealth.api.request.chat.GroupChatListRequest;
import com.pelraro.hehahealth.api.task.chat.GetGroupInfoApiTask;
import com.pelraro.hehahealth.api.task.chat.GetGroupMembersApiTask;
import com.pelraro.hehahealth.api.task.chat.GroupChatListApiTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.utility.HehaXmppUtils;
import com.pelraro.hehahealth.utility.InAppNotificationUtils;
import com.pelraro.hehahealth.xmpp.message.SystemMessage;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageDecoder;
import com.pelraro.libcore.Logger;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles group chat actions by updating and committing GroupChatListStore and mirroring changes
 * to Realm in the background. It also pages the group list from the API.
 */
public class GroupChatListStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {
    private static GroupChatListStoreHandler _instance = null;
    private boolean _loadedFromDB = false;

    /**
     * Holds the id of the current group list paging session; the list below collects the chats
     * across its pages.
     */
    private String tempGroupListApiRequestId;
    private ArrayList<GroupChat> tempGroupListFromApi = new ArrayList<GroupChat>();

    /**
     * A lazily created singleton; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized GroupChatListStoreHandler instance() {
        if (_instance == null) {
            _instance = new GroupChatListStoreHandler();
        }

        return _instance;
    }

    @Override
    public boolean processAction(Action action, boolean isPaused) {
        boolean isConsumed = true;

        switch (action.actionType()) {
            case UPDATE_GROUP_CHAT_LIST_FROM_API:
                if (action.hasPayload(Payload.GroupChatList)) {
                    ArrayList<GroupChat> groupChatArrayList = (ArrayList<GroupChat>) action.getPayload(Payload.GroupChatList);
                    long gSize = ((Long) action.getPayload(Payload.TotalModel)).longValue();
                    String requestId = (String) action.getPayload(Payload.APIRequestId);

                    // Only pages tagged with the current paging session's id are collected. A
                    // response from an older session, or with no id, is dropped by this break and
                    // can neither trigger saving nor request another page.
                    if (requestId != null && requestId.equals(tempGroupListApiRequestId)) {
                        tempGroupListFromApi.addAll(groupChatArrayList);
                    }
                    else {
                        break;
                    }

                    // all pages received, or a page came back empty: store and save the list,
                    // otherwise fetch the next page
                    if (tempGroupListFromApi.size() >= gSize || groupChatArrayList.isEmpty()) {
                        // Each chat is marked unsynced here. saveGroupChat sets the flag back to
                        // true only when the Realm update succeeds.
                        for (GroupChat g: tempGroupListFromApi)
                        {
                            g.setSyncDB(false);
                        }

                        GroupChatListStore.instance().setChatListSyncedFromServer(true);
                        GroupChatListStore.instance().setMyParticipatingChatList(tempGroupListFromApi);
                        GroupChatListStore.instance().commit();
                        saveGroupChat(tempGroupListFromApi);
                    } else {
                        // The next page starts at the count collected so far and reuses the same
                        // request id. Example: with gSize 45 and 20 items collected, this asks for
                        // start 20; after 40 it asks for start 40; at 45 the list is stored. A
                        // page that brings no items ends paging with the items collected so far.
                        getGroupListFromApi(tempGroupListFromApi.size(), requestId);
                    }
                }
                break;
            case CREATE_GROUP_CHAT_SUCCESS:
                if(action.hasPayload(Payload.GroupChat)) {
                    GroupChat newCreatedGroupChat = (GroupChat) action.getPayload(Payload.GroupChat);
                    newCreatedGroupChat.setSyncDB(false);
                    GroupChatListStore.instance().setCreatedChat(newCreatedGroupChat);
                    GroupChatListStore.instance().commit();
                    saveGroupChat(newCreatedGroupChat);
                }
                break;
            case UPDATE_GROUP_CHAT_SUCCESS:
                if(action.hasPayload(Payload.GroupChat)) {
                    GroupChat result = (GroupChat) action.getPayload(Payload.GroupChat);
                    GroupChat newCreatedGroupChat = GroupChatListStore.instance().updateOrCreateChat(result);
                    newCreatedGroupChat.setSyncDB(false);
                    GroupChatListStore.instance().commit();
                    saveGroupChat(newCreatedGroupChat);
                }
                break;
            case QUIT_GROUP_SUCCESS:
                if(action.hasPayload(Payload.GroupChatId)) {
                    String GroupChatId = (String) action.getPayload(Payload.GroupChatId);
                    // The chat is looked up before removeSelfFromGroup, and this same reference is
                    // what gets saved after the commit.
                    GroupChat newCreatedGroupChat = GroupChatListStore.instance().getChatById(GroupChatId);
                    GroupChatListStore.instance().removeSelfFromGroup(GroupChatId);
                    GroupChatListStore.instance().commit();
                    saveGroupChat(newCreatedGroupChat);
                }
                break;
            case UPDATE_GROUP_MEMBERS:
                if(action.hasPayload(Payload.GroupChatId) && action.hasPayload(Payload.GroupChatMemberIds)) {
                    GroupChat newChat = GroupChatListStore.instance().getChatById((String) action.getPayload(Payload.GroupChatId));
                    newChat.setMemberIds((ArrayList<String>) action.getPayload(Payload.GroupChatMemberIds));
                    newChat.setHasMemberIds(true);
                    newChat.setSyncDB(false);
                    GroupChatListStore.instance().setChatList((String) action.getPayload(Payload.GroupChatId), newChat);
                    GroupChatListStore.instance().commit();
                    saveGroupChat(newChat);
                }
                break;
            case UPDATE_GROUP_INFO_FROM_API:
                if(action.hasPayload(Payload.GroupChat)) {
                    GroupChat group = (GroupChat) action.getPayload(Payload.GroupChat);
                    if(group != null) {
                        group.setSyncDB(false);
                        group.setHasDetailInfo(true);
                        // The group id is recorded as synced from the server before the store
                        // entry is updated.
                        GroupChatListStore.instance().addChatInfoSyncedFromServerList(group.getServerDbId());
                        GroupChat updateAudioChat = GroupChatListStore.instance().updateOrCreateChat(group);
                        GroupChatListStore.instance().commit();
                        saveGroupChat(updateAudioChat);
                    }
                }
                break;
            case REMOVE_GROUP_MEMBER_SUCCESS:
                if(action.hasPayload(Payload.UserId) && action.hasPayload(Payload.GroupChatId))
                {
                    GroupChat groupChat = GroupChatListStore.instance().getChatById((String)action.getPayload(Payload.GroupChatId));
                    List<String> chatUserIds = groupChat.getMemberIds();
                    // Only the first entry equal to the user id is removed, so an id listed twice
                    // keeps one copy. Removing after the loop avoids changing the list while it is
                    // being iterated.
                    String removeFromChatUserId = action.getPayload(Payload.UserId);
                    String toRemoveString = null;
                    for (String userId : chatUserIds) {
                        if (removeFromChatUserId.equals(userId)) {
                            toRemoveString = userId;
                        }
                    }
                    if (toRemoveString != null) {
                        chatUserIds.remove(toRemoveString);
                    }
                    groupChat.setSyncDB(false);
                    GroupChatListStore.instance().setChatList((String) action.getPayload(Payload.GroupChatId), groupChat);
                    GroupChatListStore.instance().commit();
                    saveGroupChat(groupChat);
                }
                break;
            case ADD_GROUP_MEMBERS_SUCCESS:
                if(action.hasPayload(Payload.GroupChatMemberIds) && action.hasPayload(Payload.GroupChatId))
                {
                    GroupChat groupChat = GroupChatListStore.instance().getChatById((String)action.getPayload(Payload.GroupChatId));

                    // Merging through a HashSet drops duplicate ids, but the member order is not
                    // preserved.
                    Set<String> temp = new HashSet<String>();
                    temp.addAll(groupChat.getMemberIds());
                    ArrayList<String> addMembers = (ArrayList<String>)action.getPayload(Payload.GroupChatMemberIds);
                    temp.addAll(addMembers);
                    groupChat.setMemberIds(new ArrayList<String>(temp));
                    groupChat.setSyncDB(false);
                    GroupChatListStore.instance().setChatList((String) action.getPayload(Payload.GroupChatId), groupChat);
                    GroupChatListStore.instance().commit();
                    saveGroupChat(groupChat);
                }
                break;
            case UPDATE_OR_CREATE_GROUP_CHAT:
                if(action.hasPayload(Payload.GroupChat)) {
                    // Unlike the other update cases, this one leaves the sync flag as it was
                    // passed in.
                    GroupChat newCreatedGroupChat = (GroupChat) action.getPayload(Payload.GroupChat);
                    newCreatedGroupChat = GroupChatListStore.instance().updateOrCreateChat(newCreatedGroupChat);
                    GroupChatListStore.instance().commit();
                    saveGroupChat(newCreatedGroupChat);
                }
                break;
            case GROUP_CHAT_RECEIVE_MESSAGE:
                if(action.hasPayload(Payload.GroupMessage)) {
                    GroupMessage message = (GroupMessage) action.getPayload(Payload.GroupMessage);
                    // A message for a chat not yet in the store adds a placeholder built from the
                    // message. It then starts a fresh full list download, which discards any
                    // paging already in progress.
                    GroupChat GroupChat = GroupChatListStore.instance().getChatByXmppId(message.getGroupJid());
                    if(GroupChat == null) {
                        // Add unknown chat to GroupChatListStore
                        GroupChat = GroupChatListStore.instance().putUnknownChatUsingGroupMessage(message);
                        getGroupListFromApi();
                    }

                    if (GroupChat != null) {
                        // mark if there is a new received message
                        boolean isNewMessage = false;
                        // Only a message strictly newer than the chat's last message date counts
                        // as new; an equal timestamp does not.
                        if (GroupChat.getLastMessageDate() < message.getTimeStamp().getTime()) {
                            isNewMessage = true;
                        }

                        // Messages carrying OldMessageInDb are never recorded, so
                        // CHECK_HAS_RECEIVED_NEW_GROUP_MESSAGE will ignore them.
                        if(isNewMessage && !action.hasPayload(Payload.OldMessageInDb)) {
                            GroupChatListStore.instance().addNewReceivedMessageId(message.getUUID());
                        }
                    }
                }
                break;
            case CHECK_HAS_RECEIVED_NEW_GROUP_MESSAGE:
                if(action.hasPayload(Payload.GroupMessage)) {
                    GroupMessage message = (GroupMessage) action.getPayload(Payload.GroupMessage);

                    // This action acts only on message ids recorded by GROUP_CHAT_RECEIVE_MESSAGE.
                    // It does not remove the id itself.
                    if (!GroupChatListStore.instance().isNewReceivedMessageIdContains(message.getUUID())) {
                        break;
                    }
                    GroupChat GroupChat = GroupChatListStore.instance().getChatByXmppId(message.getGroupJid());
                    if (GroupChat != null) {
                        handleUnreadMessage(message, GroupChat);
                    }
                }
                break;

            case REMOVE_HAS_RECEIVED_NEW_GROUP_MESSAGE:
                // Without a context the action is ignored. With a message, only that message's id
                // is removed; without one, all recorded ids are cleared.
                if (_context == null) {
                    break;
                }
                if(action.hasPayload(Payload.GroupMessage)) {
                    GroupMessage message = (GroupMessage) action.getPayload(Payload.GroupMessage);

                    GroupChatListStore.instance().removeNewReceivedMessageId(message.getUUID());
                } else
                {
                    GroupChatListStore.instance().clearNewReceivedMessagesId();
                }
                break;

            case RESET_STORE:

                // The store is reset only when the ResetStore payload is present and true.
                if(action.hasPayload(ActionPayload.ResetStore) && action.<Boolean>getPayload(ActionPayload.ResetStore)) {
                    GroupChatListStore.instance().reset();
                }
                break;

            case DB_CALL_GROUP_GET_LIST:
                if(_context != null)
                {
                }
                break;

            case API_CALL_GROUP_GET_LIST:
                if(_context != null)
                {
                    getGroupListFromApi();
                }
                break;

            case DB_CALL_GROUP_GET:
                if (action.hasPayload(Payload.GroupChatId)) {
                }
                break;

            case API_CALL_GROUP_INFO_GET:
                if (action.hasPayload(Payload.GroupChatId)) {
                    String groupChatId = (String) action.getPayload(Payload.GroupChatId);
                    getGroupInfoFromApi(groupChatId);
                }
                break;

            case API_CALL_GROUP_MEMBER_GET:
                if (action.hasPayload(Payload.GroupChatId)) {
                    String groupChatId = (String) action.getPayload(Payload.GroupChatId);
                    getGroupMemberFromApi(groupChatId);
                }
                break;

            default:
                // Only action types not listed here report as not consumed. Listed types return
                // true even when their payload is missing.
                isConsumed = false;
        }

        return isConsumed;
    }

    private void handleUnreadMessage(GroupMessage message, GroupChat GroupChat) {
        String currentJID = GroupMessageStore.instance().getCurrentJID();

        // The last message date is set on the chat before it is passed to updateOrCreateChat and
        // saved at the end of this method.
        GroupChat.setLastMessageDate(message.getTimeStamp().getTime());
        message.setShowInRecentLast(true);

        // notify that the latest group message was updated
        Action action = new Action(Action.ActionType.UPDATE_LATEST_GROUP_MESSAGE);
        action.addPayload(Payload.GroupMessage, message);
        Dispatcher.instance().dispatch(action);

        // Unread counting and notifications happen only when the message's group is not the one
        // currently open and the message was received rather than sent.
        if (!currentJID.equals(message.getGroupJid()) && message.isBeReceived()) {
            if(canCountedAsUnreadMessage(message)) {
                // System messages never raise the unread count, and canCountedAsUnreadMessage also
                // requires isBeReceived.
                int textCount = GroupChat.getUnreadMessageCount() + 1;
                GroupChat.setUnreadMessageCount(textCount);
            }

            // Compare the offline receive time and message send time, if difference within the server time difference then it's not a delay message
            boolean isNotDelayMessage = (Math.abs(message.getReceivedAt().getTime() - message.getTimeStamp().getTime()) <= Math.abs(HehaXmppUtils.getServerTimeDiff()));

            // Check if the message sender is me
            boolean isMyMessage = message.getSenderNickname() == null ? false : message.getSenderNickname().equals(WalkingManager.getInstance().userId);

            // Create in-app notification
            if(isNotDelayMessage && !isMyMessage) {
                // A notification needs two things. First, the gap between receive time and send
                // time must be within the absolute server time difference: with a difference of
                // 3000 ms, a 2500 ms gap passes, while a 10000 ms gap is treated as delayed.
                // Second, the sender nickname must not equal the current user's id.
                showInAppNotification(message);
            }

        }

        switch (message.getType()) {
            case 4:
                // this message type removes self from the group
                GroupChatListStore.instance().removeSelfFromGroup(GroupChat.getServerDbId());
                break;
        }

        GroupChat updatedGroupChat = GroupChatListStore.instance().updateOrCreateChat(GroupChat);
        GroupChatListStore.instance().commit();
        saveGroupChat(updatedGroupChat);

    }

    private boolean canCountedAsUnreadMessage(GroupMessage message) {
        return !message.isSystemMessage()
                && message.isBeReceived();
    }

    @Override
    public boolean isLoadedFromDB() {
        return _loadedFromDB;
    }

    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        ArrayList<DBActionQueueItem> actionQueueItems = new ArrayList<>();

        final DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, GroupChatDBModel.class);
        dbActionQueueItem.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem){

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<GroupChatDBModel> selectedResult = (RealmResults<GroupChatDBModel>) returnObject;

                if (selectedResult.size() > 0) {
                    GroupChat modelObject = new GroupChat();
                    RealmParser parser = modelObject.getRealmParser();

                    // A row that fails to parse is logged and skipped, and the remaining rows
                    // still load.
                    for(GroupChatDBModel object : selectedResult) {
                        try {
                            modelObject = (GroupChat) parser.fromDBModel(object);
                            GroupChatListStore.instance().updateOrCreateChat(modelObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, DBProcessListener.Error error){
                com.pelraro.libcore.Logger.error(actionItem.toString());
                com.pelraro.libcore.Logger.error(error.getException());
            }


            @Override
            public void onProcessFinished(DBActionQueueItem actionItem){
                // The loaded flag is raised from onProcessFinished rather than onProcessSuccess.
                GroupChatListStoreHandler.this.onDatabaseLoaded();
            }
        });
        actionQueueItems.add(dbActionQueueItem);

        return actionQueueItems;
    }

    /**
     * This is always empty because changes are written per action through saveGroupChat.
     */
    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        ArrayList<DBActionQueueItem> actionQueueItems = new ArrayList<>();
        return actionQueueItems;
    }

    private void showInAppNotification(final GroupMessage message) {
        GroupChat chat = GroupChatListStore.instance().getChatByXmppId(message.getGroupJid());
        if (chat != null) {
            Friend friend = FriendListStore.instance().getById(message.getSenderNickname());
            String title;
            if (friend != null) {
                title = _context.getResources().getString(R.string.inapp_notification_group_message_plaintext_title, friend.getName(), chat.getName());
            } else {
                // When the sender is not in the friend list, the title is just the chat name
                // followed by " :".
                title = chat.getName() + " :";
            }
            if (message.isSystemMessage()) {
                XMPPMessageDecoder decoder = new XMPPMessageDecoder();
                SystemMessage systemMessage = decoder.decodeSystemMessageJsonString(message.getType(), message.getSystemMessage(), _context);
                // A system message that cannot be decoded shows no notification.
                if (systemMessage != null) {
                    InAppNotificationUtils.showPlainText(title, systemMessage.title, chat);
                }
            }
            else {
                // Message types other than 0, 5, 6 and 99 show no notification.
                switch (message.getType()) {
                    case 5: // image
                        InAppNotificationUtils.showPlainText(title, _context.getResources().getString(R.string.chat_msg_image_notify_sent_an_image), chat);
                        break;
                    case 6: // contact
                        InAppNotificationUtils.showPlainText(title, _context.getResources().getString(R.string.chat_msg_contact_notify_share_a_contact), chat);
                        break;
                    case 99: // not supported by this app version
                        InAppNotificationUtils.showPlainText(title, _context.getResources().getString(R.string.chat_msg_warning_app_version_not_support_your_msg), chat);
                        break;
                    case 0: // plain text
                        InAppNotificationUtils.showPlainText(title, message.getBody(), chat);
                        break;
                }
            }
        }
    }

    private void getGroupListDBRecord(){
        Handler mainHandler = new Handler(_context.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                final DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, GroupChatDBModel.class);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {

                        RealmResults<GroupChatDBModel> selectedResult = (RealmResults<GroupChatDBModel>) returnObject;

                        // Rows are applied only while the store still reports the list as needing
                        // a load.
                        if (selectedResult.size() > 0 && GroupChatListStore.instance().isChatListNeedToLoad()) {
                            GroupChat modelObject = new GroupChat();
                            RealmParser parser = modelObject.getRealmParser();

                            for(GroupChatDBModel object : selectedResult) {
                                try {
                                    modelObject = (GroupChat) parser.fromDBModel(object);
                                    GroupChatListStore.instance().updateOrCreateChat(modelObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, DBProcessListener.Error error) {
                        com.pelraro.libcore.Logger.error(actionItem.toString());
                        com.pelraro.libcore.Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                        // If the store still needs the list after the select, it is requested from
                        // the API.
                        if(GroupChatListStore.instance().isChatListNeedToLoad())
                        {
                            getGroupListFromApi();
                        }
                    }
                });

                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        };
        mainHandler.post(myRunnable);
    }

    private void getGroupDBRecord(final String groupId, final boolean needInfo){
        Handler mainHandler = new Handler(_context.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                RealmQuery query = realm.where(GroupChatDBModel.class).equalTo("serverDbId", groupId);
                final DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {

                        RealmResults<GroupChatDBModel> selectedResult = (RealmResults<GroupChatDBModel>) returnObject;

                        if (selectedResult.size() > 0) {
                            GroupChat modelObject = new GroupChat();
                            RealmParser parser = modelObject.getRealmParser();

                            try {
                                modelObject = (GroupChat) parser.fromDBModel(selectedResult.get(0));
                                // Only the first matching row is used. It is applied only when
                                // info was requested and is still missing; otherwise it is parsed
                                // and then discarded.
                                if(needInfo && GroupChatListStore.instance().isChatInfoNeedToLoad(groupId))
                                {
                                    GroupChatListStore.instance().updateOrCreateChat(modelObject);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, DBProcessListener.Error error) {
                        com.pelraro.libcore.Logger.error(actionItem.toString());
                        com.pelraro.libcore.Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                        // The info is requested from the API when the database did not satisfy the
                        // request.
                        if(needInfo && GroupChatListStore.instance().isChatInfoNeedToLoad(groupId)) {
                            getGroupInfoFromApi(groupId);
                        }
                    }
                });

                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * This wraps a single chat so that both cases go through the same batch save.
     */
    private void saveGroupChat(GroupChat groupChat) {
        ArrayList<GroupChat> chats = new ArrayList<>();
        chats.add(groupChat);
        saveGroupChat(chats);
    }

    private void saveGroupChat(final ArrayList<GroupChat> chats) {
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects)
            {
                ArrayList<RealmModel> realmModels = new ArrayList<RealmModel>();
                for(GroupChat chat : chats)
                {
                    try {
                        // A chat that fails conversion is logged and left out of the update, while
                        // the rest are still written.
                        realmModels.add(chat.toRealmDBModel());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                final DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, realmModels);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        // On success, every chat in the batch is marked synced.
                        for(GroupChat chat : chats)
                        {
                            chat.setSyncDB(true);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, DBProcessListener.Error error)
                    {
                        com.pelraro.libcore.Logger.error(actionItem.toString());
                        com.pelraro.libcore.Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem)
                    {

                    }
                });

                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);

                return null;
            }
        }.execute();

    }

    private void deleteGroupChat(final GroupChat chat) {
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects)
            {
                // The background task only posts the delete to the main looper. Rows are matched
                // by appDbId.
                Handler mainHandler = new Handler(Looper.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Realm realm = Realm.getDefaultInstance();
                        RealmQuery realmQuery = realm.where(GroupChatDBModel.class).equalTo("appDbId", chat.getAppDbId());
                        final DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.Delete, realmQuery);
                        dbActionQueueItem.addListener(new DBProcessListener() {
                            @Override
                            public void onProcessStarted(DBActionQueueItem actionItem) {

                            }

                            @Override
                            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                            }

                            @Override
                            public void onProcessFailed(DBActionQueueItem actionItem, DBProcessListener.Error error)
                            {
                                com.pelraro.libcore.Logger.error(actionItem.toString());
                                com.pelraro.libcore.Logger.error(error.getException());
                            }

                            @Override
                            public void onProcessFinished(DBActionQueueItem actionItem)
                            {

                            }
                        });

                        DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
                    }
                };
                mainHandler.post(myRunnable);

                return null;
            }
        }.execute();
    }

    public void onDatabaseLoaded() {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // The store is committed before the loaded flag is set, both on the main thread,
                // so isReady turns true only after the loaded chats are committed.
                GroupChatListStore.instance().synchronizeCommit();
                GroupChatListStoreHandler.this._loadedFromDB = true;
            }
        };
        mainHandler.post(myRunnable);


    }

    @Override
    public boolean isReady() {
        return this.isLoadedFromDB();
    }

    /**
     * This always starts a new paging session from offset 0.
     */
    private void getGroupListFromApi() {
        getGroupListFromApi(0, null);
    }

    private void getGroupListFromApi(int start, String nextRequestId) {
        // When not logged in, no request is sent and the paging state is left unchanged.
        if (WalkingManager.getInstance().isLoggedIn) {
            GroupChatListApiTask task = new GroupChatListApiTask(_context);
            GroupChatListRequest groupChatListRequest = new GroupChatListRequest(start);
            if (nextRequestId != null) {
                groupChatListRequest.setRequestId(nextRequestId);
            }
            task.setRequest(groupChatListRequest);
            ApiManager.instance().addRequest(task);

            // A null or different request id starts a new paging session: the new task's id
            // becomes the one responses must match and the accumulator restarts empty. A
            // continuation call passes the current id, so later pages keep adding to the same
            // list.
            if (nextRequestId == null || !tempGroupListApiRequestId.equals(nextRequestId)) {
                //this is a new request
                tempGroupListApiRequestId = task.getRequestId();
                // A new list is assigned rather than clearing the old one, because the previous
                // list was passed to the store and to saveGroupChat, whose background task still
                // iterates it.
                tempGroupListFromApi = new ArrayList<>();
            }

        }
    }

    private void getGroupInfoFromApi(String GroupId)
    {
        // No request is sent when not logged in.
        if (WalkingManager.getInstance().isLoggedIn) {
            GetGroupInfoApiTask task = new GetGroupInfoApiTask(_context);
            GetGroupInfoRequest request = new GetGroupInfoRequest(GroupId);
            task.setRequest(request);
            ApiManager.instance().addRequest(task);
        }
    }

    private void getGroupMemberFromApi(String GroupId)
    {
        // No request is sent when not logged in.
        if (WalkingManager.getInstance().isLoggedIn) {
            GetGroupMembersApiTask task = new GetGroupMembersApiTask(_context);
            GetGroupMembersRequest request = new GetGroupMembersRequest(GroupId);
            task.setRequest(request);
            ApiManager.instance().addRequest(task);
        }
    }

}
