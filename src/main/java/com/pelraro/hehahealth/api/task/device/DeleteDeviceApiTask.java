/*
 * Deletes a device on the server by its id. invokeApi takes the id from a DeleteDeviceRequest and
 * calls deleteUsingDELETE. convertResponse returns an empty DeleteDeviceResponse, and getAction
 * then asks for an UPDATE_SELECTED_DEVICE action.
 */
package com.pelraro.hehahealth.api.task.device;

import android.content.Context;
import android.util.Log;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.device.DeleteDeviceRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.device.DeleteDeviceResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaDevicecontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.BasicError;
import io.swagger.client.model.BasicResultBasicMeta;

public class DeleteDeviceApiTask extends GeneralApiTask implements HehaApiTask{

    private static final String TAG = DeleteDeviceApiTask.class.getSimpleName();

    public DeleteDeviceApiTask(Context context) {
        // invokeApi casts this inherited field back to HehaDevicecontrollerApi, so it must stay
        // that type.
        super.api = new HehaDevicecontrollerApi(context);
    }

    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        String deviceId = convertRequest((DeleteDeviceRequest)request);
        BasicResult basicResult = ((HehaDevicecontrollerApi)api).deleteUsingDELETE(deviceId);
        return basicResult;
    }

    public BasicResult testApi() {
        BasicResultBasicMeta basicResult = new BasicResultBasicMeta();
        BasicError error = new BasicError();
        error.setStatusCode("200");
        error.setStatus("OK");
        return basicResult;
    }

    public Action getAction(HehaResponse response) {
        Action action;

        // If building the action throws, the error is logged and null is returned, the same result
        // as having no action.
        try {
            action = new Action(Action.ActionType.UPDATE_SELECTED_DEVICE);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            action = null;
        }

        return action;
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        DeleteDeviceResponse response = new DeleteDeviceResponse();
        // Any result type other than BasicResultBasicMeta makes this cast throw
        // ClassCastException.
        BasicResultBasicMeta basicResultBasicMeta = (BasicResultBasicMeta)basicResult;

        return response;
    }

    private String convertRequest(DeleteDeviceRequest request) {
        // The id is passed through unchanged, so an empty or null id reaches the DELETE call as it
        // is.
        return request.getDeviceId();
    }
}
