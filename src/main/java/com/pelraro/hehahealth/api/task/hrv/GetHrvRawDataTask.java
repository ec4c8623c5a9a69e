/*
 * Loads the individual HRV measurements stored on the server between the request's start and end
 * times. The query filter, sort direction, offset and limit all come from the GetHrvRawDataRequest
 * read through getRequest. convertResponse copies each server row into the record and its
 * RealmableQuanotraHRVEKG, parsing the comma-separated RR intervals into an int array. getAction
 * sends the list with the hasRecord and isAllRecords flags in an
 * UPDATE_HEARTRATE_VARIABILITY_RECORDS action.
 */
package com.pelraro.hehahealth.api.task.hrv;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.hrv.GetHrvRawDataRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.hrv.GetHrvRawDataResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaHRVcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.hrv.gson.HrvSortParams;
import com.pelraro.hehahealth.api.task.hrv.gson.HrvWhereParams;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.HeartRateVariability;
import io.swagger.client.model.SuccessResultHeartRateVariabilityMetaWithPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fetches HRV records for the request's time range and turns each one into an HOURLY record marked
 * as synced, with its values in a RealmableQuanotraHRVEKG.
 */
public class GetHrvRawDataTask extends GeneralApiTask implements HehaApiTask {

    private static final String TAG = GetHrvRawDataTask.class.getSimpleName();

    public GetHrvRawDataTask(Context context){
        api = new HehaHRVcontrollerApi(context);
    }

    @Override
    public BasicResult invokeApi(final HehaRequest request) throws ApiException {
        return ((HehaHRVcontrollerApi) api).listUsingGET(
                getReqWhere(),
                getReqSort(),
                getReqSkip(),
                getReqLimit(),
                getTotal());
    }

    @Override
    public BasicResult testApi() throws ApiException {
        return super.testApi();
    }

