/*
 * Removes one member from one group. Both ids are fixed at construction and cannot change.
 * isTriggeredManually is overridden to return true.
 */
package com.pelraro.hehahealth.api.request.chat;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

/**
 * memberId "me" removes the calling user, i.e. leaves the group.
 */
public class RemoveGroupMemberRequest extends BaseHehaRequest {

    private final String groupId;
    private final String memberId;

    public RemoveGroupMemberRequest(String groupId, String memberId) {
        this.groupId = groupId;
        this.memberId = memberId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMemberId() {
        return memberId;
    }

    /**
     * True marks this removal as a manual request, as AddFriendRequest does.
     */
    @Override
    public boolean isTriggeredManually() {
        return true;
    }
}
