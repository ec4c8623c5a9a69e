/*
 * Adds the given member ids to a group. It is a non-GET request, so needPersistent returns true,
 * and it reports being triggered manually. Both fields are fixed at construction.
 */
package com.pelraro.hehahealth.api.request.chat;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

import java.util.ArrayList;

public class AddGroupMemberRequest extends BaseHehaRequest {

    private final ArrayList<String> memberIds;
    private final String groupId;

    public AddGroupMemberRequest(String groupId, ArrayList<String> memberIds) {
        this.memberIds = memberIds;
        this.groupId = groupId;
    }


    public ArrayList<String> getMemberIds() {
        return memberIds;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean isTriggeredManually() {
        return true;
    }
}
