/*
 * Sort options for battle members, holding integer sort values for steps and member id.
 */
package com.pelraro.hehahealth.api.task.battle.gson;

public class GetBattleMembersSortParams {

    private int steps;

    private int member_id;

    public GetBattleMembersSortParams(int _steps, int _member_id) {
        this.steps = _steps;
        this.member_id = _member_id;
    }
}
