/*
 * Fetches incoming friend-invite messages from the message controller and turns them into an
 * action for the invite list. invokeApi sends a where filter built from the request's message type
 * value and status, a sort object, and fixed skip, limit and total strings. The filter and sort
 * are Gson JSON strings passed through ApiUtils.getHtmlFormatString. convertResponse turns each
 * non-null inbox entry into an IncomingFriendInvite with parsed created and updated dates.
 * getAction wraps that list in an UPDATE_INCOMING_FRIEND_INVITE_LIST action.
 */
package com.pelraro.hehahealth.api.task.message;

import android.content.Context;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.message.GetInviteMessageRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.message.GetInviteMessageResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaMessageControllerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.message.json.MessageSortParams;
import com.pelraro.hehahealth.api.task.message.json.MessageWhereParams;
import com.pelraro.hehahealth.flux.classes.IncomingFriendInvite;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.InboxWithMemberInfo;
import io.swagger.client.model.SuccessResultInboxWithMemberInfoMetaWithPage;

import java.util.Date;
import java.util.List;

public class GetInviteMessageTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = GetInviteMessageTask.class.getSimpleName();

    public GetInviteMessageTask(Context context) {

        api = new HehaMessageControllerApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest hehaRequest) throws ApiException {
        GetInviteMessageRequest request = (GetInviteMessageRequest)hehaRequest;
        // Always asks for the first page only: skip "0", limit "10", total "false", so at most ten
        // invites come back per call.
        return ((HehaMessageControllerApi)api).getAllMessageApiRequest(getReqWhere(request), getReqSort(), getReqSkip(), getReqLimit(), getTotal());
    }

        @Override
    public BasicResult testApi() throws ApiException {

            // No canned data; testApi defers to the base class.
            return super.testApi();
        }


        @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        GetInviteMessageResponse response = new GetInviteMessageResponse();
        SuccessResultInboxWithMemberInfoMetaWithPage apiResult = (SuccessResultInboxWithMemberInfoMetaWithPage) basicResult;
            List<InboxWithMemberInfo> inboxList = apiResult.getData();
            if (inboxList != null) {
                for (InboxWithMemberInfo inbox : inboxList) {
                    if (inbox != null) {
                        Date createdDate = ApiUtils.instance().getDateFromDetailedDateString(inbox.getCreatedAt());
                        Date updateDate = ApiUtils.instance().getDateFromDetailedDateString(inbox.getUpdatedAt());
                        IncomingFriendInvite incomingFriendInvite = new IncomingFriendInvite(inbox, createdDate, updateDate);
                        response.add(incomingFriendInvite);
                    }
                }
            }
            return response;
        }

    @Override
    public Action getAction(HehaResponse hehaResponse) {

        // The action is always created and returned. A null response gives an action without
        // payloads, and a failure while adding payloads is only logged.
        Action action = new Action(Action.ActionType.UPDATE_INCOMING_FRIEND_INVITE_LIST);
            try {
                if (hehaResponse != null) {
                    action.addPayload(Payload.IncomingFriendInviteList, ((GetInviteMessageResponse) hehaResponse).getInviteList());
                    action.addPayload(Payload.hasRecordFromApi, true);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
            return action;
        }

    private String getReqWhere(GetInviteMessageRequest inboxRequest){
        // The filter carries the enum's getValue() result together with the request's status.
        MessageWhereParams o = new MessageWhereParams(inboxRequest.getMessageType().getValue(), inboxRequest.getStatus());
        Gson gson = new Gson();
        String jsonString = gson.toJson(o);
        String s = String.format(jsonString);
        String s2 = ApiUtils.instance().getHtmlFormatString(s);
        return s2;
    }

    private String getReqSort(){
        // Both MessageSortParams arguments are fixed at 1.
        MessageSortParams o = new MessageSortParams(1, 1);
        Gson gson = new Gson();
        String jsonString = gson.toJson(o);
        String s = ApiUtils.instance().getHtmlFormatString(jsonString);
        return s;
    }

    private String getReqSkip(){
        // Sent as the string "0".
        int req_skip = 0;
        return String.valueOf(req_skip);
    }


    private String getReqLimit(){
        // Sent as the string "10".
        int req_limit = 10;
        return String.valueOf(req_limit);
    }

    private String getTotal(){
        // Sent as the string "false".
        boolean get_total = false;
        return String.valueOf(get_total);
    }
}
