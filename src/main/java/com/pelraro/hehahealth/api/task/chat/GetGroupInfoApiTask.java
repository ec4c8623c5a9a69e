/*
 * Fetches one group's details by id and emits an UPDATE_GROUP_INFO_FROM_API action carrying the
 * group as a GroupChat. invokeApi casts the request, keeps the group id in a field and calls the
 * find endpoint. convertResponse maps the first GroupWithCount in the reply, and getAction puts
 * whatever group the response holds into the payload.
 */
package com.pelraro.hehahealth.api.task.chat;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.chat.GetGroupInfoRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.chat.GetGroupInfoResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaGroupcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.GroupWithCount;
import io.swagger.client.model.SuccessResultGroupWithCountBasicMeta;

import java.util.List;

public class GetGroupInfoApiTask extends GeneralApiTask implements HehaApiTask {
    private String groupId;

    public GetGroupInfoApiTask(Context context) {
        api = new HehaGroupcontrollerApi(context);
    }

    @Override
    public Action getAction(HehaResponse heharesponse) {
        // This method expects a non-null GetGroupInfoResponse. The cast and the getGroup call run
        // without any check, and there is no branch that returns a null action.
        GetGroupInfoResponse res = (GetGroupInfoResponse) heharesponse;
        Action action = new Action(Action.ActionType.UPDATE_GROUP_INFO_FROM_API);
        action.addPayload(Payload.GroupChat, res.getGroup());

        return action;
    }


    @Override
    public BasicResult invokeApi(HehaRequest hehaRequest) throws ApiException {
        GetGroupInfoRequest request = (GetGroupInfoRequest) hehaRequest;
        groupId = request.getGroupId();

        return ((HehaGroupcontrollerApi)api).findUsingGET(groupId);
    }

    @Override
    public HehaResponse convertResponse(BasicResult result) {
        GetGroupInfoResponse res = new GetGroupInfoResponse();
        // For any other result type, or for empty data, the response is returned with no group
        // set.
        if (result instanceof SuccessResultGroupWithCountBasicMeta) {
            SuccessResultGroupWithCountBasicMeta succResult = (SuccessResultGroupWithCountBasicMeta)result;
            List<GroupWithCount> groupsWithCount = succResult.getData();
            if (!groupsWithCount.isEmpty()) {
                GroupWithCount groupWithCount = groupsWithCount.get(0);
                // The id goes through intValue and then Integer.toString, so 42 becomes "42". The
                // member count is passed as 0 and the member id list as null.
                res.setGroup(new GroupChat(Integer.toString(groupWithCount.getGroupId().intValue()),
                    groupWithCount.getName(), 0, groupWithCount.getIconUrl(),
                        groupWithCount.getGroupDescription(), null, groupWithCount.getOwnerId(), groupWithCount.getXmppId()));
            }
        }
        return res;
    }
}
