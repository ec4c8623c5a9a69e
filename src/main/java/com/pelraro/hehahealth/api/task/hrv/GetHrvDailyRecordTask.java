/*
 * Fetches per-day HRV summaries for the request's date range and turns them into a map keyed by
 * day. invokeApi builds the where filter from the device's mobileUdid and the request's start and
 * end dates, and uses fixed sort, skip, limit and total values. convertResponse converts each day
 * into a DAILY HeartRateVariabilityRecord wrapping a RealmableQuanotraHRVEKG, keys it with
 * ChartUtils, and then has HrvUtils add records for days with no data. getAction hands the map on
 * in an UPDATE_HEARTRATE_VARIABILITY_DAILY_RECORD action.
 */
package com.pelraro.hehahealth.api.task.hrv;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.hrv.GetHrvDailyRecordRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.hrv.GetHrvDailyRecordResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaHRVcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.hrv.gson.HrvSortParams;
import com.pelraro.hehahealth.api.task.hrv.gson.HrvWhereParams;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.HrvUtils;
import com.pelraro.hehahealth.utility.ChartUtils;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.HeartRateVariabilityDay;
import io.swagger.client.model.SuccessResultHeartRateVariabilityDayMetaWithPage;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 須注意，這支 Task 所使用的是 HRV daily day api；是與 get HRV raw data 不同的api。
 * 目的是要取得 Daily record，並補齊查詢區間內沒有資料的日子；這邊並不涉入儲存與否。
 */
public class GetHrvDailyRecordTask extends GeneralApiTask implements HehaApiTask {

    private static final String TAG = GetHrvDailyRecordTask.class.getSimpleName();

    /**
     * Held for HrvUtils.getInstance, which convertResponse calls to fill empty days.
     */
    protected Context context;

    public GetHrvDailyRecordTask(Context context){
        this.context = context;
        api = new HehaHRVcontrollerApi(context);
    }

    @Override
    public BasicResult invokeApi(final HehaRequest request) throws ApiException {
        // The request argument is ignored: the filter reads getRequest(), and the other parameters
        // are fixed.
        return ((HehaHRVcontrollerApi) api).listByDayUsingGET(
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
        GetHrvDailyRecordResponse response = new GetHrvDailyRecordResponse();
        SuccessResultHeartRateVariabilityDayMetaWithPage responseMeta = (SuccessResultHeartRateVariabilityDayMetaWithPage) basicResult;

        List<HeartRateVariabilityDay> swaggerlist = responseMeta.getData();
        HashMap<Long, HeartRateVariabilityRecord> fluxMap = new HashMap<>();

        Logger.log("!!! - size: "+swaggerlist.size());

        for (HeartRateVariabilityDay swaggerRecord : swaggerlist) {
            // Both objects start from their factory methods, so any field not set from the server
            // day below keeps what those factories gave it.
            HeartRateVariabilityRecord record = HeartRateVariabilityRecord.normalizedRecord();
            RealmableQuanotraHRVEKG fluxRecord = RealmableQuanotraHRVEKG.normalizeRecord();

            Date createdAt = ApiUtils.instance().getDateFromDetailedDateString(swaggerRecord.getCreatedAt());

            Date updatedAt = ApiUtils.instance().getDateFromDetailedDateString(swaggerRecord.getUpdatedAt());
            Date date = null;
            // A date that fails to parse is logged to Crashlytics and left null; that day then
            // gets no timestamp and is left out of the map.
            try {
                date = DateUtil.parseServerDate(swaggerRecord.getDate());

            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            fluxRecord.setCreatedAt(createdAt);
            fluxRecord.setUpdatedAt(updatedAt);

            if(date != null) {
                record.setTimestamp(date.getTime());
            }

            // Both the ANS age and the final ANS age take the day's single ansAge value.
            fluxRecord.setAnsAge(swaggerRecord.getAnsAge());
            fluxRecord.setFinalAnsAge(swaggerRecord.getAnsAge());
            fluxRecord.setBalance(swaggerRecord.getBalance());
            fluxRecord.setEnergy(swaggerRecord.getEnergy());
            fluxRecord.setHeartRate(swaggerRecord.getHeartRate());
            fluxRecord.setQi(swaggerRecord.getQiIndex());
            fluxRecord.setStress(swaggerRecord.getStress());
            // The record and its values get separate random UUIDs as app ids, new on every
            // conversion.
            fluxRecord.setAppDbId(UUID.randomUUID().toString());

            record.setFinalRecord(fluxRecord);
            record.setAppDbId(UUID.randomUUID().toString());
            record.setType(HeartRateVariabilityRecord.Type.DAILY.getTypeNum());

            // The key is the ChartUtils day key, so two server days that map to the same key leave
            // only the later one in the map.
            if(date != null) {
                long formatDateTimestamp = ChartUtils.getInstance().formatDailyEntryKey(date.getTime());
                fluxMap.put(formatDateTimestamp, record);
            }
        }

        // The fill range comes from the stored request's start and end dates, which the log line
        // below needs to be non-null.
        GetHrvDailyRecordRequest request = (GetHrvDailyRecordRequest) getRequest();
        Date startDate = request.getStartDate();
        Date endDate = request.getEndDate();

        Logger.log("!!! - start: "+startDate.toLocaleString()+", end: "+endDate.toLocaleString());

        // HrvUtils receives the same map that is then stored in the response.
        HrvUtils.getInstance(context).fillEmptyDayRecord(fluxMap, startDate, endDate);
        response.setDailyRecordMap(fluxMap);

        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action;
        try{
            action = new Action(Action.ActionType.UPDATE_HEARTRATE_VARIABILITY_DAILY_RECORD);
            // The map and the response's hasRecord flag go out as two payloads; a response of any
            // other type is caught, logged and yields null.
            HashMap<Long, HeartRateVariabilityRecord> map = ((GetHrvDailyRecordResponse) response).getDailyRecordMap();

            action.addPayload(Payload.HeartRateVariabilityDailyRecords, map);
            action.addPayload(Payload.hasRecordFromApi, ((GetHrvDailyRecordResponse) response).isHasRecord());

            return action;
        } catch(Exception e){
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Dates go through getDateString rather than the getDetailedDateString used by the raw-data
     * task. The JSON is then passed through String.format with the same values and HTML-formatted
     * by ApiUtils.
     */
    private String getReqWhere(){
        GetHrvDailyRecordRequest request = (GetHrvDailyRecordRequest) getRequest();
        String startDate = ApiUtils.instance().getDateString(request.getStartDate());
        String endDate = ApiUtils.instance().getDateString(request.getEndDate());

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

    /**
     * The sort value is fixed at 1, whereas the raw-data task sends 1 for ascending and -1
     * otherwise.
     */
    private String getReqSort(){
        HrvSortParams params = new HrvSortParams(1);
        Gson gson = new Gson();
        String jsonString = gson.toJson(params);
        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }

    /**
     * Skip and limit are always "0", and the total flag is always "false".
     */
    private String getReqSkip(){
        int req_skip = 0;
        return String.valueOf(req_skip);
    }

    private String getReqLimit(){
        int req_limit = 0;
        return String.valueOf(req_limit);
    }

    private String getTotal(){
        boolean get_total = false;
        return String.valueOf(get_total);
    }
}
