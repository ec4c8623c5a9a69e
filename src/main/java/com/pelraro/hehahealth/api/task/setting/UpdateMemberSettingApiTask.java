/*
 * Sends changed member settings to the server and parses the settings it sends back. invokeApi
 * first runs convertRequest, which turns the request's key/value map, dashboard order and
 * dashboard show options into a list of Setting entries, then posts that list; convertResponse
 * reads the returned list into an UpdateMemberSettingResponse with the same key matching as the
 * get task. getAction produces no Action, so the parsed response is not dispatched to the flux
 * stores by this task.
 */
package com.pelraro.hehahealth.api.task.setting;

import android.content.Context;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.setting.UpdateMemberSettingRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.setting.UpdateMemberSettingResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaSettingcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.PostBodyDataSetting;
import io.swagger.client.model.Setting;
import io.swagger.client.model.SuccessResultSettingBasicMeta;
import io.swagger.client.model.SuccessResultSettingMetaWithCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMemberSettingApiTask extends GeneralApiTask implements HehaApiTask {
	private static final String TAG = UpdateMemberSettingApiTask.class.getSimpleName();

    public UpdateMemberSettingApiTask(Context context) {
        api = new HehaSettingcontrollerApi();
    }


    @Override
    public HehaResponse convertResponse(BasicResult result) {
        UpdateMemberSettingResponse response = new UpdateMemberSettingResponse();

        // Requires the update API to return SuccessResultSettingBasicMeta; any other type throws
        // ClassCastException here.
        SuccessResultSettingBasicMeta successResult = (SuccessResultSettingBasicMeta) result;

        for (Setting setting : successResult.getData()) {

            if (setting.getKey().equals(SettingType.Key.DASHBOARD_ORDER.toString())) {
                try {
                    ArrayList<String> stringHolder = jsonStringToArray(setting.getValue());
                    ArrayList<DashboardStore.Holder> holder = new ArrayList<>();
                    for (String string : stringHolder) {
                        // Holders are looked up with valueOf, which matches enum constant names
                        // and throws IllegalArgumentException on any other string; that exception
                        // is not caught by the JSONException handler.
                        DashboardStore.Holder holdKey = DashboardStore.Holder.valueOf(string);
                        holder.add(holdKey);
                    }
                    response.setHolder(holder);
                    Logger.log(" holder array " + holder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            if (setting.getKey().equals(SettingType.Key.DASHBOARD_USER_SHOW_OPTION.toString())){
                try{
                    // Parses the same shape convertRequest writes: a JSON object of holder keys
                    // mapped to booleans.
                    JSONObject holder = new JSONObject(setting.getValue());
                    HashMap<DashboardStore.Holder,Boolean> holdMap = new HashMap<>();
                    Iterator<String> iterator = holder.keys();
                    while ((iterator.hasNext())){
                        String key = iterator.next();
                        DashboardStore.Holder holdKey = DashboardStore.Holder.fromValue(key);
                        holdMap.put(holdKey,holder.getBoolean(key));
                    }

                    response.setUserShowHolder(holdMap);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (setting.getKey().equals(SettingType.Key.DASHBOARD_DISPLAY_SET.toString())) {
                response.setDisplaySet(DashboardStore.DisplaySet.fromValue(setting.getValue()));
            }

            if (setting.getKey().equals(SettingType.Key.HEIGHT_UNIT.toString())) {
                response.setHeightUnit(UserProfile.HeightUnit.fromValue(setting.getValue()));
            }

            if (setting.getKey().equals(SettingType.Key.WEIGHT_UNIT.toString())) {
                response.setWeightUnit(UserProfile.WeightUnit.fromValue(setting.getValue()));
            }

            if (setting.getKey().equals(SettingType.Key.PUSH_NOTIFICATION.toString())) {
                // parseBoolean yields true only for "true" in any letter case, so null or other
                // text turns push off, the opposite default of the get task.
                response.setUserPush(Boolean.parseBoolean(setting.getValue()));
            }

            if (setting.getKey().equals(SettingType.Key.LANGUAGE.toString())) {
                response.setUserLanguage(UserProfile.Language.fromValue(setting.getValue()));
            }
        }

        return response;
    }

    ArrayList<String> jsonStringToArray(String jsonString) throws JSONException {
        ArrayList<String> stringArray = new ArrayList<String>();
        JSONArray jsonArray = new JSONArray(jsonString);
        for (int i = 0; i < jsonArray.length(); i++) {
            stringArray.add(jsonArray.getString(i));
        }
        return stringArray;
    }

    public PostBodyDataSetting convertRequest(UpdateMemberSettingRequest request) {

        // Each map entry becomes one Setting; HashMap order is unspecified, so the order of
        // entries in the posted list can vary.
        HashMap<SettingType.Key, String> settingMap = request.getSettingMap();
        PostBodyDataSetting setting = new PostBodyDataSetting();

        List<Setting> dataList = new ArrayList<>();

        for (SettingType.Key key : settingMap.keySet()) {
            Setting tempSetting = new Setting();
            tempSetting.setKey(key.toString());
            tempSetting.setValue(settingMap.get(key));
            dataList.add(tempSetting);
        }


        // The order travels as a JSON array of the holders' toString values; it is appended after
        // the map entries, so a DASHBOARD_ORDER key also present in the map is sent twice.
        if (request.getDashboardOrder() != null) {
            Setting dashboardSetting = new Setting();
            dashboardSetting.setKey(SettingType.Key.DASHBOARD_ORDER.toString());
            ArrayList<String> dashboardStringList = new ArrayList<>();
            for (DashboardStore.Holder value : request.getDashboardOrder()) {
                dashboardStringList.add(value.toString());
            }



            dashboardSetting.setValue(new Gson().toJson(dashboardStringList));
            dataList.add(dashboardSetting);
        }

        if (request.getUserShowHolder() != null){
            Setting userShowHolderSetting = new Setting();
            userShowHolderSetting.setKey(SettingType.Key.DASHBOARD_USER_SHOW_OPTION.toString());
            // Show options go out as one JSON object keyed by each holder's value() with its
            // Boolean; a key whose put fails is printed and left out.
            JSONObject options = new JSONObject();
            for(DashboardStore.Holder key: request.getUserShowHolder().keySet()){
                try {
                    options.put(key.value(),request.getUserShowHolder().get(key));
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }

            userShowHolderSetting.setValue(options.toString());
            dataList.add(userShowHolderSetting);
        }
        // The list holds map entries first, then the order and show-option entries when present; a
        // null order or show map simply omits that entry.
        setting.setData(dataList);

        return setting;
    }

    @Override
    public BasicResult invokeApi(HehaRequest requestParam) throws ApiException {
        // The request must be an UpdateMemberSettingRequest; another type throws
        // ClassCastException before any network call.
        return ((HehaSettingcontrollerApi)api).updateSettingListApi(convertRequest((UpdateMemberSettingRequest) requestParam));
    }

    @Override
    public BasicResult testApi() {
        // Returns an empty result for runs without a server.
        SuccessResultSettingMetaWithCount basicResult = new SuccessResultSettingMetaWithCount();
        return basicResult;
    }

    @Override
    public Action getAction(HehaResponse response) {
		Action action = null;

		// Always null: this task dispatches no flux Action.
		return action;
    }
}
