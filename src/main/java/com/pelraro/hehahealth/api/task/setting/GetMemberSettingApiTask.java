/*
 * Downloads the member's settings and turns them into one UPDATE_MEMBER_SETTING flux Action
 * carrying dashboard layout, units, push and language choices. convertResponse walks the returned
 * key/value Setting list and parses each recognised key into a typed field of
 * GetMemberSettingResponse, with dashboard order and show options arriving as JSON text. getAction
 * copies those fields into payloads, and success or failure is also reported to an optional
 * listener one second later on the main thread, whether the failure comes from building the action
 * or from a network or API exception.
 */
package com.pelraro.hehahealth.api.task.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.setting.GetMemberSettingResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaSettingcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.Setting;
import io.swagger.client.model.SuccessResultSettingMetaWithCount;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMemberSettingApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = GetMemberSettingApiTask.class.getSimpleName();


    /**
     * Read only when a delayed callback runs, so the listener set at that moment, not when the
     * task finished, is the one notified.
     */
    private GetMemberSettingApiTaskListener _listener;

    public void setListener(GetMemberSettingApiTaskListener listener) {
        this._listener = listener;
    }

    public GetMemberSettingApiTask(Context context) {
        // The API is built without the context, which this constructor otherwise ignores.
        api = new HehaSettingcontrollerApi();
    }

    @Override
    public HehaResponse convertResponse(BasicResult result) {
        GetMemberSettingResponse response = new GetMemberSettingResponse();

        SuccessResultSettingMetaWithCount successResult = (SuccessResultSettingMetaWithCount) result;

        // Each setting is tested against every known key; a key matching none, such as
        // wristband_distance_unit, is skipped, and a key repeated in the list overwrites the
        // earlier value.
        for (Setting setting : successResult.getData()) {
            if (setting.getKey().equals(SettingType.Key.DASHBOARD_DISPLAY_SET.toString())) {
                response.setDisplaySet(DashboardStore.DisplaySet.fromValue(setting.getValue()));
            }

            if (setting.getKey().equals(SettingType.Key.DASHBOARD_ORDER.toString())) {
                try {
                    // The value is a JSON array of strings, each mapped to a Holder through
                    // fromValue; if the text is not a valid array the trace is printed and the
                    // order is left unset.
                    ArrayList<String> stringHolder = jsonStringToArray(setting.getValue());
                    ArrayList<DashboardStore.Holder> holder = new ArrayList<>();
                    for (String string : stringHolder) {
                        DashboardStore.Holder holdKey = DashboardStore.Holder.fromValue(string);
                        holder.add(holdKey);
                    }
                    response.setHolder(holder);
                    Logger.log(" holder array " + holder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (setting.getKey().equals(SettingType.Key.DASHBOARD_USER_SHOW_OPTION.toString())) {
                try {
                    // Expects a JSON object mapping holder names to booleans; if parsing or
                    // reading any entry fails, the show options are left unset.
                    JSONObject holder = new JSONObject(setting.getValue());
                    HashMap<DashboardStore.Holder, Boolean> holdMap = new HashMap<>();
                    Iterator<String> iterator = holder.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        DashboardStore.Holder holdKey = DashboardStore.Holder.fromValue(key);
                        holdMap.put(holdKey, holder.getBoolean(key));
                    }
                    response.setUserShowHolder(holdMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (setting.getKey().equals(SettingType.Key.HEIGHT_UNIT.toString())) {
                response.setHeightUnit(UserProfile.HeightUnit.fromValue(setting.getValue()));
            }

            if (setting.getKey().equals(SettingType.Key.WEIGHT_UNIT.toString())) {
                response.setWeightUnit(UserProfile.WeightUnit.fromValue(setting.getValue()));
            }

            if (setting.getKey().equals(SettingType.Key.PUSH_NOTIFICATION.toString())) {
                // Push is on unless the value is exactly "false": null, "true" or "FALSE" all give
                // true.
                response.setIsUserPush(!(setting.getValue() != null && setting.getValue().equals("false")));
            }

            if (setting.getKey().equals(SettingType.Key.LANGUAGE.toString())) {
                response.setUserLanguage(UserProfile.Language.fromValue(setting.getValue()));
            }
        }

        return response;
    }

    ArrayList<String> jsonStringToArray(String jsonString) throws JSONException {
        ArrayList<String> stringArray = new ArrayList<String>();
        // Throws JSONException for text that is not a JSON array; for example ["a","b"] yields the
        // two-element list a, b.
        JSONArray jsonArray = new JSONArray(jsonString);
        for (int i = 0; i < jsonArray.length(); i++) {
            stringArray.add(jsonArray.getString(i));
        }
        return stringArray;
    }

    @Override
    public BasicResult invokeApi(HehaRequest requestParam) throws ApiException {
        return ((HehaSettingcontrollerApi)api).getMemberSettingApi();
    }

    @Override
    public BasicResult testApi() {
        // Returns an empty result with no settings, for running the task without a server.
        SuccessResultSettingMetaWithCount successResult = new SuccessResultSettingMetaWithCount();

        return successResult;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;
        try {

            action = new Action(Action.ActionType.UPDATE_MEMBER_SETTING);

            action.addPayload(Payload.DisplaySet, ((GetMemberSettingResponse) response).getDisplaySet());

            // No DashboardDisplayOrder payload is added for an absent or empty order, while the
            // other payloads are added even when their values are null.
            if (((GetMemberSettingResponse) response).getHolder() != null && ((GetMemberSettingResponse) response).getHolder().size() > 0) {
                action.addPayload(Payload.DashboardDisplayOrder, ((GetMemberSettingResponse) response).getHolder());// array of order
            }

            action.addPayload(Payload.DashboardShowOption, ((GetMemberSettingResponse) response).getUserShowHolder());
            action.addPayload(Payload.HeightUnit, ((GetMemberSettingResponse) response).getHeightUnit());
            action.addPayload(Payload.WeightUnit, ((GetMemberSettingResponse) response).getWeightUnit());
            action.addPayload(Payload.UserPush, ((GetMemberSettingResponse) response).isUserPush());
            action.addPayload(Payload.Language, ((GetMemberSettingResponse) response).getUserLanguage());

            action.addPayload(Payload.IgnoreAPICall, true);

            // Schedules the success callback before the action is returned; it runs about a second
            // later, not now.
            onAPISuccess();

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, for example a ClassCastException when the response is not a
            // GetMemberSettingResponse, drops the action and reports failure instead.
            onAPIFailed();
            action = null;
        }

        return action;
    }

    @Override
    public void handleException(UnknownHostException e) {
        super.handleException(e);
        onAPIFailed();
    }

    @Override
    public void handleException(ApiException e) {
        super.handleException(e);
        onAPIFailed();
    }


    private void onAPISuccess() {
        // Posted to the main looper with a 1000 ms delay, so the listener runs on the main thread
        // even when the task finished on another one.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (_listener != null) {
                    _listener.onMemberSettingGotSuccess();
                }
            }
        }, 1000);
    }

    private void onAPIFailed() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (_listener != null) {
                    _listener.onMemberSettingGotFailed();
                }
            }
        }, 1000);
    }
}
