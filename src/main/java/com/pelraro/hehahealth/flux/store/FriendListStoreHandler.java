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
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.friend.GetFriendMemberListRequest;
import com.pelraro.hehahealth.api.task.friend.GetFriendMemberTask;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel;
import com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.FriendList;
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

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class FriendListStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {
    private static FriendListStoreHandler _instance = null;

    public static synchronized FriendListStoreHandler instance() {
        if(_instance == null)
            _instance = new FriendListStoreHandler();

        return _instance;
    }

    @Override
    public boolean processAction(Action action, boolean forceUpdate) {
        boolean handled = true;
        switch(action.actionType()) {
            case UPDATE_FRIEND_LIST_FROM_API:
                if(action.hasPayload(Payload.FriendList) && action.hasPayload(Payload.MemberId)) {
                    String friendListId = action.getPayload(Payload.MemberId);
                    ArrayList<String> friendIds = new ArrayList<>();
                    ArrayList<Friend> friends =  action.getPayload(Payload.FriendList);

                    for(Friend friend : friends) {
                        friendIds.add(friend.getId());
                        friend.setSyncDB(false);
                    }

                    //memory store
                    FriendListStore.instance().updateFriendListMap(friendIds, friendListId);
                    FriendListStore.instance().updateUserFriendsData(friends, friendListId);
                    FriendListStore.instance().addListSyncedFromServer(friendListId);
                    FriendListStore.instance().commit();

                    // db store
                    saveFriend(friends);
                    saveFriendList(friendIds, friendListId);
                }
                break;

            case UPDATE_GROUP_INFO_FROM_API :
                if(action.hasPayload(Payload.FriendList) && action.hasPayload(Payload.GroupChatId)) {
                    ArrayList<Friend> users =  action.getPayload(Payload.FriendList);

                    for(Friend friend : users) {
                        friend.setSyncDB(false);
                    }

                    FriendListStore.instance().updateUsersData(users);
                    FriendListStore.instance().commit();

                    for(Friend user : users) {
                        saveFriend(user);
                    }
                }
                break;

            case REMOVE_FRIEND_SUCCESS:
                if(action.hasPayload(Payload.MemberId)) {
                    //memory store
                    FriendListStore.instance().removeSelfFriend(action.getPayload(Payload.MemberId));

                    //database
                    Friend friend = FriendListStore.instance().getById(action.getPayload(Payload.MemberId));

                    if(friend != null) {
                        friend.setSyncDB(false);
                        saveFriend(friend);
                    }

                    FriendListStore.instance().commit();

                }
                break;

            case FRIEND_CHAT_RECEIVE_MESSAGE: {
                if (action.hasPayload(Payload.DirectMessage)) {
                    DirectMessage msg = action.getPayload(Payload.DirectMessage);

                    Friend friend = FriendListStore.instance().getById(msg.getJid());

                    //memory store
                    if (friend == null) {
                        friend = FriendListStore.instance().putUnknownUserUsingDirectMessage(msg);
                        //database
                        getFriendListDBRecord(UserProfileStore.instance().getSelfProfile().getId());
                    }

                    if (friend != null && msg.getReceivedAt().getTime() > friend.getLastMessageDate() && msg.isReceived()) {
                        FriendListStore.instance().addNewReceivedMessageId(msg.getUUID());
                    }
                }
                break;
            }


            case CHECK_HAS_RECEIVED_NEW_DIRECT_MESSAGE : {
                if(action.hasPayload(Payload.DirectMessage)) {

                    DirectMessage msg = action.getPayload(Payload.DirectMessage);

                    if (FriendListStore.instance().isNewReceivedMessageIdContains(msg.getUUID())) {
                        Friend friend = FriendListStore.instance().getById(msg.getJid());
                        if (friend != null) {
                            handleUnreadMessage(msg, friend);
                        }
                    }
                }
                break;
            }

            case REMOVE_HAS_RECEIVED_NEW_DIRECT_MESSAGE : {
                if (_context != null) {
                    if(action.hasPayload(Payload.DirectMessage)) {
                        DirectMessage msg = action.getPayload(Payload.DirectMessage);
                        FriendListStore.instance().removeNewReceivedMessageId(msg.getUUID());

                    } else {
                        FriendListStore.instance().clearNewReceivedMessagesId();
                    }
                }
                break;
            }

            case UPDATE_GROUP_MEMBERS : {
                if(action.hasPayload(Payload.FriendList)) {
                    ArrayList<Friend> members = action.getPayload(Payload.FriendList);
                    FriendListStore.instance().updateUsersData(members);

                    for(Friend friend : members) {
                        friend.setSyncDB(false);
                    }

                    FriendListStore.instance().commit();

                    saveFriend(members);
                }
                break;
            }

            case UPDATE_FRIEND_INFO: {
                if (action.hasPayload(Payload.Friend)) {
                    Friend friend = action.getPayload(Payload.Friend);

                    // memory store
                    FriendListStore.instance().updateExisting(friend);
                    FriendListStore.instance().commit();

                    //database
                    saveFriend(friend);
                }
                break;
            }

            case DB_CALL_FRIEND_GET_LIST: {
                if (action.hasPayload(Payload.MemberId)) {
                    String id = action.getPayload(Payload.MemberId);
                    getFriendsDBRecord(id);
                }
                break;
            }

            case API_CALL_FRIEND_GET_LIST: {
                if (action.hasPayload(Payload.MemberId)) {
                    String id = action.getPayload(Payload.MemberId);
                    getFriendListFromApi(id);
                }

                break;
            }

            case RESET_STORE:
                if(action.hasPayload(ActionPayload.ResetStore) && action.getPayload(ActionPayload.ResetStore))
                    FriendListStore.instance().reset();
                break;

            default:
                handled = false;
                break;
        }

        return handled;
    }

    private void handleUnreadMessage(DirectMessage msg, Friend friend) {

        int _chatMessageUnreadCount;
        String directCurrentJid = DirectMessageStore.instance().getCurrentJID();

        friend.setLastMessageDate(msg.getReceivedAt().getTime());

        if (directCurrentJid == null || !directCurrentJid.equals(msg.getJid())) {
            if (!msg.isSystemMessage()) {
                _chatMessageUnreadCount = friend.getUnreadMessageCount() + 1;
                friend.setUnreadMessageCount(_chatMessageUnreadCount);
            }

            if (HehaXmppUtils.serverDate(msg.getReceivedAt()).getTime() == msg.getTimeStamp().getTime())
                showInAppNotification(msg);
        }

        switch (msg.getType()) {
            case 4: // friend removed
                //memory store
                FriendListStore.instance().removeSelfFriend(friend.getId());

                //database
                friend.setSyncDB(false);

                break;
        }

        /**
         * store unread message into store
         */
        FriendListStore.instance().updateExisting(friend);
        FriendListStore.instance().commit();

        //db
        saveFriend(friend);

    }

    private void showInAppNotification(DirectMessage msg) {
        Friend friend = FriendListStore.instance().getById(msg.getJid());
        if(friend != null) {
            String title = _context.getResources().getString(R.string.inapp_notification_direct_message_plaintext_title, friend.getName());

            if (msg.isSystemMessage()) {
                XMPPMessageDecoder xMPPMessageDecoder = new XMPPMessageDecoder();
                SystemMessage systemMessage = xMPPMessageDecoder.decodeSystemMessageJsonString(msg.getType(), msg.getSystemMessage(), _context);
                if (systemMessage != null)
                    InAppNotificationUtils.showPlainText(title, systemMessage.title, friend);
            } else {
                switch (msg.getType()) {
                    case 0: // plain text
                        InAppNotificationUtils.showPlainText(title, msg.getBody(), friend);
                        break;

                    case 5: // image
                        InAppNotificationUtils.showPlainText(title, _context.getResources().getString(R.string.chat_msg_image_notify_sent_an_image), friend);
                        break;

                    case 6: // shared contact
                        InAppNotificationUtils.showPlainText(title, _context.getResources().getString(R.string.chat_msg_contact_notify_share_a_contact), friend);
                        break;

                    case 99: // unsupported by this app version
                        InAppNotificationUtils.showPlainText(title, _context.getResources().getString(R.string.chat_msg_warning_app_version_not_support_your_msg), friend);
                        break;
                }
            }
        }
    }

    private void saveFriendListDBModelsToStore(RealmResults<FriendListDBModel> dbModels) {
        if(dbModels.size() > 0) {
            for(FriendListDBModel dbModel : dbModels) {
                try {
                    FriendList inappModel = new FriendList();
                    FriendList friendListModel = (FriendList) inappModel.getRealmParser().fromDBModel(dbModel);

                    FriendListStore.instance().updateFriendListMap(friendListModel.getFriendList(), friendListModel.getId());

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void saveFriendDBModelsToStore(RealmResults<FriendDBModel> dbModels) {
        if(dbModels.size() > 0) {
            ArrayList<Friend> friends = new ArrayList<>();
            for(FriendDBModel dbModel : dbModels) {
                try {
                    Friend inappModel = new Friend();
                    Friend friend = (Friend) inappModel.getRealmParser().fromDBModel(dbModel);

                    friends.add(friend);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            FriendListStore.instance().updateUsersData(friends);
        }
    }



    private boolean _loadedFromDB = false;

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

    private void saveFriend(Friend friend) {
        ArrayList<Friend> friends = new ArrayList<>();
        friends.add(friend);

        saveFriend(friends);
    }

    private void saveFriend(ArrayList<Friend> friends) {
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {

                ArrayList<RealmModel> dbModels = new ArrayList<>();
                for(Friend friend : friends) {
                    try {
                        dbModels.add(friend.toRealmDBModel());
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
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        for(Friend friend : friends) {
                            friend.setSyncDB(true);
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

    private void saveFriendList(ArrayList<String> friendIds, String memberId) {
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {

                ArrayList<RealmModel> dbModels = new ArrayList<>();
                FriendList inappModel = new FriendList();
                inappModel.setAppDbId(memberId);
                inappModel.setId(memberId);
                inappModel.setFriendList(friendIds);
                try {
                    dbModels.add(inappModel.toRealmDBModel());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }

                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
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

    public void onDatabaseLoaded() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FriendListStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }

    @Override
    public boolean isReady() {
        return isLoadedFromDB();
    }

    private void getFriendsDBRecord(String id) {
        if (FriendListStore.instance().isFriendListNeedToLoad(id)) {
            getFriendListDBRecord(id);
        }
        else if (FriendListStore.instance().isFriendListFriendsDataNeedToLoad(id)) {
            getFriendsDataDBRecord(id);
        }
    }

    private void getFriendListDBRecord(final String id) {
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                RealmQuery query = realm.where(FriendListDBModel.class).equalTo("id", id);
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {

                        RealmResults<FriendListDBModel> dbModels = (RealmResults<FriendListDBModel>) returnObject;
                        if (dbModels.size() > 0) {

                            if (FriendListStore.instance().isFriendListNeedToLoad(id)) {
                                saveFriendListDBModelsToStore(dbModels);
                                getFriendsDataDBRecord(id);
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
                        if (FriendListStore.instance().isFriendListNeedToLoad(id)) {
                            getFriendListFromApi(id);
                        }
                    }
                });

                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        });
    }

    private void getFriendsDataDBRecord(String id) {
        final ArrayList<String> friendIds = FriendListStore.instance().getFriendListCopy(id);
        if (friendIds.size() > 0) {
            final String parentId = id;
            Handler handler = new Handler(_context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Realm realm = Realm.getDefaultInstance();
                    RealmQuery query = realm.where(FriendDBModel.class);
                    query.equalTo("id", friendIds.get(0));
                    for(int index = 1; index < friendIds.size(); index++) {
                        query.or();
                        query.equalTo("id", friendIds.get(index));
                    }
                    DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                    dbActionQueueItem.setDbObject(realm);
                    dbActionQueueItem.addListener(new DBProcessListener() {
                        @Override
                        public void onProcessStarted(DBActionQueueItem actionItem) {

                        }

                        @Override
                        public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                            RealmResults<FriendDBModel> dbModels = (RealmResults<FriendDBModel>) returnObject;
                            if (dbModels.size() > 0) {
                                if (FriendListStore.instance().isFriendListFriendsDataNeedToLoad(parentId)) {
                                    saveFriendDBModelsToStore(dbModels);
                                    FriendListStore.instance().commit();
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
                            if (FriendListStore.instance().isFriendListFriendsDataNeedToLoad(parentId)) {
                                getFriendListFromApi(parentId);
                            }
                        }
                    });
                    DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
                }
            });
        }
    }

    private void getFriendListFromApi(String id) {
        GetFriendMemberListRequest getFriendMemberListRequest = new GetFriendMemberListRequest();
        getFriendMemberListRequest.setMemberId(id);
        GetFriendMemberTask getFriendMemberTask = new GetFriendMemberTask(_context);
        getFriendMemberTask.setRequest(getFriendMemberListRequest);
        ApiManager.instance().addRequest(getFriendMemberTask);
    }

}
