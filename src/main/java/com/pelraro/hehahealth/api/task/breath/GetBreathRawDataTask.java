/*
 * Fetches breath-training records for this mobile device within the request's date range and
 * regroups them per device, ordered by time. invokeApi builds the where, sort, skip, limit and
 * total query strings from the current request, which must be a GetBreathRawDataRequest, and calls
 * listUsingGET1. convertResponse turns the returned page into a GetBreathRawDataResponse.
 * getAction wraps that response in an UPDATE_BREATH_TRAINING_RECORDS action together with the
 * request's all-records flag. The api client created in the constructor is shared by every step
 * and supplies the mobile udid.
 */
package com.pelraro.hehahealth.api.task.breath;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.breath.GetBreathRawDataRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.breath.GetBreathRawDataResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaBreathcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.breath.gson.BreathSortParams;
import com.pelraro.hehahealth.api.task.breath.gson.BreathWhereParams;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraCPCEKG;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.BreathTraining;
import io.swagger.client.model.SuccessResultBreathTrainingMetaWithPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class GetBreathRawDataTask extends GeneralApiTask implements HehaApiTask {

    private static final String TAG = GetBreathRawDataTask.class.getSimpleName();

    public GetBreathRawDataTask(Context context) {
        api = new HehaBreathcontrollerApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // Skip is always "0", limit is an empty string and total is "false", so only the where and
        // sort strings vary between requests.
        return ((HehaBreathcontrollerApi)api).listUsingGET1(getReqWhere(), getReqSort(), getReqSkip(), getReqLimit(), getTotal());
    }

    @Override
    public BasicResult testApi() throws ApiException {
        // Defers entirely to the base class test result.
        BasicResult basicResult = super.testApi();
        return basicResult;
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        // This flag never changes, so the reported has-record value depends only on how many
        // records came back.
        boolean hasRecord = true;

        GetBreathRawDataResponse response = new GetBreathRawDataResponse();
        SuccessResultBreathTrainingMetaWithPage responseMeta = (SuccessResultBreathTrainingMetaWithPage) basicResult;

        List<BreathTraining> swaggerlist = responseMeta.getData();
        // A null data list is treated as empty, so the size log and the loop still run and the
        // response reports no records.
        if (swaggerlist == null) {
            swaggerlist = new ArrayList<BreathTraining>();
        }
        Logger.log("get "+swaggerlist.size()+" records");

        // The outer key is the device id and the inner TreeMap is keyed by timestamp in epoch
        // millis, so iteration is ascending in time. If two records share a device and a
        // timestamp, the later one in the list replaces the earlier one.
        HashMap<String, TreeMap<Long, BreathTrainingRecord>> deviceMap = new HashMap<>();

        // Group the records by device id, ordered by timestamp
        for( BreathTraining swaggerRecord: swaggerlist ){
            TreeMap<Long, BreathTrainingRecord> recordHashMap;
            // The first record for a device creates its inner map; later records reuse it. The map
            // is stored back under the same key below, because the serial number is set from this
            // device id.
            if(deviceMap.containsKey(swaggerRecord.getDeviceId()))
                recordHashMap = deviceMap.get(swaggerRecord.getDeviceId());
            else
                recordHashMap = new TreeMap<>();

            BreathTrainingRecord breathTrainingRecord = new BreathTrainingRecord();
            breathTrainingRecord.setSyncAPI(true);
            breathTrainingRecord.setAppDbId(swaggerRecord.getAppDbId());
            // The numeric server id is stored as a decimal string, so 42 becomes "42".
            breathTrainingRecord.setServerDbId(Long.toString(swaggerRecord.getServerDbId().longValue()));
            breathTrainingRecord.setCreatedAt(ApiUtils.instance().getDateFromDetailedDateString(swaggerRecord.getCreatedAt()));
            breathTrainingRecord.setUpdatedAt(ApiUtils.instance().getDateFromDetailedDateString(swaggerRecord.getUpdatedAt()));
            // The record's date becomes the epoch-millis timestamp that serves as the inner map
            // key.
            breathTrainingRecord.setTimestamp(ApiUtils.instance().getDateFromDetailedDateString(swaggerRecord.getDate()).getTime());
            breathTrainingRecord.setSerialNumber(swaggerRecord.getDeviceId());
            // The level is parsed only when present. A non-numeric level throws
            // NumberFormatException out of convertResponse.
            if( swaggerRecord.getLevel() != null )
                breathTrainingRecord.setTrainingLevel(BreathTrainingRecord.TrainingLevel.fromValue(Integer.parseInt(swaggerRecord.getLevel())));

            // Only the summary scores are copied into the final record; per-measure history is not
            // filled from this response.
            RealmableQuanotraCPCEKG finalRecord = new RealmableQuanotraCPCEKG();
            finalRecord.setGoodCount(swaggerRecord.getGoodCount());
            finalRecord.setPerfectCount(swaggerRecord.getPerfectCount());
            finalRecord.setPoorCount(swaggerRecord.getPoorCount());
            finalRecord.setMatching(swaggerRecord.getMatching());
            finalRecord.setCatchUp(swaggerRecord.getCatchUp());
            finalRecord.setAnsAge(swaggerRecord.getAnsAge());
            finalRecord.setBalance(swaggerRecord.getBalance());
            finalRecord.setEnergy(swaggerRecord.getEnergy());
            finalRecord.setHeartRate(swaggerRecord.getHeartRate());
            finalRecord.setStress(swaggerRecord.getStress());
            finalRecord.setScore(swaggerRecord.getScore());
            breathTrainingRecord.setFinalRecord(finalRecord);

            recordHashMap.put(breathTrainingRecord.getTimestamp(),breathTrainingRecord);

            deviceMap.put(breathTrainingRecord.getSerialNumber(), recordHashMap);
        }

        // An empty list gives false, and one or more records gives true.
        response.setHasRecord(swaggerlist.size() <= 0 ? false : hasRecord);
        response.setHistoryRecordMap(deviceMap);

        return response;
    }


    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;

        // If either the response or the request has another type, the ClassCastException is logged
        // and null is returned instead of an action.
        try {
            action = new Action(Action.ActionType.UPDATE_BREATH_TRAINING_RECORDS);
            action.addPayload(Payload.BreathTrainingRecords, ((GetBreathRawDataResponse) response).getHistoryRecordMap());
            action.addPayload(Payload.hasRecordFromApi, ((GetBreathRawDataResponse) response).isHasRecord());
            action.addPayload(Payload.isAllRecords, ((GetBreathRawDataRequest)getRequest()).isAllRecords());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            action = null;
        }

        return action;
    }

    // Json where: device udid and date range.
    private String getReqWhere() {
        // The where JSON is built by Gson from the udid and the two formatted dates. String.format
        // then fills only the format specifiers that appear in that JSON, and the result is passed
        // through getHtmlFormatString.
        String jsonString = "", formatString = "";

        GetBreathRawDataRequest request = (GetBreathRawDataRequest)getRequest();
        String startDate = ApiUtils.instance().getDetailedDateString(request.getStartDate());
        String endDate = ApiUtils.instance().getDetailedDateString(request.getEndDate());
        BreathWhereParams params = new BreathWhereParams( ((HehaBreathcontrollerApi) api).mobileUdid, startDate, endDate);
        jsonString = new Gson().toJson(params);
        formatString = String.format(jsonString, ((HehaBreathcontrollerApi) api).mobileUdid, startDate, endDate);

        return ApiUtils.instance().getHtmlFormatString(formatString);
    }


    // Json sort.
    private String getReqSort() {
        String jsonString = "";

        // The fixed sort type 1 is the only sort ever sent.
        int sort_type = 1;
        BreathSortParams params = new BreathSortParams(sort_type);
        jsonString = new Gson().toJson(params);
        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }

    private String getReqSkip() {
        int req_skip = 0;
        return String.valueOf(req_skip);
    }

    private String getReqLimit() {
        return "";
    }

    private String getTotal() {
        return String.valueOf(false);
    }
}
