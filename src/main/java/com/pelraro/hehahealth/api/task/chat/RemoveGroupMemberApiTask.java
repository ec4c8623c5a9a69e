/*
 * Asks the server to remove a member from a group. The outcome is reported either as
 * QUIT_GROUP_SUCCESS or as REMOVE_GROUP_MEMBER_SUCCESS. invokeApi stores the group and member ids
 * in fields and then calls the DELETE endpoint. convertResponse ignores the result body. getAction
 * branches on the stored member id, so it relies on invokeApi having run first.
 */
package com.pelraro.hehahealth.api.task.chat;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.chat.RemoveGroupMemberRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.chat.RemoveGroupMemberResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaGroupcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;

public class RemoveGroupMemberApiTask extends GeneralApiTask implements HehaApiTask {
    /**
     * Both are set by invokeApi and read only by getAction.
     */
    private String groupId, memberId;

    public RemoveGroupMemberApiTask(Context context) {
        api = new HehaGroupcontrollerApi(context);
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action;
        if (response != null) {
            // removing "me" means the current user left the group
            if ("me".equals(memberId)) {
                action = new Action(Action.ActionType.QUIT_GROUP_SUCCESS);
                action.addPayload(Payload.GroupChatId, groupId);
            } else {
                // Any other member id, including null, takes this branch, and the removed user's
                // id is added to the payload.
                action = new Action(Action.ActionType.REMOVE_GROUP_MEMBER_SUCCESS);
                action.addPayload(Payload.GroupChatId, groupId);
                action.addPayload(Payload.UserId, memberId);
            }
        } else {
            // A null response yields a null action.
            action = null;
        }
        return action;
    }

    @Override
    public BasicResult invokeApi(HehaRequest hehaRequest) throws ApiException {
        RemoveGroupMemberRequest req = (RemoveGroupMemberRequest) hehaRequest;
        groupId = req.getGroupId();
        memberId = req.getMemberId();
        return ((HehaGroupcontrollerApi) api).removeMemberUsingDELETE(groupId, memberId);
    }

    @Override
    public HehaResponse convertResponse(BasicResult result) {
        // The result is not inspected; only a non-null response is needed for getAction to report
        // success.
        return new RemoveGroupMemberResponse();
    }

}
