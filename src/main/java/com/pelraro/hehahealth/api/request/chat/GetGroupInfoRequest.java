/*
 * Asks for one group's information by id. The "Get" prefix makes it a GET request that is not
 * persisted.
 */
package com.pelraro.hehahealth.api.request.chat;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class GetGroupInfoRequest extends BaseHehaRequest {

    private final String groupId;

    public GetGroupInfoRequest(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
