/*
 * Uploads a settings body for one device: invokeApi takes the device id from a
 * CreateOrUpdateDeviceSettingsRequest and sends it with a PostBodyDataSetting through
 * createDeviceSettingUsingPOST. convertResponse returns a fresh
 * CreateOrUpdateDeviceSettingsResponse without reading the server result.
 */
package com.pelraro.hehahealth.api.task.device;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.device.CreateOrUpdateDeviceSettingsRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.device.CreateOrUpdateDeviceSettingsResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaDevicecontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.PostBodyDataSetting;

public class CreateOrUpdateDeviceSettingsApiTask extends GeneralApiTask implements HehaApiTask{

    private static final String TAG = CreateOrUpdateDeviceSettingsApiTask.class.getSimpleName();

    public CreateOrUpdateDeviceSettingsApiTask(Context context) {
        // invokeApi casts this inherited field back to HehaDevicecontrollerApi, so it must stay
        // that type.
        api = new HehaDevicecontrollerApi(context);
    }

    public BasicResult invokeApi(HehaRequest request) throws ApiException {

        // Any other request type makes this cast throw ClassCastException.
        CreateOrUpdateDeviceSettingsRequest createOrUpdateDeviceSettingsRequest = (CreateOrUpdateDeviceSettingsRequest) request;
        String deviceId = createOrUpdateDeviceSettingsRequest.getDeviceId();

        createOrUpdateDeviceSettingsRequest.getAlarms();

        PostBodyDataSetting postBodyDataSetting = new PostBodyDataSetting();

        //TODO Create body data for the api sdk

        BasicResult basicResult = ((HehaDevicecontrollerApi)api).createDeviceSettingUsingPOST(deviceId, postBodyDataSetting);
        return basicResult;
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {

        // The server result is not read, so the response carries no data from it.
        CreateOrUpdateDeviceSettingsResponse response = new CreateOrUpdateDeviceSettingsResponse();
        return response;
    }

    public Action getAction(HehaResponse response) {
        // No action follows the settings upload.
        return null;
    }
}
