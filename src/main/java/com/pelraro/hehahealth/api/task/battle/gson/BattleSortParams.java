/*
 * Sort options for a battle list, where Gson writes startTime under the key start_time and name
 * under name.
 */
package com.pelraro.hehahealth.api.task.battle.gson;

import com.google.gson.annotations.SerializedName;

public class BattleSortParams {
    @SerializedName("start_time") private int startTime;
    private int name;

    public BattleSortParams(int start_time, int _name) {
        this.startTime = start_time;
        this.name = _name;
    }
}
