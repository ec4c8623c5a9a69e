/*
 * Collects BattleMemberInfo entries in a list that starts empty and grows through add. getMembers
 * returns the live list, so edits by callers change this response.
 */
package com.pelraro.hehahealth.api.response.chat;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;

import java.util.ArrayList;

public class GetBattleMembersResponse implements HehaResponse {
    /**
     * Final, so the list object itself never changes, only its contents; add keeps insertion order
     * and accepts duplicates and null.
     */
    private final ArrayList<BattleMemberInfo> memberList = new ArrayList<BattleMemberInfo>();

    public ArrayList<BattleMemberInfo> getMembers() {
        return memberList;
    }

    public void add(BattleMemberInfo rankMember) {
        memberList.add(rankMember);
    }

    @Override
    public String toString() {
        return "[MemberList: " + memberList;
    }
}
