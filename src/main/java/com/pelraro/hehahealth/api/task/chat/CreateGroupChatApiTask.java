/*
 * Creates a group chat from the request's name, member ids and icon URL. The first group the
 * server returns is mapped into a GroupChat, which is carried by a CREATE_GROUP_CHAT_SUCCESS
 * action. invokeApi makes the call, convertResponse wraps the result in a CreateGroupChatResponse,
 * and getAction reads the chat back out. No state is kept between these calls.
 */
package com.pelraro.hehahealth.api.task.chat;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.chat.CreateGroupChatRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.chat.CreateGroupChatResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaGroupcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.Group;
import io.swagger.client.model.SuccessResultGroupBasicMeta;

import java.util.List;

public class CreateGroupChatApiTask extends GeneralApiTask implements HehaApiTask {

    public CreateGroupChatApiTask(Context context) {
        api = new HehaGroupcontrollerApi(context);
    }

    @Override
    public Action getAction(HehaResponse heharesponse) {
        Action action = new Action(Action.ActionType.CREATE_GROUP_CHAT_SUCCESS);
        if (heharesponse != null) {
            action.addPayload(Payload.GroupChat, ((CreateGroupChatResponse) heharesponse).getChat());
        } else {
            // A null response yields a null action.
            action = null;
        }
        return action;
    }

    @Override
    public BasicResult invokeApi(HehaRequest hehaRequest) throws ApiException {
        CreateGroupChatRequest req = (CreateGroupChatRequest) hehaRequest;
        return ((HehaGroupcontrollerApi) api).createUsingPOST(req.getName(), req.getMemberIds(), req.getIconUrl());
    }

    @Override
    public HehaResponse convertResponse(BasicResult result) {
        CreateGroupChatResponse resp = new CreateGroupChatResponse();
        // For any other result type, the response is returned with no chat set.
        if (result instanceof SuccessResultGroupBasicMeta) {
            SuccessResultGroupBasicMeta succResult = (SuccessResultGroupBasicMeta) result;
            List<Group> groups = succResult.getData();

            // Only the first group in the data is used; any further groups are ignored.
            if (groups.size() > 0) {
                Group group = groups.get(0);

                // The numeric group id becomes a string, and the member count is the size of the
                // member id list. For example, three ids give a count of 3.
                resp.setChat(new GroupChat(String.valueOf(group.getGroupId()),group.getName(),
                        group.getMemberIds().size(),group.getIconUrl(),group.getGroupDescription(),
                        group.getMemberIds(),group.getOwnerId(),group.getXmppId()));
            }
        }

        return resp;
    }

}
