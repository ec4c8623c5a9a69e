/*
 * Keeps a single in-memory cache of user records, per-member friend lists, placeholder users
 * created from direct messages, newly received message ids, and the set of members whose list has
 * been synced from the server. Update methods merge incoming Friend objects into the live maps and
 * set a per-map modified flag. The public ...Copy getters rebuild a cloned map from the live one
 * only while that flag is set, then reuse the cached clone. Friend lookups dispatch an API or
 * database load action when needed, then build their result from whatever the store holds at that
 * moment.
 */
package com.pelraro.hehahealth.flux.store;

import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FriendListStore extends Store {

    private static FriendListStore _instance;
    /**
     * Kept free of duplicates, because addNewReceivedMessageId checks contains before adding.
     */
    private List<String> newReceivedMessagesId;
    /**
     * Live map keyed by server DB id; the update methods write to it directly.
     */
    private HashMap<String, Friend> usersData;
    /**
     * Cached clone of usersData; the flag below starts true, so the first getUsersDataCopy call
     * builds it.
     */
    private HashMap<String, Friend> usersDataCopy = null;
    private boolean isUsersDataModified = true;
    /**
     * Placeholder users created from direct messages, keyed by their id; updateUserData removes an
     * entry once a user record with the same id arrives.
     */
    private HashMap<String, Friend> unknownUsersData;
    private HashMap<String, Friend> unknownUsersDataCopy = null;
    private boolean isUnknownUsersDataModified = true;
    /**
     * Member id mapped to the server ids of that member's friends.
     */
    private HashMap<String, ArrayList<String>> friendListMap;
    private HashMap<String, ArrayList<String>> friendListMapCopy = null;
    private boolean isFriendListMapModified = true;
    /**
     * Once a member is listed here, both need-to-load checks return false for it.
     */
    private List<String> friendListSyncedFromServerList;

    private FriendListStore() {
        reset();
    }

    synchronized public static FriendListStore instance() {
        if (_instance == null) {
            _instance = new FriendListStore();
        }

        return _instance;
    }

    @Override
    public String getStoreName() {
        return FriendListStore.class.getSimpleName();
    }

    @Override
    public void reset() {
        // New maps replace the old ones and every modified flag is set, so the next copy call
        // clones the empty maps instead of returning a stale cached copy.
        newReceivedMessagesId = new ArrayList<>();
        usersData = new HashMap<>();
        unknownUsersData = new HashMap<>();
        friendListMap = new HashMap<>();
        friendListSyncedFromServerList = new ArrayList<>();
        isUsersDataModified = true;
        isUnknownUsersDataModified = true;
        isFriendListMapModified = true;
    }

    public boolean isNewReceivedMessageIdContains(String id) {
        return newReceivedMessagesId.contains(id);
    }

    public void addNewReceivedMessageId(String id) {
        if (!newReceivedMessagesId.contains(id))
            newReceivedMessagesId.add(id);
    }

    public void removeNewReceivedMessageId(String id) {
        newReceivedMessagesId.remove(id);
    }

    public void clearNewReceivedMessagesId() {
        newReceivedMessagesId.clear();
    }

    /**
     * The first list for a member is stored as the passed object itself; later lists only append
     * ids not yet present. Example: existing [a, b] with input [b, c] becomes [a, b, c]. Ids are
     * never removed here.
     */
    synchronized void updateFriendListMap(ArrayList<String> friendList, String memberId) {
        ArrayList<String> existing = friendListMap.get(memberId);
        if (existing == null) {
            friendListMap.put(memberId, friendList);
        } else {
            for (String id : friendList) {
                if (!existing.contains(id)) {
                    existing.add(id);
                }
            }
        }
        isFriendListMapModified = true;
    }

    /**
     * memberId must be non-null; only the signed-in user's own list changes the be-friend flags.
     */
    void updateUserFriendsData(ArrayList<Friend> users, String memberId) {
        updateUsersData(users);
        if (memberId.equals(WalkingManager.getInstance().userId)) {
            updateMyFriends(users);
        }
    }

    void updateUsersData(ArrayList<Friend> users) {
        for (Friend user : users) {
            updateUserData(user);
        }
    }

    /**
     * updateUsersData has already stored each incoming object, so the first loop clears the flag
     * on every stored user and the second sets it on the incoming ones. Example: stored a, b, c
     * with friends [a, c] leaves b marked as not a friend.
     */
    private void updateMyFriends(ArrayList<Friend> friends) {
        for (Friend friend : usersData.values()) {
            friend.setBeFriend(false);
        }

        for (Friend friend : friends) {
            friend.setBeFriend(true);
            Friend oldData = usersData.get(friend.getServerDbId());
            if (oldData != null) {
                friend.setBeFriend(true);
            } else {
                putUserData(friend);
            }
        }
    }

    /**
     * Placeholder data is merged first; when an entry already exists under the server id, its app
     * id and message fields then override what came from the placeholder.
     */
    private void updateUserData(Friend friend) {
        Friend unknownUser = getUnknownUserById(friend.getId());
        if (unknownUser != null) {
            friend.setAppDbId(unknownUser.getAppDbId());
            updateFriendWithUnknownUsersData(friend);
        }

        Friend oldData = usersData.get(friend.getServerDbId());
        if (oldData != null) {
            friend.setAppDbId(oldData.getAppDbId());
            friend.setBeFriend(oldData.isBeFriend());
            updateFriendMessageData(friend, oldData);
        }

        putUserData(friend);

    }

    boolean hasFriendList(String memberId) {
        return friendListMap.get(memberId) != null;
    }

    /**
     * Requires a stored list for memberId, since iterating a missing list throws.
     */
    boolean hasFriendListFriendsData(String memberId) {
        for (String id : friendListMap.get(memberId)) {
            if (usersData.get(id) == null) {
                return false;
            }
        }
        return true;
    }

    boolean isFriendListNeedToLoad(String memberId) {
        // Returns false for a member marked synced even when no list is stored.
        return !friendListSyncedFromServer(memberId) && !hasFriendList(memberId);
    }

    boolean isFriendListFriendsDataNeedToLoad(String memberId) {
        // hasFriendListFriendsData runs only for unsynced members; in getFriends it is reached
        // only after isFriendListNeedToLoad returned false, so a list exists.
        return !friendListSyncedFromServer(memberId) && !hasFriendListFriendsData(memberId);
    }

    /**
     * A forced reload dispatches a server call; otherwise a database load is dispatched only when
     * the list or any of its users is missing. Ids with no stored user or a cleared be-friend flag
     * are skipped: list [a, b, c] with a a stored friend, b missing and c not flagged gives [a].
     */
    ArrayList<Friend> getFriends(String memberId, boolean isForceReload) {
        if (isForceReload) {
            Action action = new Action(Action.ActionType.API_CALL_FRIEND_GET_LIST);
            action.addPayload(Payload.MemberId, memberId);
            Dispatcher.instance().dispatch(action);

        } else if (isFriendListNeedToLoad(memberId) || isFriendListFriendsDataNeedToLoad(memberId)) {
            Action action = new Action(Action.ActionType.DB_CALL_FRIEND_GET_LIST);
            action.addPayload(Payload.MemberId, memberId);
            Dispatcher.instance().dispatch(action);
        }
        ArrayList<Friend> friends = new ArrayList<>();
        synchronized(this) {
            if (friendListMap.get(memberId) != null) {
                for (String id : friendListMap.get(memberId)) {
                    if (usersData.get(id) != null && usersData.get(id).isBeFriend()) {
                        friends.add(usersData.get(id));
                    }
                }
            }
        }
        return friends;
    }

    /**
     * Iterates the live friend list but takes each Friend from the cached clone; after the first
     * call inside the loop clears the flag, repeated getUsersDataCopy calls reuse the same clone.
     */
    public ArrayList<Friend> getFriendsCopy(String memberId, boolean isForceReload) {
        if (isForceReload) {
            Action action = new Action(Action.ActionType.API_CALL_FRIEND_GET_LIST);
            action.addPayload(Payload.MemberId, memberId);
            Dispatcher.instance().dispatch(action);

        } else if (isFriendListNeedToLoad(memberId) || isFriendListFriendsDataNeedToLoad(memberId)) {
            Action action = new Action(Action.ActionType.DB_CALL_FRIEND_GET_LIST);
            action.addPayload(Payload.MemberId, memberId);
            Dispatcher.instance().dispatch(action);
        }
        ArrayList<Friend> friends = new ArrayList<>();
        synchronized(this) {
            if (friendListMap.get(memberId) != null) {
                for (String id : friendListMap.get(memberId)) {
                    if (getUsersDataCopy().get(id) != null && getUsersDataCopy().get(id).isBeFriend()) {
                        friends.add(getUsersDataCopy().get(id));
                    }
                }
            }
        }
        return friends;
    }

    ArrayList<Friend> getSelfFriends(boolean isForceReload) {
        return getFriends(UserProfileStore.instance().getSelfProfile().getId(), isForceReload);
    }

    public ArrayList<Friend> getSelfFriendsCopy(boolean isForceReload) {
        return getFriendsCopy(UserProfileStore.instance().getSelfProfile().getId(), isForceReload);
    }

    /**
     * Returns the live list, so changes by callers do not set isFriendListMapModified.
     */
    ArrayList<String> getFriendList(String UserId) {
        return friendListMap.get(UserId);
    }

    /**
     * On ConcurrentModificationException the flag stays set, so the next call retries, and the
     * previous copy is returned; that copy is null if no clone has succeeded yet.
     */
    public HashMap<String, ArrayList<String>> getFriendListCopy() {
        if(isFriendListMapModified) {
            try {
                HehaCloner cloner = new HehaCloner();
                friendListMapCopy = cloner.deepClone(friendListMap);
                isFriendListMapModified = false;
            }catch (ConcurrentModificationException ex){
                Crashlytics.logException(ex);
            }
        }
        return friendListMapCopy;
    }

    public ArrayList<String> getFriendListCopy(String UserId) {
        return getFriendListCopy().get(UserId);
    }

    synchronized private void putUserData(Friend friend) {
        usersData.put(friend.getServerDbId(), friend);
        isUsersDataModified = true;
    }

    /**
     * The user stays in usersData with its be-friend flag cleared and a fresh update time; only
     * the id in the signed-in user's list is removed.
     */
    synchronized void removeSelfFriend(String serverDbId) {
        Friend friend = usersData.get(serverDbId);
        if (friend != null) {
            friend.setBeFriend(false);
            friend.setUpdatedAt(new Date());
            isUsersDataModified = true;
        }

        ArrayList<String> memberIds = friendListMap.get(UserProfileStore.instance().getSelfProfile().getId());
        if (memberIds != null) {
            memberIds.remove(serverDbId);
            isFriendListMapModified = true;
        }
    }

    Friend getById(String uid) {
        return usersData.get(uid);
    }

    public Friend getByIdCopy(String uid) {
        return getUsersDataCopy().get(uid);
    }

    void updateFriendWithUnknownUsersData(Friend friend) {
        Friend unknownUser = getUnknownUserById(friend.getId());
        if (unknownUser != null) {
            updateFriendMessageData(friend, unknownUser);
            removeUnknownUserById(friend.getId());
        }
    }

    /**
     * Only applies to a user already stored. Name and images go from input into the stored object,
     * and message fields are copied the same way; input receives the stored app id.
     */
    synchronized void updateExisting(Friend input) {
        Friend existing = usersData.get(input.getServerDbId());
        if (existing != null) {
            input.setAppDbId(existing.getAppDbId());
            existing.setName(input.getName());
            existing.setCompressImg(input.getCompressImg());
            existing.setProfileImg(input.getProfileImg());
            updateFriendMessageData(existing, input);
            isUsersDataModified = true;
        }
    }

    /**
     * All four fields are overwritten, including with null values.
     */
    void updateFriendMessageData(Friend friend, Friend inputData) {
        friend.setUnreadMessageCount(inputData.getUnreadMessageCount());
        friend.setLastMessageDate(inputData.getLastMessageDate());
        friend.setDraftMessage(inputData.getDraftMessage());
        friend.setLastReadMessageId(inputData.getLastReadMessageId());
    }

    /**
     * Uses the cloned self friend list, so calling it may dispatch a load action.
     */
    public ArrayList<Friend> getFriendsWithDraftMessages() {
        ArrayList<Friend> result = new ArrayList<>();
        for (Friend friend : getSelfFriendsCopy(false)) {
            if (friend.getDraftMessage() != null)
                result.add(friend);
        }
        return result;
    }

    HashMap<String, Friend> getUsersData() {
        return usersData;
    }

    /**
     * Same caching as getFriendListCopy, but synchronized on the store.
     */
    public synchronized HashMap<String, Friend> getUsersDataCopy() {
        if(isUsersDataModified) {
            try {
                HehaCloner cloner = new HehaCloner();
                usersDataCopy = cloner.deepClone(getUsersData());
                isUsersDataModified = false;
            } catch(ConcurrentModificationException ex){
                Crashlytics.logException(ex);
            }
        }
        return usersDataCopy;
    }

    ArrayList<Friend> getAllUsers() {
        // A new list holding the same Friend objects as the live map.
        return new ArrayList<>(usersData.values());
    }

    public ArrayList<Friend> getAllUsersCopy() {
        return new ArrayList<>(getUsersDataCopy().values());
    }

    boolean friendListSyncedFromServer(String memberId) {
        return friendListSyncedFromServerList.contains(memberId);
    }

    void addListSyncedFromServer(String memberId) {
        if (!friendListSyncedFromServer(memberId)) {
            friendListSyncedFromServerList.add(memberId);
        }
    }

    HashMap<String, Friend> getUnknownUsersData() {
        return unknownUsersData;
    }

    /**
     * Not synchronized itself; getUnknownUserById takes the store lock before calling it.
     */
    public HashMap<String, Friend> getUnknownUsersDataCopy() {
        if(isUnknownUsersDataModified) {
            try {
                HehaCloner cloner = new HehaCloner();
                unknownUsersDataCopy = cloner.deepClone(getUnknownUsersData());
                isUnknownUsersDataModified = false;
            } catch(ConcurrentModificationException ex){
                Crashlytics.logException(ex);
            }
        }
        return unknownUsersDataCopy;
    }

    /**
     * Returns the object from the cached clone, not the live entry.
     */
    public synchronized Friend getUnknownUserById(String uid) {
        return getUnknownUsersDataCopy().get(uid);
    }

    synchronized private void removeUnknownUserById(String uid) {
        unknownUsersData.remove(uid);
        isUnknownUsersDataModified = true;
    }

    /**
     * The message jid serves as both constructor arguments and as the key. The existence check
     * goes through the clone, while the returned object is the live entry in unknownUsersData.
     */
    synchronized Friend putUnknownUserUsingDirectMessage(DirectMessage directMessage) {
        Friend user = getUnknownUserById(directMessage.getJid());
        if(user == null) {
            user = new Friend(directMessage.getJid(), directMessage.getJid());
            unknownUsersData.put(user.getId(), user);
            isUnknownUsersDataModified = true;
        }
        return unknownUsersData.get(user.getId());
    }
}
