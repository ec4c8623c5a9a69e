/*
 * Fetches weekly step totals for a date range from the step controller and maps them into
 * StepWeekly objects for a flux action carrying UPDATE_WEEKLY_STEP_HISTORY. invokeApi builds where
 * and sort JSON from the request held by the base task, and convertResponse unpacks the week page
 * model. getAction puts the list under the WeeklyHistory payload. testApi fabricates a page of the
 * same model, so the conversion path can run without the server.
 */
package com.pelraro.hehahealth.api.task.step;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.step.GetStepListWeekRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.step.GetStepListWeekResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaStepcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.step.gson.StepSortParams;
import com.pelraro.hehahealth.api.task.step.gson.StepWhereParams;
import com.pelraro.hehahealth.flux.classes.StepWeekly;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.StepWeek;
import io.swagger.client.model.SuccessResultStepWeekMetaWithPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetListByWeekApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = GetListByWeekApiTask.class.getSimpleName();

    public GetListByWeekApiTask(Context context) {
        api = new HehaStepcontrollerApi(context);
    }

    /**
     * Reads the stored request via getRequest(), not the argument, and that request must be a
     * GetStepListWeekRequest.
     */
    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        return ((HehaStepcontrollerApi) api).listByWeekUsingGET(getReqWhere(), getReqSort(), getReqSkip(), getReqLimit(), getTotal());
    }

    /**
     * Builds 50 records spaced 604,800,000 ms apart, that is 7 × 86,400,000, going back from now,
     * so the oldest is 49 weeks old. Values scale with i, so i = 49 gives 1470 steps, 4900
     * calories and 9800 distance.
     */
    @Override
    public BasicResult testApi() throws ApiException {
        SuccessResultStepWeekMetaWithPage dummy = new SuccessResultStepWeekMetaWithPage();
        List<StepWeek> list= new ArrayList<>();

        for (int i=0; i<50; i++) {
            StepWeek data = new StepWeek();
            // The L suffix keeps the product in long; as int it would already overflow at i = 4,
            // since 4 × 604,800,000 = 2,419,200,000.
            Date date = new Date(System.currentTimeMillis() - 604800000L * i);  //7 days
            data.setDuration(i * 10);
            data.setSteps(i * 30);
            data.setCalories(i * 100);
            data.setDate(ApiUtils.instance().getDateString(date));
            data.setDistance(i * 200);
            data.setMemberId(((HehaStepcontrollerApi) api).memberId);
            list.add(data);
        }
        dummy.setData(list);

        return dummy;
    }

    /**
     * A null data list yields an empty StepWeekly list, and every record needs non-null calories,
     * distance, duration and steps because they are unboxed. No sync flags are set here, unlike
     * the daily task.
     */
    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        GetStepListWeekResponse response = new GetStepListWeekResponse();
        SuccessResultStepWeekMetaWithPage responseMeta = (SuccessResultStepWeekMetaWithPage) basicResult;
        List<StepWeek> swaggerlist = responseMeta.getData();
        ArrayList<StepWeekly> fluxList = new ArrayList<>();
        for(StepWeek swaggerRecord: swaggerlist != null ? swaggerlist : new ArrayList<StepWeek>()){
            StepWeekly fluxRecord = new StepWeekly();
            fluxRecord.setCalories(swaggerRecord.getCalories().intValue());
            fluxRecord.setDate(ApiUtils.instance().getDate(swaggerRecord.getDate()));
            fluxRecord.setDistance(swaggerRecord.getDistance().intValue());
            fluxRecord.setDuration(swaggerRecord.getDuration().intValue());
            fluxRecord.setMemberId(swaggerRecord.getMemberId());
            fluxRecord.setSteps(swaggerRecord.getSteps().intValue());

            fluxList.add(fluxRecord);
        }
        response.setStepWeeklyList(fluxList);
        return response;
    }

    /**
     * The payload is added before logging; any exception, such as a response of another type, is
     * logged and yields a null action.
     */
    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;
        try {
            action = new Action(Action.ActionType.UPDATE_WEEKLY_STEP_HISTORY);
            ArrayList<StepWeekly> list = ((GetStepListWeekResponse)response).getStepWeeklyList();
            action.addPayload(Payload.WeeklyHistory, list);
            Logger.log("add list " + list);
        }
        catch (Exception e) {
            Log.e(TAG, e.toString());
            action = null;
        }
        return action;
    }

    /**
     * Bounds are formatted with getDateString, the device id is left null, and the Gson JSON is
     * passed through getHtmlFormatString.
     */
    private String getReqWhere() {
        GetStepListWeekRequest request = (GetStepListWeekRequest) this.getRequest();
        String deviceId = null;
        String startDate =  ApiUtils.instance().getDateString(request.getStartDate());
        String endDate =  ApiUtils.instance().getDateString(request.getEndDate());
        StepWhereParams params = new StepWhereParams(deviceId,startDate,endDate);
        String jsonString = new Gson().toJson(params);
        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }

    /**
     * Sort, skip, limit and total are all fixed: a sort value of 1, then the strings 0, 0 and
     * false.
     */
    private String getReqSort() {
        final int walking_time = 1;
        StepSortParams params = new StepSortParams(walking_time);
        String jsonString = new Gson().toJson(params);
        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }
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
