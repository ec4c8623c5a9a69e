/*
 * Filter for battle members that carries a single integer query type.
 */
package com.pelraro.hehahealth.api.task.battle.gson;

public class GetBattleMembersWhereParams {

    private int query_type;

    public GetBattleMembersWhereParams(int _query_type) {
        this.query_type = _query_type;
    }
}
