/*
 * Fetches one friend's battle victory and failure counts and publishes them as an
 * UPDATE_BATTLE_MEMBER_STATISTICS action. invokeApi takes the friend id from the request it is
 * given, builds a where filter from it and calls getFriendStatistics; convertResponse wraps every
 * returned FriendBattleStat in a BattleStat; getAction puts that list on the action. testApi
 * supplies a fixed result, and while testAPIFlag is set no where filter is built.
 */
package com.pelraro.hehahealth.api.task.battle;

import android.content.Context;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.battle.GetBattleFriendStatRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.battle.GetBattleFriendStatResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaBattleControllerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.battle.gson.BattleWhereParams;
import com.pelraro.hehahealth.flux.classes.BattleStat;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.FriendBattleStat;
import io.swagger.client.model.SuccessResultFriendBattleStatBasicMeta;

import java.util.ArrayList;
import java.util.List;

public class GetBattleFriendStatApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = GetBattleFriendStatApiTask.class.getSimpleName();

    public GetBattleFriendStatApiTask(Context context) {
        // for swagger
        api = new HehaBattleControllerApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // Unlike the sibling battle tasks, the friend id is read from the request argument rather
        // than getRequest().
        String friendId = ((GetBattleFriendStatRequest)request).getFriendId();
        return ((HehaBattleControllerApi) api).getFriendStatistics(getReqWhere(friendId));
    }

    @Override
    public BasicResult testApi() throws ApiException {
        // canned result with a single stat entry
        SuccessResultFriendBattleStatBasicMeta response = new SuccessResultFriendBattleStatBasicMeta();
        List<FriendBattleStat> friendBattleStatList = new ArrayList<>();
        FriendBattleStat stat = new FriendBattleStat();
        stat.setFriendId("");
        // Fixed counts of 2 failures and 3 victories, so the test path yields one entry with
        // non-zero values.
        stat.setFailureCount(2L);
        stat.setVictoryCount(3L);
        friendBattleStatList.add(stat);
        response.setData(friendBattleStatList);

        return response;
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        GetBattleFriendStatResponse response = new GetBattleFriendStatResponse();

        SuccessResultFriendBattleStatBasicMeta apiResult = (SuccessResultFriendBattleStatBasicMeta)basicResult;
        List<FriendBattleStat> friendBattleStats = apiResult.getData();

        // A null data list is iterated as an empty one, leaving the response with no stats.
        for (FriendBattleStat friendBattleStat : friendBattleStats != null ? friendBattleStats : new ArrayList<FriendBattleStat>()) {
            response.addMemberStats(new BattleStat(friendBattleStat));
        }

        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        // Unlike the sibling tasks, a null response still yields an action, only without a
        // BattleStatList payload; any exception, such as a response of another type failing the
        // cast, returns null instead.
        try {
            Action action = new Action(Action.ActionType.UPDATE_BATTLE_MEMBER_STATISTICS);
            if ( response != null ) {
                action.addPayload(Payload.BattleStatList, ((GetBattleFriendStatResponse)response).getMemberStatsList());
            }
            return action;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getReqWhere(String friendId) {
        String req_where = "";
        // In test mode req_where keeps its initial value and is returned unchanged.
        if(!testAPIFlag) {
            // The filter holds only the friend id; the Gson JSON goes through String.format with
            // no arguments, then through getHtmlFormatString.
            BattleWhereParams params = new BattleWhereParams();
            params.setFriend_id(friendId);
            String jsonString = new Gson().toJson(params);
            req_where = String.format(jsonString);
            req_where = ApiUtils.instance().getHtmlFormatString(req_where);
        }

        return req_where;
    }

}
