/*
 * Mutable filter that holds a single friend id, which is set through its setter before use.
 */
package com.pelraro.hehahealth.api.task.battle.gson;

public class BattleWhereParams  {
    private String friend_id;

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }
}
