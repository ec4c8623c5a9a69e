/*
 * Sends an edited chat to the server as a PUT and wraps the first group in the reply as a
 * GroupChat. That GroupChat travels in an UPDATE_GROUP_CHAT_SUCCESS action. The flow runs from
 * invokeApi to convertResponse to getAction, with no fields kept on the task.
 */
package com.pelraro.hehahealth.api.task.chat;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.chat.EditGroupChatRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.chat.EditGroupChatResponse;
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

public class EditGroupChatApiTask extends GeneralApiTask implements HehaApiTask {

    public EditGroupChatApiTask(Context context) {
        api = new HehaGroupcontrollerApi(context);
    }

    @Override
    public Action getAction(HehaResponse heharesponse) {
        Action action = new Action(Action.ActionType.UPDATE_GROUP_CHAT_SUCCESS);
        if (heharesponse != null) {
            action.addPayload(Payload.GroupChat, ((EditGroupChatResponse) heharesponse).getChat());
        } else {
            // A null response yields a null action.
            action = null;
        }

        return action;
    }

    @Override
    public BasicResult invokeApi(HehaRequest hehaRequest) throws ApiException {
        EditGroupChatRequest request = (EditGroupChatRequest) hehaRequest;
        // The request's whole chat object is handed to the PUT endpoint.
        return ((HehaGroupcontrollerApi) api).updateUsingPUT(request.getChat());
    }

    @Override
    public HehaResponse convertResponse(BasicResult result) {
        EditGroupChatResponse resp = new EditGroupChatResponse();
        // If the result is not SuccessResultGroupBasicMeta, an EditGroupChatResponse with no chat
        // set is returned.
        if (result instanceof SuccessResultGroupBasicMeta) {
            SuccessResultGroupBasicMeta succResult = (SuccessResultGroupBasicMeta) result;
            List<Group> groups = succResult.getData();

            if (groups.size() > 0) {
                Group group = groups.get(0);

                // Unlike creation, the member count is passed as 0 here, even though the member id
                // list is supplied.
                resp.setChat(new GroupChat(String.valueOf(group.getGroupId()),group.getName(),
                        0,group.getIconUrl(),group.getGroupDescription(),
                        group.getMemberIds(),group.getOwnerId(),group.getXmppId()));
            }
        }

        return resp;
    }

}