    @Override
    public HehaResponse convertResponse(final BasicResult basicResult) {
        // The result must be a SuccessResultHeartRateVariabilityMetaWithPage or this cast throws.
        GetHrvRawDataResponse response = new GetHrvRawDataResponse();
        SuccessResultHeartRateVariabilityMetaWithPage responseMeta = (SuccessResultHeartRateVariabilityMetaWithPage) basicResult;

        List<HeartRateVariability> swaggerlist = responseMeta.getData();
        List<HeartRateVariabilityRecord> recordList = new ArrayList<>();
        // A null data list is looped over as an empty one.
        for (HeartRateVariability swaggerRecord : swaggerlist != null ? swaggerlist : new ArrayList<HeartRateVariability>()) {
            HeartRateVariabilityRecord record = new HeartRateVariabilityRecord();
            // Server and app ids are stored as their String.valueOf text.
            record.setServerDbId(String.valueOf(swaggerRecord.getServerDbId()));
            record.setAppDbId(String.valueOf(swaggerRecord.getAppDbId()));
            record.setSerialNumber(swaggerRecord.getDeviceId());
            record.setCreatedAt(ApiUtils.instance().getDateFromDetailedDateString(swaggerRecord.getCreatedAt()));
            record.setUpdatedAt(ApiUtils.instance().getDateFromDetailedDateString(swaggerRecord.getUpdatedAt()));
            record.setSyncAPI(true);
            record.setType(HeartRateVariabilityRecord.Type.HOURLY.getTypeNum());
            // Guest mode is set only when isGuest is exactly 1; 0, 2 or any other value gives
            // false.
            record.setGuestMode(swaggerRecord.getIsGuest() == 1);

            // The measurement time goes through the detailed date parser, and its millisecond
            // value becomes the record timestamp.
            Date date = ApiUtils.instance().getDateFromDetailedDateString(swaggerRecord.getDate());

            record.setTimestamp(date.getTime());

            RealmableQuanotraHRVEKG fluxRecord = new RealmableQuanotraHRVEKG();
            fluxRecord.setServerDbId(String.valueOf(swaggerRecord.getServerDbId()));
            fluxRecord.setAppDbId(swaggerRecord.getAppDbId());
            fluxRecord.setCreatedAt(ApiUtils.instance().getDateFromDetailedDateString(swaggerRecord.getCreatedAt()));
            fluxRecord.setUpdatedAt(ApiUtils.instance().getDateFromDetailedDateString(swaggerRecord.getUpdatedAt()));
            fluxRecord.setAnsAge(swaggerRecord.getAnsAge());
            // The final ANS age takes the server's average ANS age, while ansAge keeps the row's
            // own value.
            fluxRecord.setFinalAnsAge(swaggerRecord.getAvgAnsAge());
            fluxRecord.setBalance(swaggerRecord.getBalance());
            fluxRecord.setEnergy(swaggerRecord.getEnergy());
            fluxRecord.setHeartRate(swaggerRecord.getHeartRate());
            fluxRecord.setQi(swaggerRecord.getQiIndex());
            fluxRecord.setStress(swaggerRecord.getStress());

            // RR intervals arrive as one comma-separated string, and each piece is parsed to an
            // int, e.g. "812,790,805" gives [812, 790, 805].
            if(swaggerRecord.getRrInterval() != null && !swaggerRecord.getRrInterval().isEmpty()) {
                String[] rrIntevalStringArray = swaggerRecord.getRrInterval().split(",");
                int[] results = new int[rrIntevalStringArray.length];
                for (int i = 0; i < rrIntevalStringArray.length; i++) {
                    try {
                        // A piece that fails to parse leaves 0 at its index, so "812,x,805" gives
                        // [812, 0, 805]. Integer.parseInt does not trim, so " 790" after a comma
                        // and space also becomes 0.
                        results[i] = Integer.parseInt(rrIntevalStringArray[i]);
                    } catch (NumberFormatException nfe){
                        nfe.printStackTrace();
                    }
                }
                fluxRecord.setFinalRRInterval(results);
            } else {
                // A missing or empty RR string is logged to Crashlytics as a NullPointerException,
                // and the record gets rrInterval 0 and an empty final array.
                Crashlytics.logException(new NullPointerException("api GetHrvRawDataTask error - RrInterval"));
                fluxRecord.setRrInterval(0);
                fluxRecord.setFinalRRInterval(new int[0]);
            }

            record.setFinalRecord(fluxRecord);

            // Every row is added, including rows without RR data.
            recordList.add(record);

            Logger.info("API response:"+swaggerRecord);
        }

        Logger.log("swaggerlist.size(): " + swaggerlist.size());
        // hasRecord reflects the server row count: 3 rows gives true, 0 gives false.
        response.setHasRecord(swaggerlist.size() > 0);

        response.setList(recordList);
        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action;
        try{
            action = new Action(Action.ActionType.UPDATE_HEARTRATE_VARIABILITY_RECORDS);
            List<HeartRateVariabilityRecord> recordList = ((GetHrvRawDataResponse) response).getList();

            action.addPayload(Payload.HeartRateVariabilityRecords, recordList);
            action.addPayload(Payload.hasRecordFromApi, ((GetHrvRawDataResponse) response).isHasRecord());
            // isAllRecords is read from the task's request field, not from the response.
            action.addPayload(Payload.isAllRecords, ((GetHrvRawDataRequest) request).isAllRecords());

            return action;
        } catch(Exception e){
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Start and end go through getDetailedDateString. The where JSON built from mobileUdid and
     * these strings is passed through String.format with the same values and then HTML-formatted
     * by ApiUtils.
     */
    private String getReqWhere(){

        GetHrvRawDataRequest request = (GetHrvRawDataRequest) getRequest();
        String startDate = ApiUtils.instance().getDetailedDateString(request.getStartDate());
        String endDate = ApiUtils.instance().getDetailedDateString(request.getEndDate());

        HrvWhereParams params = new HrvWhereParams(
                ((HehaHRVcontrollerApi) api).mobileUdid,
                startDate,
                endDate);

        Gson gson = new Gson();
        String jsonString = gson.toJson(params);

        String str = String.format(jsonString,
                ((HehaHRVcontrollerApi) api).mobileUdid, startDate, endDate);

        return ApiUtils.instance().getHtmlFormatString(str);
    }

    private String getReqSort(){

        // Ascending requests sort with 1, all others with -1.
        HrvSortParams params =
                new HrvSortParams((((GetHrvRawDataRequest) getRequest())).isAscending() ? 1 : -1);

        Gson gson = new Gson();
        String jsonString = gson.toJson(params);

        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }

    /**
     * The request's offset becomes the skip string, e.g. 40 gives "40".
     */
    private String getReqSkip(){
        int req_skip = ((GetHrvRawDataRequest) getRequest()).getOffset();
        return String.valueOf(req_skip);
    }

    private String getReqLimit(){
        int limit = ((GetHrvRawDataRequest) getRequest()).getLimit();
        // Only a positive limit is sent: 20 gives "20", while 0 or -5 gives an empty string.
        return limit > 0 ? String.valueOf(limit) : "";
    }

    /**
     * Always yields "false".
     */
    private String getTotal(){
        boolean get_total = false;
        return String.valueOf(get_total);
    }
}
