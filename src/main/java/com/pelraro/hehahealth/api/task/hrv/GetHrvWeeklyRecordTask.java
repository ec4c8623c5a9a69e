/*
 * Fetches weekly heart rate variability summaries for the date range of a
 * GetHrvWeeklyRecordRequest and turns them into a map of app-side records keyed by a formatted
 * date string. invokeApi builds the query from private helpers: a JSON where clause with the api's
 * mobileUdid and the request's start and end dates, a JSON sort, and fixed paging values.
 * convertResponse maps each returned week into a HeartRateVariabilityRecord wrapping a
 * RealmableQuanotraHRVEKG, then hands the map and the same date range to HrvUtils. getAction packs
 * that map into an update action for the store.
 */
package com.pelraro.hehahealth.api.task.hrv;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.hrv.GetHrvWeeklyRecordRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.hrv.GetHrvWeeklyRecordResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaHRVcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.hrv.gson.HrvSortParams;
import com.pelraro.hehahealth.api.task.hrv.gson.HrvWhereParams;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.HrvUtils;
import com.pelraro.hehahealth.utility.DateUtil;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.HeartRateVariabilityWeek;
import io.swagger.client.model.SuccessResultHeartRateVariabilityWeekMetaWithPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class GetHrvWeeklyRecordTask extends GeneralApiTask implements HehaApiTask {

    private static final String TAG = GetHrvWeeklyRecordTask.class.getSimpleName();


    /**
     * Kept because convertResponse needs it to reach HrvUtils.
     */
    protected Context context;

    public GetHrvWeeklyRecordTask(Context context) {
        this.context = context;
        this.api = new HehaHRVcontrollerApi(context);
    }


    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // All five arguments are strings: the where clause and sort are JSON passed through
        // getHtmlFormatString, and skip, limit and total come from the constant helpers below.
        return ((HehaHRVcontrollerApi) api).listByWeekUsingGET(getReqWhere(), getReqSort(), getReqSkip(), getReqLimit(), getTotal());
    }

    @Override
    public BasicResult testApi() throws ApiException {
        return super.testApi();
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        GetHrvWeeklyRecordResponse response = new GetHrvWeeklyRecordResponse();
        // The cast assumes the result type that invokeApi returns, so any other BasicResult throws
        // a ClassCastException here.
        SuccessResultHeartRateVariabilityWeekMetaWithPage responseMeta = (SuccessResultHeartRateVariabilityWeekMetaWithPage) basicResult;
        List<HeartRateVariabilityWeek> swaggerlist = responseMeta.getData();
        HashMap<String, HeartRateVariabilityRecord> fluxMap = new HashMap<>();
        // A null data list is treated as empty, so the map then holds only the entries that
        // fillEmptyWeekRecord adds.
        for(HeartRateVariabilityWeek swaggerRecord: swaggerlist != null ? swaggerlist : new ArrayList<HeartRateVariabilityWeek>()) {
            HeartRateVariabilityRecord record = HeartRateVariabilityRecord.normalizedRecord();
            RealmableQuanotraHRVEKG fluxRecord = RealmableQuanotraHRVEKG.normalizeRecord();

            // The week's date, not a creation time, becomes createdAt, and it also supplies the
            // record timestamp and the map key, while updatedAt goes through the detailed date
            // parser.
            Date createdAt = ApiUtils.instance().getDate(swaggerRecord.getDate());
            Date updatedAt = ApiUtils.instance().getDateFromDetailedDateString(swaggerRecord.getUpdatedAt());

            fluxRecord.setCreatedAt(createdAt);
            fluxRecord.setUpdatedAt(updatedAt);
            fluxRecord.setAnsAge(swaggerRecord.getAnsAge());
            // The server gives one ANS age, so it is stored as both the raw and the final value.
            fluxRecord.setFinalAnsAge(swaggerRecord.getAnsAge());
            fluxRecord.setBalance(swaggerRecord.getBalance());
            fluxRecord.setEnergy(swaggerRecord.getEnergy());
            fluxRecord.setHeartRate(swaggerRecord.getHeartRate());
            fluxRecord.setQi(swaggerRecord.getQiIndex());
            fluxRecord.setStress(swaggerRecord.getStress());
            // The inner and outer records each get their own random UUID, so the two appDbIds
            // differ, and fetching the same week again gives new ids.
            fluxRecord.setAppDbId(UUID.randomUUID().toString());

            record.setFinalRecord(fluxRecord);
            record.setAppDbId(UUID.randomUUID().toString());
            record.setTimestamp(createdAt.getTime());
            record.setType(HeartRateVariabilityRecord.Type.WEEKLY.getTypeNum());

            // The map is keyed by the formatted date, so two rows that format to the same string
            // keep only the later one in list order.
            String dateString = DateUtil.formatDetailFragmentDate(createdAt);
            fluxMap.put(dateString, record);
        }
        // The range comes from the stored request rather than the response, so the gaps filled
        // match the range that was asked for, even when the server returns fewer weeks.
        GetHrvWeeklyRecordRequest request = (GetHrvWeeklyRecordRequest) getRequest();
        Date startDate = request.getStartDate();
        Date endDate = request.getEndDate();
        // fill empty weeks
        HrvUtils.getInstance(context).fillEmptyWeekRecord(fluxMap, startDate, endDate);
        response.setWeeklyRecordMap(fluxMap);
        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        // Any failure, such as a response of another type, is logged and yields a null action
        // instead of throwing.
        Action action = null;
        try {
            action = new Action(Action.ActionType.UPDATE_HEARTRATE_VARIABILITY_WEEKLY_RECORD);
            HashMap<String, HeartRateVariabilityRecord> map = ((GetHrvWeeklyRecordResponse)response).getWeeklyRecordMap();
            action.addPayload(Payload.HeartRateVariabilityWeeklyRecords, map);
            action.addPayload(Payload.hasRecordFromApi, ((GetHrvWeeklyRecordResponse) response).isHasRecord());
        }catch (Exception e){
            Log.e(TAG, e.toString());
            action = null;
        }

        return action;
    }

    private String getReqWhere() {
        GetHrvWeeklyRecordRequest request = (GetHrvWeeklyRecordRequest) getRequest();

        String startDate = ApiUtils.instance().getDetailedDateString(request.getStartDate());
        String endDate = ApiUtils.instance().getDetailedDateString(request.getEndDate());

        // The where params carry the device id from the api plus both dates as detailed date
        // strings.
        HrvWhereParams params = new HrvWhereParams(((HehaHRVcontrollerApi)api).mobileUdid, startDate, endDate);

        Gson gson = new Gson();
        String jsonString = gson.toJson(params);
        jsonString = String.format(jsonString, ((HehaHRVcontrollerApi) api).mobileUdid, startDate, endDate);
        return ApiUtils.instance().getHtmlFormatString(jsonString);

    }

    private String getReqSort() {
        HrvSortParams params = new HrvSortParams(1);

        Gson gson = new Gson();
        String jsonString = gson.toJson(params);
        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }

    private String getReqSkip() {
        // Paging is fixed: each call sends skip 0, limit 10 and total false, and nothing here
        // fetches a later page.
        int req_skip = 0;
        return String.valueOf(req_skip);
    }

    private String getReqLimit() {
        int req_limit = 10;
        return String.valueOf(req_limit);
    }

    private String getTotal() {
        boolean get_total = false;
        return String.valueOf(get_total);
    }



}
