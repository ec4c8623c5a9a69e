/*
 * Creates a battle together with its member ids. The name has no "Get" prefix, so the request is
 * persisted through needPersistent, and it reports being triggered manually.
 */
package com.pelraro.hehahealth.api.request.chat;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.classes.Battle;

import java.util.List;

public class CreateBattleRequest extends BaseHehaRequest {

    private Battle battle;
    private List<String> memberIds;

    public CreateBattleRequest(Battle battle, List<String> memberIds) {
        this.battle = battle;
        this.memberIds = memberIds;
    }


    public Battle getBattle() {
        return battle;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }

    @Override
    public boolean isTriggeredManually() {
        return true;
    }
}
