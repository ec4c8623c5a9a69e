/*
 * Fetches hourly step records for a time range from the step controller and maps them into
 * StepHourlyMerged objects for a flux action. invokeApi reads the current request through
 * getRequest() to build the where and sort JSON, and convertResponse unpacks the hour page model.
 * getAction wraps the list under the StepHourlyMerged payload with
 * UPDATE_MERGED_HOURLY_STEP_HISTORY. testApi returns generated data of the same model in place of
 * a server call.
 */
package com.pelraro.hehahealth.api.task.step;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.step.GetStepListHourRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.step.GetStepListHourResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaStepcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.step.gson.StepSortParams;
import com.pelraro.hehahealth.api.task.step.gson.StepWhereParams;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.StepHourlyMerged;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.StepHour;
import io.swagger.client.model.SuccessResultStepHourMetaWithPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetListByHourApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = GetListByHourApiTask.class.getSimpleName();

    public GetListByHourApiTask(Context context) {
        api = new HehaStepcontrollerApi(context);
    }

    /**
     * The request argument is not read; getReqWhere casts getRequest() to GetStepListHourRequest.
     */
    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        return ((HehaStepcontrollerApi) api).listByHourUsingGET(getReqWhere(), getReqSort(), getReqSkip(), getReqLimit(), getTotal());
    }

    /**
     * Builds 150 records, stepping back one hour each from a fixed epoch-millisecond constant. The
     * offset is int arithmetic: at i = 149 it is 149 × 3,600,000 = 536,400,000 ms, below the int
     * limit of 2,147,483,647, but once i reaches 597 the product overflows before the long
     * subtraction. These records carry no member id, device fields or database ids.
     */
    @Override
    public BasicResult testApi() throws ApiException {
        SuccessResultStepHourMetaWithPage dummy = new SuccessResultStepHourMetaWithPage();
        List<StepHour> list= new ArrayList<>();
        long now = 1457697600000L;
        for (int i=0; i<150; i++) {
            long timeStamp = now - i * 60 * 60 * 1000;
            StepHour stepHour = new StepHour();
            stepHour.setDuration(i * 10);
            stepHour.setSteps(i * 10);
            stepHour.setCalories(i * 10);
            stepHour.setWalkingTime(ApiUtils.instance().getDetailedDateString(new Date(timeStamp)));
            stepHour.setDistance(i * 10);
            stepHour.setStepType(1);
            list.add(stepHour);
        }
        dummy.setData(list);

        return dummy;
    }

    /**
     * A null data list gives an empty result; calories, distance, duration and steps must be
     * non-null on every record because they are unboxed with intValue().
     */
    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        GetStepListHourResponse response = new GetStepListHourResponse();
        SuccessResultStepHourMetaWithPage responseMeta = (SuccessResultStepHourMetaWithPage) basicResult;
        List<StepHour> swaggerlist = responseMeta.getData();
        ArrayList<StepHourlyMerged> fluxList = new ArrayList<>();

        Logger.log("hourly!!! - size: " + (swaggerlist != null ? swaggerlist.size() : 0));

        for(StepHour swaggerRecord: swaggerlist != null ? swaggerlist : new ArrayList<StepHour>()){
            StepHourlyMerged fluxRecord = new StepHourlyMerged();

            fluxRecord.setAppDbId(swaggerRecord.getAppDbId());
            fluxRecord.setServerDbId(String.valueOf(swaggerRecord.getServerDbId()));
            fluxRecord.setCreatedAt(ApiUtils.instance().getDetailedDate(swaggerRecord.getCreatedAt()));
            fluxRecord.setUpdatedAt(ApiUtils.instance().getDetailedDate(swaggerRecord.getUpdatedAt()));
            fluxRecord.setDeviceId(swaggerRecord.getDeviceId());
            fluxRecord.setSerialNumber(swaggerRecord.getDeviceId()); //use device id as ser. no.
            // The server's device type value is mapped to the flux enum through fromValue.
            Device.DeviceType deviceType = Device.DeviceType.fromValue(swaggerRecord.getDeviceType());
            fluxRecord.setDeviceType(deviceType);
            fluxRecord.setCalories(swaggerRecord.getCalories().intValue());
            fluxRecord.setDistance(swaggerRecord.getDistance().intValue());
            fluxRecord.setDuration(swaggerRecord.getDuration().intValue());
            fluxRecord.setSteps(swaggerRecord.getSteps().intValue());
            fluxRecord.setStepType(swaggerRecord.getStepType());
            // Only syncAPI is set here, unlike the daily task, which also sets syncDB false.
            fluxRecord.setSyncAPI(true);
            // Walking time is stored as epoch milliseconds; when getDetailedDate returns null, the
            // field keeps the record's default.
            Date walkingTime = ApiUtils.instance().getDetailedDate(swaggerRecord.getWalkingTime());
            if (walkingTime != null) {
                fluxRecord.setWalkingTime(walkingTime.getTime());
            }
            fluxRecord.setMemberId(swaggerRecord.getMemberId());

            fluxList.add(fluxRecord);
        }
        response.setStepHourlyMergedList(fluxList);
        return response;
    }

    /**
     * Any exception, such as a response of another type, is logged and yields a null action.
     */
    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;
        try {
            action = new Action(Action.ActionType.UPDATE_MERGED_HOURLY_STEP_HISTORY);
            ArrayList<StepHourlyMerged> list = ((GetStepListHourResponse)response).getStepHourlyMergedList();
            Logger.log("add list " + list);
            action.addPayload(Payload.StepHourlyMerged, list);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
            action = null;
        }
        return action;
    }

    /**
     * Unlike the daily and weekly tasks, the range bounds are formatted with
     * getDetailedDateString. The device id is left null, and the Gson JSON is passed through
     * getHtmlFormatString.
     */
    private String getReqWhere() {
        GetStepListHourRequest request = (GetStepListHourRequest) this.getRequest();
        String deviceId = null;
        String startDate =  ApiUtils.instance().getDetailedDateString(request.getStartDate());
        String endDate =  ApiUtils.instance().getDetailedDateString(request.getEndDate());
        StepWhereParams params = new StepWhereParams(deviceId,startDate,endDate);
        String jsonString = new Gson().toJson(params);
        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }

    /**
     * The sort parameter is the fixed value 1.
     */
    private String getReqSort() {
        final int walking_time = 1;
        StepSortParams params = new StepSortParams(walking_time);
        String jsonString = new Gson().toJson(params);
        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }
    /**
     * Skip, limit and total go out as the fixed strings 0, 0 and false.
     */
    private String getReqSkip() {
        int req_skip  = 0;
        return String.valueOf(req_skip);
    }
    private String getReqLimit() {
        int req_limit = 0;
        return String.valueOf(req_limit);
    }
    private String getTotal() {
        boolean get_total  = false;
        return String.valueOf(get_total);
    }
}
