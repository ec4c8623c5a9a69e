/*
 * Collects friends one at a time through addFriend, in call order; duplicates and null entries are
 * kept as given, and getFriendList hands out the live list rather than a copy.
 */
package com.pelraro.hehahealth.api.response.friend;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.Friend;

import java.util.ArrayList;

public class GetFriendMemberListResponse implements HehaResponse {

    /**
     * Never null: starts empty and grows through addFriend.
     */
    private ArrayList<Friend> friendList = new ArrayList<>();

    public ArrayList<Friend> getFriendList() {
        return friendList;
    }

    public void addFriend(Friend friend) {
        friendList.add(friend);
    }

    @Override
    public String toString() {
        return "[GetFriendMemberListResponse]: friendList=" + friendList;
    }
}
