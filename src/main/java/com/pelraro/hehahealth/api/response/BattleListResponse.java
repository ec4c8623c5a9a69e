/*
 * Collects Battle entries in a final list that callers append to with add. getList returns that
 * same live list, so changes made through it show here.
 */
package com.pelraro.hehahealth.api.response;

import com.pelraro.hehahealth.flux.classes.Battle;

import java.util.ArrayList;

public class BattleListResponse implements HehaResponse {

    private final ArrayList<Battle> list = new ArrayList<>();

    public ArrayList<Battle> getList() {
        return list;
    }

    public void add(Battle battle) {
        list.add(battle);
    }

    @Override
    public String toString() {
        String text = "[BattleList: ";

        text += list;

        return text;
    }
}
