/*
 * Asks for a group's members by id. The "Get" prefix makes it a GET request that is not persisted.
 */
package com.pelraro.hehahealth.api.request.chat;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class GetGroupMembersRequest extends BaseHehaRequest {

    private final String groupId;

    public GetGroupMembersRequest(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
