/*
 * Loads the members of a group and emits an UPDATE_GROUP_MEMBERS action. The action holds the
 * group id, the list of Friend objects and a parallel list of their server ids. invokeApi stores
 * the group id for getAction to use. convertResponse turns each SimpleMember into a Friend by
 * serialising it to JSON with Gson and loading that JSON into the Friend.
 */
package com.pelraro.hehahealth.api.task.chat;

import android.content.Context;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.chat.GetGroupMembersRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.chat.GetGroupMembersResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaGroupcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.SimpleMember;
import io.swagger.client.model.SuccessResultSimpleMemberMetaWithPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetGroupMembersApiTask extends GeneralApiTask {
    /**
     * Written by invokeApi and read by getAction, so invokeApi must run first.
     */
    private String groupId;

    public GetGroupMembersApiTask(Context context) {
        api = new HehaGroupcontrollerApi(context);
    }

    @Override
    public Action getAction(HehaResponse response) {
        // The response is cast and used without a null check.
        GetGroupMembersResponse res = (GetGroupMembersResponse) response;
        Action action = new Action(Action.ActionType.UPDATE_GROUP_MEMBERS);
        action.addPayload(Payload.GroupChatId, groupId);
        // Ids are collected in the same order as the member list. For example, members A and B
        // give [A's server id, B's server id].
        ArrayList<String> member_ids = new ArrayList<>();
        for(Friend u: res.getMemberList()) {
            member_ids.add(u.getServerDbId());
        }
        action.addPayload(Payload.FriendList, res.getMemberList());
        action.addPayload(Payload.GroupChatMemberIds, member_ids);
        return action;
    }

    @Override
    public BasicResult invokeApi(HehaRequest hehaRequest) throws ApiException{
        GetGroupMembersRequest request = (GetGroupMembersRequest) hehaRequest;
        groupId = request.getGroupId();
        return ((HehaGroupcontrollerApi)api).findMemberUsingGET(groupId);
    }

    @Override
    public HehaResponse convertResponse(BasicResult hehaResponse) {
        GetGroupMembersResponse response = new GetGroupMembersResponse();
        if (hehaResponse instanceof SuccessResultSimpleMemberMetaWithPage) {
            SuccessResultSimpleMemberMetaWithPage results = (SuccessResultSimpleMemberMetaWithPage)hehaResponse;
            List<SimpleMember> simpleMemberList = results.getData();
            // Null data is treated as an empty list, which produces a response with no members.
            for(SimpleMember member: simpleMemberList != null ? simpleMemberList : new ArrayList<SimpleMember>()) {
                Gson gson = new Gson();
                String json = gson.toJson(member);
                // The id and display name are set through the constructor before fromJsonString
                // loads the rest of the fields from the JSON.
                Friend inappModel = new Friend(member.getId(), member.getDisplayName());
                try {
                    inappModel.fromJsonString(json);
                    response.add(inappModel);
                }
                catch (IllegalAccessException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }
}
