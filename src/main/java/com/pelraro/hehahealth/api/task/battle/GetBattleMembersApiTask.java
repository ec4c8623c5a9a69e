/*
 * Fetches the members of one battle and publishes them as an UPDATE_BATTLE_MEMBERS action.
 * invokeApi reads the battle id and query type, builds where, sort, skip, limit and total strings
 * and calls findUsingGET; convertResponse maps each swagger BattleMember into a BattleMemberInfo
 * by a Gson JSON round trip and stamps it with the battle id; getAction wraps the member list
 * flagged as coming from the API. The battle id is kept in a field between invokeApi and
 * convertResponse, so the two must run in that order on the same instance.
 */
package com.pelraro.hehahealth.api.task.battle;

import android.content.Context;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.chat.GetBattleMembersRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.chat.GetBattleMembersResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaBattleControllerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.battle.gson.GetBattleMembersSortParams;
import com.pelraro.hehahealth.api.task.battle.gson.GetBattleMembersWhereParams;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.BattleMember;
import io.swagger.client.model.SuccessResultBattleMemberMetaWithPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetBattleMembersApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = GetBattleMembersApiTask.class.getSimpleName();

    /**
     * Written by invokeApi and read by convertResponse; if convertResponse runs first, every
     * member gets 0, the int default.
     */
    private int battleId;

    public GetBattleMembersApiTask(Context context) {

        // for swagger
        api = new HehaBattleControllerApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // The battle id comes from the request argument, while the query type in getReqWhere comes
        // from getRequest(); both casts expect a GetBattleMembersRequest.
        battleId = ((GetBattleMembersRequest)request).getBattleId();
        return ((HehaBattleControllerApi) api).findUsingGET(
                String.valueOf(battleId),
                getReqWhere(),
                getReqSort(),
                getReqSkip(),
                getReqLimit(),
                getTotal());
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        GetBattleMembersResponse response = new GetBattleMembersResponse();

        SuccessResultBattleMemberMetaWithPage responseMeta = (SuccessResultBattleMemberMetaWithPage)basicResult;
        List<BattleMember> swaggerModels = responseMeta.getData();
        // A null data list is iterated as an empty one, giving a response with no members.
        for ( BattleMember swaggerModel : swaggerModels != null ? swaggerModels : new ArrayList<BattleMember>() ) {
            Gson gson = new Gson();
            String json = gson.toJson(swaggerModel);

            BattleMemberInfo inappModel = new BattleMemberInfo();
            // The battle id is set after fromJsonString, so it replaces any value the JSON
            // carried; a member that fails to load is logged and left out.
            try {
                inappModel.fromJsonString(json);
                inappModel.setBattleId(battleId);
                response.add(inappModel);
            } catch (IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        // A null response yields no action.
        if ( response == null ) {
            return null;
        } else {
            Action action = new Action(Action.ActionType.UPDATE_BATTLE_MEMBERS);
            action.addPayload(Payload.hasRecordFromApi, true);
            action.addPayload(Payload.BattleMembers, ((GetBattleMembersResponse)response).getMembers());
            return action;
        }
    }

    private String getReqWhere() {
        GetBattleMembersRequest request = (GetBattleMembersRequest)getRequest();
        int queryType = request.getQueryType();
        // The filter holds only the query type from the stored request, serialised by Gson and
        // passed through getHtmlFormatString.
        GetBattleMembersWhereParams params = new GetBattleMembersWhereParams(queryType);
        String jsonString = new Gson().toJson(params);

        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }

    private String getReqSort() {
        // Fixed sort arguments, the same pair BattleListApiTask uses.
        GetBattleMembersSortParams params = new GetBattleMembersSortParams(-1, 1);
        String jsonString = new Gson().toJson(params);

        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }

    /**
     * Skip, limit and total never depend on the request: they are sent as "0", "0" and "true".
     */
    private String getReqSkip() {
        int req_skip = 0;
        return String.valueOf(req_skip);
    }

    private String getReqLimit() {
        int req_limit = 0;
        return String.valueOf(req_limit);
    }

    private String getTotal() {
        boolean get_total = true;
        return String.valueOf(get_total);
    }
}
