/*
 * Carries a list of incoming friend invites. Callers can append invites one at a time with add or
 * swap in a whole list with setInviteList, and getInviteList returns the list that is held, not a
 * copy.
 */
package com.pelraro.hehahealth.api.response.message;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.IncomingFriendInvite;

import java.util.ArrayList;

public class GetInviteMessageResponse implements HehaResponse {

    /**
     * The list starts empty rather than null, so add works without calling setInviteList first.
     */
    private ArrayList<IncomingFriendInvite> inviteList = new ArrayList<>();

    public void add(IncomingFriendInvite incomingFriendInvite){
        inviteList.add(incomingFriendInvite);
    }

    public void setInviteList(ArrayList<IncomingFriendInvite> inviteList) {
        this.inviteList = inviteList;
    }

    public ArrayList<IncomingFriendInvite> getInviteList() {
        return inviteList;
    }
}
