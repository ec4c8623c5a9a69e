/*
 * Removes nothing and creates nothing: it asks the server to add members to a group chat and
 * reports success as an ADD_GROUP_MEMBERS_SUCCESS action. invokeApi casts the request, stores the
 * group id and member ids in fields, and then calls the group API. convertResponse ignores the
 * result body. getAction builds its payload from those stored fields, so it depends on invokeApi
 * having run first on the same instance.
 */
package com.pelraro.hehahealth.api.task.chat;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.chat.AddGroupMemberRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.chat.AddGroupMemberResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaGroupcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;

import java.util.ArrayList;

public class AddGroupMemberApiTask extends GeneralApiTask implements HehaApiTask {
    /**
     * Set by invokeApi and read back by getAction, because the response carries no data of its
     * own.
     */
    private ArrayList<String> memberIds;
    private String groupId;

    public AddGroupMemberApiTask(Context context) {
        api = new HehaGroupcontrollerApi(context);
    }

    @Override
    public Action getAction(HehaResponse resp) {
        Action action = new Action(Action.ActionType.ADD_GROUP_MEMBERS_SUCCESS);
        if (resp != null) {
            // the payload is taken from the request values kept in invokeApi
            action.addPayload(Payload.GroupChatId, groupId);
            action.addPayload(Payload.GroupChatMemberIds, memberIds);
        } else {
            // A null response produces a null action, not an action with an empty payload.
            action = null;
        }
        return action;
    }

    @Override
    public BasicResult invokeApi(HehaRequest hehaRequest) throws ApiException {
        // Any other request type fails here with a ClassCastException.
        AddGroupMemberRequest req = (AddGroupMemberRequest) hehaRequest;
        memberIds = req.getMemberIds();
        groupId = req.getGroupId();
        return ((HehaGroupcontrollerApi) api).addMemberUsingPOST(groupId, memberIds);
    }

    @Override
    public HehaResponse convertResponse(BasicResult result) {
        return new AddGroupMemberResponse();
    }

}
