/*
 * Requests a page of group chats and emits an UPDATE_GROUP_CHAT_LIST_FROM_API action. The action
 * carries the list together with the total count and request id taken from the response meta.
 * invokeApi ignores its parameter and builds every query value from helper methods that read
 * getRequest(). convertResponse turns each GroupWithCount into a GroupChat through a Gson JSON
 * round trip. The request id is cached on the instance once it has been resolved.
 */
package com.pelraro.hehahealth.api.task.chat;

import android.content.Context;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.chat.GroupChatListRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.chat.GroupChatListResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaGroupcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.GroupWithCount;
import io.swagger.client.model.SuccessResultGroupWithCountMetaWithPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GroupChatListApiTask extends GeneralApiTask implements HehaApiTask {
    /**
     * Filled on the first call to getRequestId and reused after that.
     */
    String requestId;

    public GroupChatListApiTask(Context context) {
        api = new HehaGroupcontrollerApi(context);

    }

    @Override
    public Action getAction(HehaResponse heharesponse) {
        Action action = new Action(Action.ActionType.UPDATE_GROUP_CHAT_LIST_FROM_API);
        if (heharesponse != null) {
            // The total and the request id come from the meta that convertResponse passed into the
            // response's constructor.
            action.addPayload(Payload.GroupChatList, ((GroupChatListResponse)heharesponse).get());
            action.addPayload(Payload.TotalModel, ((GroupChatListResponse)heharesponse).getMeta().getTotal());
            action.addPayload(Payload.APIRequestId, ((GroupChatListResponse) heharesponse).getMeta().getRequestId());
        } else {
            // A null response, which includes any case where convertResponse saw an unexpected
            // result type, yields a null action.
            action = null;
        }

        return action;
    }
    @Override
    public BasicResult invokeApi(HehaRequest hehaRequest) throws ApiException {

        // The arguments are, in order: request id, sort, skip, limit, the total flag and
        // include-members. Sort, limit and include-members are always empty strings.
        return ((HehaGroupcontrollerApi) api).listUsingGET(getRequestId(),getReqSort(),getReqSkip(),
                getReqLimit(),getTotal(),getIncludeMembers());
    }

    @Override
    public HehaResponse convertResponse(BasicResult result) {
        // This stays null unless the result has the expected paged type.
        GroupChatListResponse response = null;
        if (result instanceof SuccessResultGroupWithCountMetaWithPage) {
            SuccessResultGroupWithCountMetaWithPage results = (SuccessResultGroupWithCountMetaWithPage)result;
            response = new GroupChatListResponse(results.getMeta());

            List<GroupWithCount> apiGroupList = results.getData();
            // Null data is treated as an empty list, which gives a response that has meta but no
            // chats.
            for (GroupWithCount group : apiGroupList != null ? apiGroupList : new ArrayList<GroupWithCount>()) {
                Gson gson = new Gson();
                String json = gson.toJson(group);
                GroupChat model = new GroupChat();
                try {
                    model.fromJsonString(json);
                    response.add(model);
                }
                catch (IllegalAccessException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }


    private String getReqSort() {
        return "";
    }

    private String getReqSkip() {
        // The request is cast to GroupChatListRequest, and its skip is sent as text, so a skip of
        // 20 becomes "20".
        GroupChatListRequest request = (GroupChatListRequest) getRequest();
        int req_skip = request.getSkip();
        return String.valueOf(req_skip);
    }

    private String getReqLimit() {
        return "";
    }

    private String getTotal() {
        // This method always returns the string "true".
        boolean get_total = true; // always true

        return String.valueOf(get_total);
    }

    private String getIncludeMembers() {
        return "";
    }

    /**
     * Returns the request id given by the request, or generates one if the request has none.
     * The value is cached after the first call.
     */
    public String getRequestId(){
        // Once the field is set, later calls return it even if the request changes, so one task
        // instance keeps a single id.
        if(requestId == null){
            if(((GroupChatListRequest)getRequest()).getRequestId() != null) {
                requestId = ((GroupChatListRequest)getRequest()).getRequestId();
            }else{
                // The generated id is turned into a string with String.valueOf.
                requestId = String.valueOf(ApiUtils.instance().genRequestId());
            }
        }
        return requestId;
    }
}
