/*
 * Gathers Friend entries in a list that starts empty and grows through add, in insertion order.
 * getMemberList returns that live list, so callers share it with this response.
 */
package com.pelraro.hehahealth.api.response.chat;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.Friend;

import java.util.ArrayList;

public class GetGroupMembersResponse implements HehaResponse {

    private final ArrayList<Friend> memberList = new ArrayList<Friend>();

    public void add(Friend member) {
        memberList.add(member);
    }

    public ArrayList<Friend> getMemberList() {
        return memberList;
    }
}
