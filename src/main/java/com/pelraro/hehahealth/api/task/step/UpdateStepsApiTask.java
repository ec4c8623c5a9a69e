/*
 * Uploads a batch of hourly step records to the step endpoint and turns the outcome into a flux
 * Action. invokeApi converts the UpdateStepRequest into a PostBodyDataStepHourRaw body and posts
 * it. convertResponse then ignores the server result and echoes the request's StepHourly list, and
 * getAction wraps a copy of that list together with the request's sync time and first-sync flag.
 * Both of the later steps read the task's stored request, so they only work once that request is
 * set and is an UpdateStepRequest.
 */
package com.pelraro.hehahealth.api.task.step;

import android.content.Context;
import android.util.Log;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.step.UpdateStepRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.step.UpdateStepsResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaStepcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.StepHourly;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.PostBodyDataStepHourRaw;
import io.swagger.client.model.StepHourRaw;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * To add hourly steps to the server.
 *
 * request:
 *      list of StepHourly, sync time, first-sync flag ... UpdateStepRequest
 * return:
 *      the same StepHourly list, sent back as UPDATE_HOURLY_STEP_HISTORY_SYNC_API_FLAG so the store
 *      marks it uploaded with the request's sync time
 */
public class UpdateStepsApiTask extends GeneralApiTask implements HehaApiTask {

    private static final String TAG = UpdateStepsApiTask.class.getSimpleName();

    /**
     * The inherited api field is set to a step controller client here; invokeApi and
     * convertRequest cast it back to that type, so any other client type would throw
     * ClassCastException.
     */
    public UpdateStepsApiTask(Context context) {
        api = new HehaStepcontrollerApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // Any request that is not an UpdateStepRequest throws ClassCastException here; the logged
        // text is the same body object that is then posted.
        PostBodyDataStepHourRaw rawData = convertRequest((UpdateStepRequest) request);
        Log.w(TAG, rawData.toString());
        // An ApiException from the call is not caught here and passes to the caller.
        return ((HehaStepcontrollerApi) api).createUsingPOST(rawData);
    }

    /**
     * The server result is not read: every submitted hour counts as uploaded, duplicates included.
     */
    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        UpdateStepsResponse response = new UpdateStepsResponse();
        // The response holds the request's own list object, not a copy, and the basicResult
        // argument is never read.
        response.setList(((UpdateStepRequest) request).getStepHourlyList());
        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        // Any failure below, such as a request or response of another type or a null list, is
        // logged and turns into a null action instead of an exception.
        Action action = null;
        try {
            UpdateStepRequest stepRequest = (UpdateStepRequest) getRequest();
            action = new Action(Action.ActionType.UPDATE_HOURLY_STEP_HISTORY_SYNC_API_FLAG);
            // The new ArrayList keeps the payload from sharing the request's list object, though
            // the StepHourly elements themselves are shared.
            action.addPayload(Payload.HourlyHistory, new ArrayList<StepHourly>(((UpdateStepsResponse) response).getList()));
            action.addPayload(Payload.ApiSyncTime, stepRequest.getSyncApiTime());
            action.addPayload(Payload.ApiFirstSync, stepRequest.isFirstAPISync());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            action = null;
        }
        return action;
    }

    /**
     * Builds one StepHourRaw per StepHourly in list order; an empty list gives an empty data list,
     * while a null list throws NullPointerException in the loop.
     */
    private PostBodyDataStepHourRaw convertRequest(UpdateStepRequest request) {
        List<StepHourRaw> swaggerList = new ArrayList<>();
        for (StepHourly fluxRecord : request.getStepHourlyList()) {
            StepHourRaw swaggerRecord = new StepHourRaw();
            swaggerRecord.setAppDbId(fluxRecord.getAppDbId());
            // Dates travel as strings in ApiUtils' detailed format.
            swaggerRecord.setCreatedAt(ApiUtils.instance().getDetailedDateString(fluxRecord.getCreatedAt()));
            swaggerRecord.setUpdatedAt(ApiUtils.instance().getDetailedDateString(fluxRecord.getUpdatedAt()));
            // The serial number is the device id, as the hourly download reads it back.
            swaggerRecord.setDeviceId(fluxRecord.getSerialNumber());
            // The device type travels as the enum ordinal.
            swaggerRecord.setDeviceType(fluxRecord.getDeviceType() != null ? fluxRecord.getDeviceType().ordinal() : null);
            // The member id comes from the API client rather than from the record, so every row
            // goes out under the client's current member.
            swaggerRecord.setMemberId(((HehaStepcontrollerApi) api).memberId);
            // Walking time is held as epoch milliseconds, so it is wrapped in a Date to use the
            // same string format as the other dates.
            swaggerRecord.setWalkingTime(ApiUtils.instance().getDetailedDateString(new Date(fluxRecord.getWalkingTime())));
            swaggerRecord.setStepType(fluxRecord.getStepType());
            // The computed flag is sent as 1 for true and 0 for false.
            swaggerRecord.setIsComputed(fluxRecord.isComputed() ? 1 : 0);
            // An hour counted in real time holds its amounts in the real-time fields, which the
            // charts add to the stored ones as well.
            swaggerRecord.setSteps((int) (fluxRecord.getSteps() + fluxRecord.getRealTimeCalculatedStep()));
            // Each amount is added first and cast to int afterwards, so any fractional part of the
            // total is dropped once, not per term.
            swaggerRecord.setCalories((int) (fluxRecord.getCalories() + fluxRecord.getRealTimeCalculatedCalories()));
            swaggerRecord.setDistance((int) (fluxRecord.getDistance() + fluxRecord.getRealTimeCalculatedDistance()));
            swaggerRecord.setDuration((int) (fluxRecord.getDuration() + fluxRecord.getRealTimeCalculatedDuration()));
            // The accumulated totals are sent as stored, with no real-time amount added, unlike
            // the per-hour amounts above.
            swaggerRecord.setAccumulatedSteps((int) fluxRecord.getCumulativeSteps());
            swaggerRecord.setAccumulatedCalories((int) fluxRecord.getCumulativeCalories());
            swaggerRecord.setAccumulatedDistance((int) fluxRecord.getCumulativeDistance());
            swaggerRecord.setAccumulatedDuration((int) fluxRecord.getCumulativeDuration());
            swaggerList.add(swaggerRecord);
        }
        PostBodyDataStepHourRaw rawData = new PostBodyDataStepHourRaw();
        rawData.setData(swaggerList);
        return rawData;
    }
}
