/*
 * Holds a filter with one external id, stored as either the group id or the friend id depending on
 * the relation type.
 */
package com.pelraro.hehahealth.api.task.battle.gson;

public class BattleListWhereParams {

    private String group_id;
    private String friend_id;

    // relationType 1: group, 2: friend
    public BattleListWhereParams(int relationType, String external_id) {
        // Any relationType other than 1 or 2 leaves both ids null.
        switch(relationType) {
            case 1:
                group_id = external_id;
                break;
            case 2:
                friend_id = external_id;
                break;
        }
    }
}
