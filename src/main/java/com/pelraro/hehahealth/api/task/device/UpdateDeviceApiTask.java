/*
 * Sends an edited device to the server and returns the device it echoes back. invokeApi converts
 * the request's app-side Device with convertRequest and sends it with updateUsingPUT.
 * convertResponse rebuilds one app Device from the first entry of the SuccessResultDeviceBasicMeta
 * data. getAction then requests UPDATE_SELECTED_DEVICE. The inherited api field, set in the
 * constructor, is the only shared state.
 */
package com.pelraro.hehahealth.api.task.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.device.UpdateDeviceRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.device.UpdateDeviceResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaDevicecontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.DaoSDKHandler;
import com.pelraro.hehahealth.flux.InappSDKHandler;
import com.pelraro.hehahealth.flux.QiSDKHandler;
import com.pelraro.hehahealth.utility.DateUtil;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.Device;
import io.swagger.client.model.SuccessResultDeviceBasicMeta;

import java.util.Arrays;
import java.util.Date;

public class UpdateDeviceApiTask extends GeneralApiTask implements HehaApiTask{

    private static final String TAG = UpdateDeviceApiTask.class.getSimpleName();

    public UpdateDeviceApiTask(Context context) {
        // invokeApi casts this inherited field back to HehaDevicecontrollerApi, so it must stay
        // that type.
        super.api = new HehaDevicecontrollerApi(context);
    }

    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        Device device = convertRequest((UpdateDeviceRequest)request);
        // The whole converted device is sent, not only the changed fields.
        BasicResult basicResult = ((HehaDevicecontrollerApi)api).updateUsingPUT(device);
        return basicResult;
    }

    public BasicResult testApi() {
        SuccessResultDeviceBasicMeta basicResult = new SuccessResultDeviceBasicMeta();

        Device device = new Device();

        device.setDeviceName("device-name");
        device.setDeviceType(com.pelraro.hehahealth.flux.classes.Device.DeviceType.DAO.ordinal());
        device.setDeviceId("device-id-123");
        device.setFirmwareVersion("version-123");

        basicResult.setData(Arrays.asList(new Device[] { device } ));

        return basicResult;
    }

    public Action getAction(HehaResponse response) {

        Action action;

        // If building the action throws, the error is logged and null is returned.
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
        UpdateDeviceResponse response = new UpdateDeviceResponse();

        SuccessResultDeviceBasicMeta responseMeta = (SuccessResultDeviceBasicMeta)basicResult;
        // Only the first returned device is used; an empty data list throws
        // IndexOutOfBoundsException, and any extra entries are ignored.
        Device swaggerDevice = responseMeta.getData().get(0);
        com.pelraro.hehahealth.flux.classes.Device device = new com.pelraro.hehahealth.flux.classes.Device();

        device.setSerialNumber(swaggerDevice.getDeviceId());
        // The type travels as an int; convertRequest sends ordinal(), so the round trip stays
        // consistent only while fromValue reads that same numbering.
        device.setDeviceType(com.pelraro.hehahealth.flux.classes.Device.DeviceType.fromValue(swaggerDevice.getDeviceType()));
        device.setDeviceName(swaggerDevice.getDeviceName());
        device.setFirmwareVersion(swaggerDevice.getFirmwareVersion());

        response.setDevice(device);

        return response;
    }


    private Device convertRequest(UpdateDeviceRequest request) {
        // The device and its device type are dereferenced directly, through ordinal() and the
        // switch, so neither may be null.
        com.pelraro.hehahealth.flux.classes.Device fluxDevice = request.getDevice();

        Device swaggerDevice = new Device();
        swaggerDevice.setDeviceId(fluxDevice.getSerialNumber());
        swaggerDevice.setDeviceName(fluxDevice.getDeviceName());
        swaggerDevice.setDeviceType(fluxDevice.getDeviceType().ordinal());


        // A null or empty firmware version is sent as an empty string.
        swaggerDevice.setFirmwareVersion((!TextUtils.isEmpty(fluxDevice.getFirmwareVersion())) ? fluxDevice.getFirmwareVersion() : "");

        // Both in-app types share one SDK version, and any type not listed, such as NONE, leaves
        // it unset.
        switch (fluxDevice.getDeviceType()) {
            case QI:
                swaggerDevice.setSdkVersion(QiSDKHandler.SDK_VERSION);
                break;

            case DAO:
                swaggerDevice.setSdkVersion(DaoSDKHandler.SDK_VERSION);
                break;

            case ANDROID_INAPP_CP:
            case ANDROID_INAPP_NATIVE:
                swaggerDevice.setSdkVersion(InappSDKHandler.SDK_VERSION);
                break;

            default:
                break;
        }

        // The clock is read once, so the fallback sync date, createdAt and updatedAt all carry the
        // same instant, even on an update.
        long currentTimestamp = System.currentTimeMillis();
        String syncDateString =
                DateUtil.convertDateToISOString(fluxDevice.getSynchronizedDate() != null
                        ? fluxDevice.getSynchronizedDate() : new Date(currentTimestamp));
        swaggerDevice.setSyncDate(syncDateString);
        swaggerDevice.setCreatedAt(ApiUtils.instance().getDetailedDateString(new Date(currentTimestamp)));
        swaggerDevice.setUpdatedAt(ApiUtils.instance().getDetailedDateString(new Date(currentTimestamp)));
        // The connection state is flattened to 1 only for CONNECTED; every other state gives 0.
        swaggerDevice.setIsConnected(
                (fluxDevice.getConnectionState() == com.pelraro.hehahealth.flux.classes.Device.ConnectionState.CONNECTED)
                        ? 1 : 0);

        return swaggerDevice;
    }
}
