/*
 * Asks for a battle's members by query type and battle id. It counts as GET through its "Get" name
 * prefix, so needPersistent returns false.
 */
package com.pelraro.hehahealth.api.request.chat;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class GetBattleMembersRequest extends BaseHehaRequest {

    private int queryType;
    private int battleId;

    public GetBattleMembersRequest(int queryType, int battleId) {
        this.queryType = queryType;
        this.battleId = battleId;
    }

    public int getQueryType() {
        return queryType;
    }

    public int getBattleId() {
        return battleId;
    }
}
