/*
 * Creates a battle on the server and reports the outcome both as a flux action and through an
 * optional listener. invokeApi converts the in-app Battle from the stored CreateBattleRequest into
 * the swagger Battle and posts it with createUsingPOST; convertResponse turns the first returned
 * battle back into an in-app Battle; getAction wraps it in a CREATE_BATTLE action and schedules
 * the success callback. Failures reach the listener through handleException. Both callbacks run on
 * the main thread 300 ms after being scheduled and read _listener only then, so whatever listener
 * is set at that moment is the one called.
 */
package com.pelraro.hehahealth.api.task.battle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.chat.CreateBattleRequest;
import com.pelraro.hehahealth.api.response.CreateBattleResponse;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaBattleControllerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.Battle;
import io.swagger.client.model.SuccessResultBattleBasicMeta;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateBattleApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = GeneralApiTask.class.getSimpleName();

    /**
     * May stay null; the posted callbacks check it and then do nothing.
     */
    private CreateBattleApiTaskListener _listener;
    public void setListener(CreateBattleApiTaskListener listener) {
        _listener = listener;
    }

    public CreateBattleApiTask(Context context) {

        api = new HehaBattleControllerApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // getBattle reads getRequest(), not the request argument, so the stored request must be a
        // CreateBattleRequest.
        return ((HehaBattleControllerApi) api).createUsingPOST(getBattle());
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        CreateBattleResponse response = new CreateBattleResponse();

        SuccessResultBattleBasicMeta responseMeta = (SuccessResultBattleBasicMeta) basicResult;
        // Only the first battle in data is used; with null or empty data the response is returned
        // without setBattle being called.
        if(responseMeta.getData() != null && responseMeta.getData().size() != 0) {
            Battle swaggerBattle = responseMeta.getData().get(0);
            Gson gson = new Gson();
            String JSONBattle = gson.toJson(swaggerBattle);
            JSONObject JSONObjBattle = new JSONObject();
            // If the Gson output fails to parse, JSONObjBattle stays an empty object and fromJson
            // still runs on it.
            try {
                JSONObjBattle = new JSONObject(JSONBattle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            com.pelraro.hehahealth.flux.classes.Battle fluxBattle = new com.pelraro.hehahealth.flux.classes.Battle();

            // Load errors are only logged; the battle, however far it was filled, is still stored
            // in the response.
            try {
                fluxBattle.fromJson(JSONObjBattle);
            } catch (JSONException|IllegalAccessException e) {
                e.printStackTrace();
            }

            response.setBattle(fluxBattle);
        }
        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        if ( response == null ) {
            return null;
        } else {
            com.pelraro.hehahealth.flux.classes.Battle battle = ((CreateBattleResponse)response).getBattle();
            Action action = new Action(Action.ActionType.CREATE_BATTLE);
            action.addPayload(Payload.hasRecordFromApi, true);
            action.addPayload(Payload.Battle, battle);
            // The success callback is queued as a side effect of building the action, so each
            // getAction call with a non-null response schedules one callback.
            onAPISuccess();

            return action;
        }
    }

    private io.swagger.client.model.Battle getBattle() {
        CreateBattleRequest request = (CreateBattleRequest)getRequest();
        com.pelraro.hehahealth.flux.classes.Battle inappBattle = request.getBattle();
        JSONObject JSONBattle = new JSONObject();
        // If toJson fails, the empty JSONObject is deserialised instead, giving a swagger Battle
        // with Gson default fields.
        try {
            JSONBattle = inappBattle.toJson();
        } catch (IllegalAccessException|JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        Battle swaggerBattle = gson.fromJson(JSONBattle.toString(), Battle.class);
        // Member ids are set from the request after conversion, replacing whatever the JSON round
        // trip produced.
        swaggerBattle.setMemberIds(request.getMemberIds());
        return swaggerBattle;
    }

    /**
     * Notifies the listener, if any, of the failure on the main thread.
     */
    @Override
    public void handleException(ApiException e) {
        // Base handling runs first, then the failure callback is queued.
        super.handleException(e);
        onAPIFailed(e);
    }
    private void onAPISuccess() {
        Handler handler= new Handler(Looper.getMainLooper());
        // postDelayed on a main-looper Handler runs the callback on the UI thread 300 ms later,
        // whatever thread called it.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (_listener != null)
                    _listener.onCreateBattleGotSuccess();
            }
        }, 300);
    }

    private void onAPIFailed(final ApiException e) {
        Handler handler= new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                if (_listener != null)
                    _listener.onCreateBattleGotFailed(e);
            }
        }, 300);
    }

}
