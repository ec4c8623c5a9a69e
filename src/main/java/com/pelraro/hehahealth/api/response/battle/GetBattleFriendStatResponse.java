/*
 * Accumulates BattleStat entries in a final list filled through addMemberStats. The getter hands
 * out that same list, so changes made through it show here too.
 */
package com.pelraro.hehahealth.api.response.battle;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.BattleStat;

import java.util.ArrayList;

public class GetBattleFriendStatResponse implements HehaResponse {

    private final ArrayList<BattleStat> memberStatsList = new ArrayList<>();

    public ArrayList<BattleStat> getMemberStatsList() {
        return memberStatsList;
    }

    public void addMemberStats(BattleStat battleStat) {
        memberStatsList.add(battleStat);
    }
}
