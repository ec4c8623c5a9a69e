/*
 * Holds the incoming friend invites as a lazily created singleton. It keeps a master list that
 * still contains soft-deleted entries, plus a cached deep copy of the non-deleted ones. Every
 * mutator raises isListModified, and getListCopy rebuilds the copy only when that flag is set.
 * getListCopyAndLoad dispatches an API reload when forced, or a DB load when nothing is held and
 * nothing came from the server. It then returns the current copy. When invites are replaced, their
 * appDbId is carried over by matching inviteId or senderId.
 */
package com.pelraro.hehahealth.flux.store;

import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.flux.classes.IncomingFriendInvite;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomingFriendInviteListStore extends Store {

    private static IncomingFriendInviteListStore _instance;

    public static synchronized IncomingFriendInviteListStore instance() {
        if (_instance == null) {
            _instance = new IncomingFriendInviteListStore();
        }
        return _instance;
    }

    private ArrayList<IncomingFriendInvite> inviteList;
    /**
     * Cached deep copy handed to callers; it is rebuilt only when isListModified is true.
     */
    private ArrayList<IncomingFriendInvite> listCopy;
    private boolean isListModified = true;
    private boolean listSyncedFromServer = false;

    private IncomingFriendInviteListStore() {
        reset();
    }

    boolean isListSyncedFromServer() {
        return listSyncedFromServer;
    }

    void setListSyncedFromServer(boolean listSyncedFromServer) {
        this.listSyncedFromServer = listSyncedFromServer;
    }

    boolean hasList() {
        return this.inviteList.size() > 0;
    }

    /**
     * True only when no server sync has happened and the raw list, including deleted entries, is
     * empty.
     */
    boolean isListNeedToLoad() {
        return !isListSyncedFromServer() && !hasList();
    }

    /**
     * Returns a new list without soft-deleted invites; its elements are the stored objects
     * themselves.
     */
    ArrayList<IncomingFriendInvite> getInviteList() {
        ArrayList<IncomingFriendInvite> incomingFriendInvites = new ArrayList<>();
        for (IncomingFriendInvite incomingFriendInvite : inviteList) {
            if (!incomingFriendInvite.isDeleted()) {
                incomingFriendInvites.add(incomingFriendInvite);
            }
        }
        return incomingFriendInvites;
    }

    /**
     * If cloning hits a ConcurrentModificationException, the exception is logged and the previous
     * copy is returned. The flag stays true, so the next call retries.
     */
    ArrayList<IncomingFriendInvite> getListCopy() {
        if (isListModified) {
            try {
                listCopy = new HehaCloner().deepClone(getInviteList());
                isListModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return listCopy;
    }

    /**
     * The copy is built from the list as it stands once dispatch returns.
     */
    public ArrayList<IncomingFriendInvite> getListCopyAndLoad(boolean isForceReload) {
        if (isForceReload) {
            Action action = new Action(Action.ActionType.API_CALL_FRIEND_INVITE_GET_LIST);
            Dispatcher.instance().dispatch(action);
        } else if (isListNeedToLoad()) {
            Action action = new Action(Action.ActionType.DB_CALL_FRIEND_INVITE_GET_LIST);
            Dispatcher.instance().dispatch(action);
        }
        return getListCopy();
    }

    /**
     * Keyed by inviteId; if two invites share an id, the later one wins.
     */
    HashMap<Integer, IncomingFriendInvite> getInviteInMap() {
        HashMap<Integer, IncomingFriendInvite> map = new HashMap<>();
        for (IncomingFriendInvite invite : this.inviteList) {
            map.put(invite.getInviteId(), invite);
        }
        return map;
    }

    /**
     * A null argument leaves the list untouched. Incoming invites that match an old inviteId keep
     * the old appDbId, so later saves update the same records.
     */
    void setInviteList(ArrayList<IncomingFriendInvite> inviteList) {
        HashMap<Integer, IncomingFriendInvite> invites = this.getInviteInMap();
        if (inviteList != null) {
            for (IncomingFriendInvite invite : inviteList) {
                if (invites.containsKey(invite.getInviteId())) {
                    invite.setAppDbId(invites.get(invite.getInviteId()).getAppDbId());
                }
            }
            this.inviteList.clear();
            this.inviteList.addAll(inviteList);
            isListModified = true;
        }
    }

    IncomingFriendInvite getInvitedInfo(String invitedId) {
        for (IncomingFriendInvite invite : inviteList) {
            if (invite.getSenderId() != null && invite.getSenderId().equals(invitedId)) {
                return invite;
            }
        }
        return null;
    }

    /**
     * Replaces only the first invite from that sender; if no sender matches, nothing is added.
     */
    void setInvitedInfo(String invitedId, IncomingFriendInvite inviteInfo) {
        for (int i = 0; i < this.inviteList.size(); i++) {
            if (this.inviteList.get(i).getSenderId() != null && this.inviteList.get(i).getSenderId().equals(invitedId)) {
                inviteInfo.setAppDbId(this.inviteList.get(i).getAppDbId());
                this.inviteList.set(i, inviteInfo);
                isListModified = true;
                break;
            }
        }
    }

    /**
     * Soft delete: the entry stays in the master list but disappears from getInviteList and the
     * copy.
     */
    void removeFriend(String invitedId) {
        IncomingFriendInvite incomingFriendInvite = this.getInvitedInfo(invitedId);
        if (incomingFriendInvite != null) {
            incomingFriendInvite.setDeleted(true);
            isListModified = true;
        }
    }

    /**
     * A key mapped to true accepts the invite and false rejects it. The copy is marked stale even
     * when no id matched.
     */
    void setInvitedResult(HashMap<Integer, Boolean> invitedMap) {
        for (Integer inviteId : invitedMap.keySet()) {
            for (IncomingFriendInvite incomingFriendInvite : this.inviteList) {
                if (incomingFriendInvite.getInviteId() == inviteId) {
                    if (invitedMap.get(inviteId)) {
                        incomingFriendInvite.setAccepted();
                    } else {
                        incomingFriendInvite.setRejected();
                    }
                }
            }
        }
        isListModified = true;
    }

    /**
     * Appends without a duplicate check.
     */
    void addList(IncomingFriendInvite incomingFriendInvite) {
        inviteList.add(incomingFriendInvite);
        isListModified = true;
    }

    @Override
    public String getStoreName() {
        return IncomingFriendInviteListStore.class.getSimpleName();
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        return null;
    }

    /**
     * Also rebuilds the cached copy, so listCopy is an empty list rather than null right after
     * construction.
     */
    @Override
    public void reset() {
        inviteList = new ArrayList<>();
        isListModified = true;
        listSyncedFromServer = false;
        this.getListCopy();
    }
}
