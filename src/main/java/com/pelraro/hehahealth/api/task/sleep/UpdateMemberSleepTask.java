/*
 * Uploads locally recorded sleep histories that are not yet synced and, on success, reports the
 * request's histories back as synced. invokeApi converts the UpdateMemberSleepRequest into a
 * PostBodyDataSleep through convertRequest and posts it. convertResponse ignores the server result
 * and flags every history in the request. getAction wraps those histories in the same
 * UPDATE_SLEEP_RAW_HISTORY action that the raw-data fetch uses.
 */
package com.pelraro.hehahealth.api.task.sleep;

import android.content.Context;
import android.util.Log;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.sleep.UpdateMemberSleepRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.sleep.UpdateMemberSleepResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaSleepcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.SleepHistory;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.PostBodyDataSleep;
import io.swagger.client.model.Sleep;

import java.util.ArrayList;
import java.util.List;

/**
 * To add sleep histories to the server.
 *
 * request:
 *      list of SleepHistory ............................. flux.classes.SleepHistory
 * return:
 *      list of SleepHistory marked as synced ............ flux.classes.SleepHistory
 */
public class UpdateMemberSleepTask extends GeneralApiTask implements HehaApiTask {

    private static final String TAG = UpdateMemberSleepTask.class.getSimpleName();

    public UpdateMemberSleepTask(Context context) {
        api = new HehaSleepcontrollerApi(context);
    }

    public BasicResult invokeApi(HehaRequest request) throws ApiException {

        // Convert the Swagger model
        PostBodyDataSleep postSleeps = convertRequest((UpdateMemberSleepRequest) request);
        // The full post body is written to the warning log before sending.
        Log.w(TAG, postSleeps.toString());

        // Invoking API
        return ((HehaSleepcontrollerApi) api).createUsingPOST(postSleeps);
    }

    @Override
    public BasicResult testApi() throws ApiException {
        return super.testApi();
    }

    public HehaResponse convertResponse(BasicResult result) {

        UpdateMemberSleepResponse response = new UpdateMemberSleepResponse();

        // The histories come from the task's request field, not from the server result, and the
        // objects held by the request are modified in place.
        List<SleepHistory> array = ((UpdateMemberSleepRequest)request).getSleepHistories();
        // Every history is flagged, including ones that convertRequest skipped because they were
        // already synced.
        for (SleepHistory sleepHistory: array) {
            sleepHistory.setSyncAPI(true);
        }

        response.setSleepHistories(array);
        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;

        try {
            action = new Action(Action.ActionType.UPDATE_SLEEP_RAW_HISTORY);
            UpdateMemberSleepResponse updateSleepResponse = (UpdateMemberSleepResponse) response;
            // The cast needs the list taken from the request to be an ArrayList; otherwise, or on
            // any other exception, the error is logged and the action is null.
            ArrayList<SleepHistory> array = (ArrayList<SleepHistory>) updateSleepResponse.getSleepHistories();
            action.addPayload(Payload.SleepHistory, array);

        }
        catch (Exception ex) {
            Log.e(TAG, ex.toString());
            action = null;
        }

        return action;
    }

    //---------------------------------------------------------------------
    // For POST, SleepController.create()
    //---------------------------------------------------------------------

    private PostBodyDataSleep convertRequest(UpdateMemberSleepRequest updateMemberSleepRequest) {

        PostBodyDataSleep postSleeps = new PostBodyDataSleep();
        List<SleepHistory> sleepHistories = updateMemberSleepRequest.getSleepHistories();
        List<Sleep> array = new ArrayList<Sleep>();

        // Only histories whose isSyncAPI is false are converted, so if all are synced the body
        // carries an empty data list.
        for (SleepHistory sleepHistory : sleepHistories) {

            if (!sleepHistory.isSyncAPI()) {

                Sleep sleep = new Sleep();
                sleep.setAppDbId(sleepHistory.getAppDbId());
                sleep.setCreatedAt(ApiUtils.instance().getDetailedDateString(sleepHistory.getCreatedAt()));
                // End time is sent as the date, the inverse of the raw fetch, which reads the date
                // back as the end time and rebuilds the start from the bed time.
                sleep.setDate(ApiUtils.instance().getDetailedDateString(sleepHistory.getEndTime()));
                sleep.setDeviceId(sleepHistory.getSerialNumber());
                // Device type is sent as the enum ordinal, so its value depends on the order of
                // that enum's constants.
                sleep.setDeviceType(sleepHistory.getDeviceType().ordinal());
                // The member id comes from the API object, not from the history.
                sleep.setMemberId(((HehaSleepcontrollerApi)api).memberId);
                // The mapping mirrors the fetch: sleep duration goes out as qualitySleepDuration
                // after an int cast, total bed time as sleepDuration, and awake count as turns.
                sleep.setQualitySleepDuration((int) sleepHistory.getSleepDuration());
                sleep.setSleepDuration(sleepHistory.getTotalBedTime());
                sleep.setSleepEfficiency(sleepHistory.getEfficiency());
                sleep.setTurns(sleepHistory.getAwakeCount());
                sleep.setUpdatedAt(ApiUtils.instance().getDetailedDateString(sleepHistory.getUpdatedAt()));

                array.add(sleep);
            }
        }

        postSleeps.setData(array);

        return postSleeps;
    }
}
