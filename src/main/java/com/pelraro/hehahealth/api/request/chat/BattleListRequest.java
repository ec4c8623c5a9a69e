/*
 * Lists battles for a relation type and an external id. The class name lacks the "Get" prefix, so
 * the override is what makes it a GET request that needPersistent does not keep.
 */
package com.pelraro.hehahealth.api.request.chat;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class BattleListRequest extends BaseHehaRequest {

    private int relationType;
    private String externalId;

    public BattleListRequest(int relationType, String externalId) {
        this.relationType = relationType;
        this.externalId = externalId;
    }

    public int getRelationType() {
        return relationType;
    }

    public String getExternalId() {
        return externalId;
    }

    @Override
    public boolean isGETRequest() {
        return true;
    }
}
