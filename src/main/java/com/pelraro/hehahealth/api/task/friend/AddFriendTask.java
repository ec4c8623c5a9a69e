/*
 * Sends a friend application to a member and reports the outcome as an ADD_FRIEND_MEMBER_SUCCESS
 * action. convertRequest builds the FriendApplication body. As a side effect it stores the friend
 * id and request id in fields that getAction later echoes back, so invokeApi must run before
 * getAction on the same instance.
 */
package com.pelraro.hehahealth.api.task.friend;

import android.content.Context;
import android.util.Log;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.friend.AddFriendRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.friend.AddFriendResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaFriendControlApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.FriendApplication;
import io.swagger.client.model.SuccessResultInboxBasicMeta;

public class AddFriendTask extends GeneralApiTask implements HehaApiTask {

    private final static String TAG = AddFriendTask.class.getSimpleName();

    private String memberId;
    private String requestId;

    public AddFriendTask(Context context) {
        api = new HehaFriendControlApi(context);
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        AddFriendResponse rawData = new AddFriendResponse();
        // Success is set only for a SuccessResultInboxBasicMeta result; any other result leaves
        // the response's default success value.
        if(basicResult instanceof SuccessResultInboxBasicMeta)
            rawData.setSuccess(true);
        return rawData;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action = new Action(Action.ActionType.ADD_FRIEND_MEMBER_SUCCESS);
        try {
            if(response != null && response instanceof AddFriendResponse)
            {
                action.addPayload(Payload.MemberId, memberId);
                // The action type is the same on failure, so this relation is what tells them
                // apart. A successful send is reported as WAITING_REQUEST, and anything else as
                // UNFRIEND.
                action.addPayload(Payload.FriendRelation, ((AddFriendResponse)response).isSuccess() ? UserProfile.Relationship.WAITING_REQUEST : UserProfile.Relationship.UNFRIEND);
                action.addPayload(Payload.AddFriendRequestId, requestId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        FriendApplication rawData = convertRequest((AddFriendRequest) request);
        Log.w(TAG, rawData.toString());

        return ((HehaFriendControlApi)api).addFriendApiRequest(rawData);
    }

    @Override
    public BasicResult testApi() throws ApiException {
        return super.testApi();
    }

    private FriendApplication convertRequest(AddFriendRequest request) {
        FriendApplication rawData = new FriendApplication();
        // Kept in fields so that getAction can return them in the payload.
        memberId = request.getFriendId();
        requestId = request.getRequestId();
        rawData.setFriendId(request.getFriendId());
        rawData.setMessage(request.getMessage());

        return rawData;
    }
}
