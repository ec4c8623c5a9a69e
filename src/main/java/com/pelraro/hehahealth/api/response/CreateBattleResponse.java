package com.pelraro.hehahealth.api.response;

import com.pelraro.hehahealth.flux.classes.Battle;

public class CreateBattleResponse implements HehaResponse {

    /**
     * Null until set; the caller's object is kept as is.
     */
    private Battle battle;

    public Battle getBattle() {
        return battle;
    }

    public void setBattle(Battle battle) {
        this.battle = battle;
    }

    @Override
    public String toString() {
        return "[CreateBattleResponse]: battle=" + battle;
    }
}
