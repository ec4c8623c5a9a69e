/*
 * Reports the answer to friend invites: one success flag plus one accepted-or-denied entry per
 * invite id, gathered through addInviteIdMap.
 */
package com.pelraro.hehahealth.api.response.friend;

import com.pelraro.hehahealth.api.response.HehaResponse;

import java.util.HashMap;

public class AcceptDenyFriendResponse implements HehaResponse {

    private boolean success;
    /**
     * Invite id to true (accepted) or false (denied).
     */
    private HashMap<Integer, Boolean> inviteIdMap = new HashMap<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the live map, so a caller that changes it changes this response too.
     */
    public HashMap<Integer, Boolean> getInviteIdMap() {
        return inviteIdMap;
    }

    /**
     * A repeated invite id replaces its earlier entry: adding (7, true) and then (7, false) leaves
     * 7 mapped to false.
     */
    public void addInviteIdMap(int inviteId, boolean isAccepted) {
        inviteIdMap.put(inviteId, isAccepted);
    }

    @Override
    public String toString() {
        return "[AcceptDenyFriendResponse]: success=" + success + " inviteIdMap=" + inviteIdMap;
    }
}
