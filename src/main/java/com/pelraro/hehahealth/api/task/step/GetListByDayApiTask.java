/*
 * Fetches daily step records for a date range from the step controller and turns them into
 * StepDaily objects carried by a flux action. invokeApi builds its query strings from the task's
 * current request through the private helpers. convertResponse casts the result to the day page
 * model and maps each record, and getAction wraps that list under the DailyHistory payload.
 * testApi supplies generated data of the same model, so convertResponse works on either source.
 */
package com.pelraro.hehahealth.api.task.step;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.step.GetStepListDayRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.step.GetStepListDayResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaStepcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.step.gson.StepSortParams;
import com.pelraro.hehahealth.api.task.step.gson.StepWhereParams;
import com.pelraro.hehahealth.flux.classes.StepDaily;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.StepDay;
import io.swagger.client.model.SuccessResultStepDayMetaWithPage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GetListByDayApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = GetListByDayApiTask.class.getSimpleName();

    /**
     * Creates the step controller client that invokeApi and testApi cast back from the inherited
     * api field.
     */
    public GetListByDayApiTask(Context context) {
        api = new HehaStepcontrollerApi(context);
    }

    /**
     * The request argument is not read; the where clause comes from getRequest(), which must be a
     * GetStepListDayRequest, and skip, limit and total are fixed text values.
     */
    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        return ((HehaStepcontrollerApi) api).listByDayUsingGET(getReqWhere(), getReqSort(), getReqSkip(), getReqLimit(), getTotal());
    }

    /**
     * Builds 61 records, one per day from 60 days ago through today, because i runs from 0 to 60
     * inclusive and the calendar moves one day per pass. Values grow with i, so the last record
     * has 6000 steps, 600 duration and 6000 calories and distance.
     */
    @Override
    public BasicResult testApi() throws ApiException {
        SuccessResultStepDayMetaWithPage dummy = new SuccessResultStepDayMetaWithPage();
        List<StepDay> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, -60);
        for (int i = 0; i <= 60; i++) {
            StepDay data = new StepDay();
            data.setDuration(i * 10);
            data.setSteps(i * 100);
            data.setCalories(i * 100);
            data.setDate(ApiUtils.instance().getDetailedDateString(c.getTime()));
            data.setDistance(i * 100);
            data.setMemberId(((HehaStepcontrollerApi) api).memberId);
            c.add(Calendar.DATE, 1);
            list.add(data);
        }
        dummy.setData(list);

        return dummy;
    }

    /**
     * A null data list gives an empty StepDaily list rather than failing; each record needs
     * non-null calories, distance, duration and steps because they are unboxed with intValue().
     */
    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        GetStepListDayResponse response = new GetStepListDayResponse();
        SuccessResultStepDayMetaWithPage responseMeta = (SuccessResultStepDayMetaWithPage) basicResult;
        List<StepDay> swaggerlist = responseMeta.getData();
        ArrayList<StepDaily> fluxList = new ArrayList<>();
        Logger.log("daily!!! - size: " + (swaggerlist != null ? swaggerlist.size() : 0));
        for(StepDay swaggerRecord: swaggerlist != null ? swaggerlist : new ArrayList<StepDay>()){
            StepDaily fluxRecord = new StepDaily();
            fluxRecord.setCalories(swaggerRecord.getCalories().intValue());
            fluxRecord.setDate(ApiUtils.instance().getDate(swaggerRecord.getDate()));
            fluxRecord.setDistance(swaggerRecord.getDistance().intValue());
            fluxRecord.setDuration(swaggerRecord.getDuration().intValue());
            fluxRecord.setMemberId(swaggerRecord.getMemberId());
            fluxRecord.setSteps(swaggerRecord.getSteps().intValue());
            // Each converted record gets syncAPI true and syncDB false.
            fluxRecord.setSyncAPI(true);
            fluxRecord.setSyncDB(false);
            fluxList.add(fluxRecord);
        }
        response.setStepDailyList(fluxList);
        return response;
    }

    /**
     * Any failure, such as a response that is not a GetStepListDayResponse, is logged and turns
     * into a null action, so callers must check for null.
     */
    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;
        try {
            action = new Action(Action.ActionType.UPDATE_DAILY_STEP_HISTORY);
            ArrayList<StepDaily> list = ((GetStepListDayResponse)response).getStepDailyList();
            Logger.log("add list" + list);
            action.addPayload(Payload.DailyHistory, list);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
            action = null;
        }
        return action;
    }

    /**
     * Bounds are formatted with getDateString, whereas the hourly task uses getDetailedDateString.
     * The device id is left null, and the Gson JSON is passed through getHtmlFormatString before
     * it goes into the query.
     */
    private String getReqWhere() {
        GetStepListDayRequest request = (GetStepListDayRequest) getRequest();
        String deviceId = null;
        String startDate =  ApiUtils.instance().getDateString(request.getStartDate());
        String endDate =  ApiUtils.instance().getDateString(request.getEndDate());
        StepWhereParams params = new StepWhereParams(deviceId,startDate,endDate);
        String jsonString = new Gson().toJson(params);
        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }
    /**
     * Sorting uses a single fixed value of 1, serialized the same way as the where clause.
     */
    private String getReqSort() {
        final int walking_time = 1;
        StepSortParams params = new StepSortParams(walking_time);
        String jsonString = new Gson().toJson(params);
        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }
    /**
     * Skip, limit and total are sent as the fixed strings 0, 0 and false, since the client call
     * takes them as text.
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
