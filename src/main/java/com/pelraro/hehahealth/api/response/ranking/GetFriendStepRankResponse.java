/*
 * Holds a step ranking made of one separate personalRank member plus a list of ranked members.
 * addMember appends to the list, while addMemberList replaces the list outright.
 */
package com.pelraro.hehahealth.api.response.ranking;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.RankMember;

import java.util.ArrayList;

public class GetFriendStepRankResponse implements HehaResponse{

    RankMember personalRank;

    /**
     * The list starts empty, so addMember works before any addMemberList call.
     */
    ArrayList<RankMember> memberList = new ArrayList<>();

    public ArrayList<RankMember> getMemberList() {
        return memberList;
    }

    public void addMemberList(ArrayList<RankMember> memberList) {
        this.memberList = memberList;
    }

    public void addMember(RankMember member){
        memberList.add(member);
    }

    public RankMember getPersonalRank() {
        return personalRank;
    }

    public void setPersonalRank(RankMember personalRank) {
        this.personalRank = personalRank;
    }
}
