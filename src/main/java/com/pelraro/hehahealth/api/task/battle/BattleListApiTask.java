/*
 * Fetches the battle list from the battle controller and turns it into a flux action. invokeApi
 * builds the where, sort, skip, limit and total strings and calls listUsingGET; convertResponse
 * maps each returned swagger battle into an in-app Battle through a Gson JSON round trip;
 * getAction wraps that list in an UPDATE_BATTLE_LIST action flagged as coming from the API.
 * getReqWhere reads getRequest() rather than the request argument, so the stored request must be a
 * BattleListRequest before invokeApi runs, or the cast throws.
 */
package com.pelraro.hehahealth.api.task.battle;

import android.content.Context;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.chat.BattleListRequest;
import com.pelraro.hehahealth.api.response.BattleListResponse;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaBattleControllerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.battle.gson.BattleListWhereParams;
import com.pelraro.hehahealth.api.task.battle.gson.BattleSortParams;
import com.pelraro.hehahealth.flux.classes.Battle;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.BattleWithSelfSteps;
import io.swagger.client.model.SuccessResultBattleWithSelfStepsMeta;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class BattleListApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = BattleListApiTask.class.getSimpleName();

    /**
     * The controller is kept in the inherited api field, which invokeApi casts back to
     * HehaBattleControllerApi.
     */
    public BattleListApiTask(Context context) {

        // for swagger
        api = new HehaBattleControllerApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // The request argument is not read here; the filter comes from getRequest() through
        // getReqWhere, and the sort and paging values are constants.
        return ((HehaBattleControllerApi) api).listUsingGET(
                getReqWhere(),
                getReqSort(),
                getReqSkip(),
                getReqLimit(),
                getTotal());
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        BattleListResponse response = new BattleListResponse();

        // The cast assumes the result of listUsingGET; any other BasicResult type throws
        // ClassCastException here.
        SuccessResultBattleWithSelfStepsMeta responseMeta = (SuccessResultBattleWithSelfStepsMeta)basicResult;
        List<BattleWithSelfSteps> swaggerModels = responseMeta.getData();
        // A missing data list is treated as empty, so a response with no battles is still
        // returned.
        if ( swaggerModels == null ) {
            swaggerModels = Collections.emptyList();
        }
        for ( BattleWithSelfSteps swaggerModel : swaggerModels ) {
            Gson gson = new Gson();
            String json = gson.toJson(swaggerModel);

            Battle inappModel = new Battle();
            // A battle whose JSON cannot be loaded is logged and skipped while the rest are kept,
            // so the list can be shorter than data.
            try {
                inappModel.fromJsonString(json);
                response.add(inappModel);
            } catch (IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        if ( response == null ) {
            return null;
        } else {
            Action action = new Action(Action.ActionType.UPDATE_BATTLE_LIST);
            action.addPayload(Payload.hasRecordFromApi, true);
            action.addPayload(Payload.BattleList, ((BattleListResponse)response).getList());
            return action;
        }
    }

    private String getReqWhere() {
        BattleListRequest request = (BattleListRequest)getRequest();
        int relationType = request.getRelationType();
        String externalId = request.getExternalId();
        // The filter carries the relation type and external id from the request, serialised by
        // Gson and passed through getHtmlFormatString.
        BattleListWhereParams params = new BattleListWhereParams(relationType, externalId);
        String jsonString = new Gson().toJson(params);

        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }

    private String getReqSort() {
        // Fixed sort arguments, the same pair GetBattleMembersApiTask uses.
        BattleSortParams params = new BattleSortParams(-1, 1);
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
