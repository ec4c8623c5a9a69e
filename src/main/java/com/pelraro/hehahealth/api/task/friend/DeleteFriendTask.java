/*
 * Deletes a friend by member id through the friend controller and reports it as a
 * REMOVE_FRIEND_SUCCESS action. invokeApi sends only the member id and keeps the request's server
 * DB id in a field. getAction then puts that server DB id, not the member id, under
 * Payload.MemberId.
 */
package com.pelraro.hehahealth.api.task.friend;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.friend.AcceptDenyFriendRequest;
import com.pelraro.hehahealth.api.request.friend.DeleteFriendRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.friend.DeleteFriendResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaFriendControlApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.FriendApplication;

public class DeleteFriendTask extends GeneralApiTask implements HehaApiTask {

    private final static String TAG = DeleteFriendTask.class.getSimpleName();

    /**
     * Set in invokeApi and read in getAction, so the two must run in that order on one instance.
     */
    private String serverDBId;

    public DeleteFriendTask(Context context){
        api = new HehaFriendControlApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        String memberId = ((DeleteFriendRequest)request).getMemberId();
        serverDBId = ((DeleteFriendRequest)request).getServerDBId();

        return ((HehaFriendControlApi)api).deleteFriendApiRequest(memberId);
    }

    @Override
    public BasicResult testApi() throws ApiException {
        return super.testApi();
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        // The server result is not inspected. Each call returns an empty DeleteFriendResponse, so
        // getAction attaches the id for any response produced here.
        DeleteFriendResponse rawData = new DeleteFriendResponse();
        return rawData;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action = new Action(Action.ActionType.REMOVE_FRIEND_SUCCESS);
        try {
            if(response != null) {
                action.addPayload(Payload.MemberId, serverDBId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }

    private FriendApplication convertRequest(AcceptDenyFriendRequest request) {
        FriendApplication rawData = null;
        return rawData;
    }
}
