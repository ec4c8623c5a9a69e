/*
 * Sends the user's accept or deny answer to a friend invite and reports it in an
 * ACCEPT_FRIEND_MEMBER_SUCCESS action. invokeApi builds a Feedback body from the request and
 * records the invite id and the accepted flag in fields. convertResponse then puts these into the
 * response's invite map, so invokeApi must run before convertResponse on the same instance.
 */
package com.pelraro.hehahealth.api.task.friend;

import android.content.Context;
import android.util.Log;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.friend.AcceptDenyFriendRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.friend.AcceptDenyFriendResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaFriendControlApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.FailResult4Swagger;
import io.swagger.client.model.Feedback;

public class AcceptDenyFriendTask  extends GeneralApiTask implements HehaApiTask {

    private final static String TAG = AcceptDenyFriendTask.class.getSimpleName();

    /**
     * Both values are copied from the last request in invokeApi and stored in the response map by
     * convertResponse.
     */
    private int inviteId;
    private boolean isAccepted;

    public AcceptDenyFriendTask(Context context) {
        api = new HehaFriendControlApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        Feedback rawData = convertRequest((AcceptDenyFriendRequest) request);
        inviteId = ((AcceptDenyFriendRequest) request).getinviteId();
        // Only a feedback result of 1 counts as accepted; any other value, such as 0 or 2, is
        // recorded as denied.
        isAccepted = ((AcceptDenyFriendRequest) request).getFeedback_result() == 1;
        Log.w(TAG, rawData.toString());

        return ((HehaFriendControlApi)api).acceptDenyFriendApiRequest(String.valueOf(inviteId), rawData);
    }

    @Override
    public BasicResult testApi() throws ApiException {
        return super.testApi();
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        AcceptDenyFriendResponse rawData = new AcceptDenyFriendResponse();
        // Success is false only for a FailResult4Swagger with a non-null error list. Any other
        // result, including a fail result whose errors are null, counts as success.
        boolean isFailResult = (basicResult instanceof FailResult4Swagger && ((FailResult4Swagger)basicResult).getErrors() != null);
        rawData.setSuccess(isFailResult ? false : true);
        rawData.addInviteIdMap(inviteId, isAccepted);
        return rawData;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action = new Action(Action.ActionType.ACCEPT_FRIEND_MEMBER_SUCCESS);
        // Accept and deny share one action type. The invite map is attached only on success, so a
        // failure yields an action with no payload.
        if(response != null && ((AcceptDenyFriendResponse)response).isSuccess())
        {
            action.addPayload(Payload.InviteIdMap, ((AcceptDenyFriendResponse)response).getInviteIdMap());
        }
        return action;
    }

    private Feedback convertRequest(AcceptDenyFriendRequest request) {
        Feedback rawData = new Feedback();
        rawData.setComment(request.getComment());
        rawData.setFeedbackResult(request.getFeedback_result());
        rawData.setId(request.getinviteId());

        return rawData;
    }
}
