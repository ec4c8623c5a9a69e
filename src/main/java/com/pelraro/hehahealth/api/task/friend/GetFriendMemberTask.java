/*
 * Loads one member's friend list from the friend controller and reports it as an
 * UPDATE_FRIEND_LIST_FROM_API action. invokeApi takes the member id from a
 * GetFriendMemberListRequest, or otherwise the signed-in user's id from UserProfileStore. It
 * stores that id and sends it with query strings from the getReq helpers. convertResponse turns
 * each SimpleMember into a Friend, and getAction adds the list, the member id and whether it is
 * the user's own list. testApi returns five made-up members without calling the server.
 */
package com.pelraro.hehahealth.api.task.friend;

import android.content.Context;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.friend.GetFriendMemberListRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.friend.GetFriendMemberListResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaFriendControlApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.friend.gson.FriendSortParams;
import com.pelraro.hehahealth.api.task.friend.gson.FriendWhereParams;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.SimpleMember;
import io.swagger.client.model.SuccessResultSimpleMemberMetaWithPage;

import java.util.ArrayList;
import java.util.List;

public class GetFriendMemberTask extends GeneralApiTask implements HehaApiTask {

    private final static String TAG = GetFriendMemberTask.class.getSimpleName();

    /**
     * Written by invokeApi and read by getAction, which needs it non-null.
     */
    private String memberId;

    public GetFriendMemberTask(Context context) {
        api = new HehaFriendControlApi(context);
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        HehaResponse response = new GetFriendMemberListResponse();

        SuccessResultSimpleMemberMetaWithPage apiResult = (SuccessResultSimpleMemberMetaWithPage) basicResult;
        List<SimpleMember> apiData = apiResult.getData();
        if (apiData != null) {
            for (SimpleMember simpleMember : apiData) {
                Friend friend = new Friend(simpleMember);
                ((GetFriendMemberListResponse)response).addFriend(friend);
            }
        }
        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;
        try {
            action = new Action(Action.ActionType.UPDATE_FRIEND_LIST_FROM_API);
            if(response != null) {
                action.addPayload(Payload.FriendList, ((GetFriendMemberListResponse)response).getFriendList());
                action.addPayload(Payload.MemberId, memberId);
                // Self compares the loaded member id with the current self profile id. Any
                // exception here, such as a null memberId, sends control to the catch below.
                action.addPayload(Payload.Self, memberId.equals(UserProfileStore.instance().getSelfProfileCopy().getId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly built action is discarded, so callers get null rather than an action
            // missing part of its payload.
            action = null;
        }

        return action;
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // Defaults to the user's own id. The self profile is read even when the request then
        // overrides it.
        String memberId = UserProfileStore.instance().getSelfProfileCopy().getId();
        if(request instanceof GetFriendMemberListRequest)
            memberId = ((GetFriendMemberListRequest)request).getMemberId();

        this.memberId = memberId;
        return ((HehaFriendControlApi)api).getFriendMemberApiList(
                memberId,
                getReqWhere(),
                getReqSort(),
                getReqSkip(),
                getReqLimit(),
                getTotal()
        );
    }

    @Override
    public BasicResult testApi() throws ApiException {
        SuccessResultSimpleMemberMetaWithPage response = new SuccessResultSimpleMemberMetaWithPage();
        List<SimpleMember> simpleMemberList = new ArrayList<>();
        // Builds ids 1230 to 1234 with display names hello0 to hello4.
        for(int i=0;i<5;i++)
        {
            SimpleMember simpleMember = new SimpleMember();
            simpleMember.setId("123" + i);
            simpleMember.setDisplayName("hello" + i);
            simpleMemberList.add(simpleMember);
        }
        response.setData(simpleMemberList);
        return response;
    }

    private String getReqWhere() {
        String string = "";
        String filter = "";
        // The where filter is built from the api's memberId only when testAPIFlag is set;
        // otherwise an empty string is sent.
        if(testAPIFlag) {
            FriendWhereParams where = new FriendWhereParams(((HehaFriendControlApi) api).memberId);
            string = new Gson().toJson(where);
            string = String.format(string);
            filter = ApiUtils.instance().getHtmlFormatString(string);
        }
        return filter;
    }
    private String getReqSort() {
        String string = "";
        String filter = "";
        if(testAPIFlag) {
            // Likewise, the sort filter from FriendSortParams(1) is sent only under testAPIFlag,
            // and is empty otherwise.
            FriendSortParams sort = new FriendSortParams(1);
            string = new Gson().toJson(sort);
            filter = ApiUtils.instance().getHtmlFormatString(string);
        }
        return filter;
    }
    private String getReqSkip() {
        // Skip is fixed at "0" and total at "false", so each query starts from the first record.
        int req_skip = 0;
        String string = String.valueOf(req_skip);
        return string;
    }
    private String getReqLimit() {
        String string = "";
        // Limit is "10" under testAPIFlag and an empty string otherwise.
        if(testAPIFlag) {
            int req_limit = 10;
            string = String.valueOf(req_limit);
        }
        return string;
    }
    private String getTotal() {
        boolean get_total = false;
        String string = String.valueOf(get_total);
        return string;
    }
}
