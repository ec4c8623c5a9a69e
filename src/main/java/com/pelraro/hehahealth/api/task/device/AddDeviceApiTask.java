/*
 * Registers one device with the server and maps the server's reply back into app devices.
 * invokeApi turns the request's app-side Device into the generated client's Device through
 * convertRequest and posts it with createUsingPOST. convertResponse then reads a
 * SuccessResultDeviceBasicMeta and rebuilds app Device objects from its data list. testApi returns
 * a one-device result of that same shape. The only state is the inherited api field, which the
 * constructor sets and invokeApi casts back to HehaDevicecontrollerApi.
 */
package com.pelraro.hehahealth.api.task.device;

import android.content.Context;
import android.text.TextUtils;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.device.AddDeviceRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.device.AddDeviceResponse;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AddDeviceApiTask extends GeneralApiTask implements HehaApiTask{

    private static final String TAG = AddDeviceApiTask.class.getSimpleName();

    public AddDeviceApiTask(Context context) {
        // invokeApi casts this inherited field back to HehaDevicecontrollerApi, so it must stay
        // that type.
        super.api = new HehaDevicecontrollerApi(context);
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        AddDeviceResponse response = new AddDeviceResponse();

        // Any other BasicResult subtype makes this cast throw ClassCastException.
        SuccessResultDeviceBasicMeta responseMeta = (SuccessResultDeviceBasicMeta)basicResult;
        List<Device> swaggerDeviceList = responseMeta.getData();
        List<com.pelraro.hehahealth.flux.classes.Device> deviceList = new ArrayList<com.pelraro.hehahealth.flux.classes.Device>();

        // A null data list is treated as empty, so the response carries an empty list rather than
        // failing.
        for (Device swaggerDevice : swaggerDeviceList != null ? swaggerDeviceList : new ArrayList<Device>()) {
            com.pelraro.hehahealth.flux.classes.Device dd = new com.pelraro.hehahealth.flux.classes.Device();
            dd.setSerialNumber(swaggerDevice.getDeviceId());
            // The type travels as an int; convertRequest sends ordinal(), so the round trip stays
            // consistent only while fromValue reads that same numbering.
            dd.setDeviceType(com.pelraro.hehahealth.flux.classes.Device.DeviceType.fromValue(swaggerDevice.getDeviceType()));
            dd.setDeviceName(swaggerDevice.getDeviceName());
            dd.setFirmwareVersion(swaggerDevice.getFirmwareVersion());
            deviceList.add(dd);
        }

        response.setDeviceList(deviceList);
        return response;
    }

    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        Device device = convertRequest((AddDeviceRequest)request);
        BasicResult basicResult = ((HehaDevicecontrollerApi)api).createUsingPOST(device);
        return basicResult;
    }

    public BasicResult testApi() {
        SuccessResultDeviceBasicMeta basicResult = new SuccessResultDeviceBasicMeta();

        Device device = new Device();

        device.setDeviceName("device-name");
        // Encodes the type with ordinal(), the same way convertRequest does, so the canned result
        // decodes like a real one.
        device.setDeviceType(com.pelraro.hehahealth.flux.classes.Device.DeviceType.DAO.ordinal());
        device.setDeviceId("device-id-123");
        device.setFirmwareVersion("version-123");

        basicResult.setData(Arrays.asList(new Device[] { device } ));

        return basicResult;
    }

    public Action getAction(HehaResponse response) {
        // Returning null means no follow-up action after a device is added.
        return null;
    }



    private Device convertRequest(AddDeviceRequest request) {
        // The request's device and its device type are dereferenced directly, through ordinal()
        // and the switch, so neither may be null.
        com.pelraro.hehahealth.flux.classes.Device fluxDevice = request.getDevice();

        Device swaggerDevice = new Device();
        swaggerDevice.setDeviceId(fluxDevice.getSerialNumber());
        swaggerDevice.setDeviceName(fluxDevice.getDeviceName());
        swaggerDevice.setDeviceType(fluxDevice.getDeviceType().ordinal());


        // A null or empty firmware version is sent as an empty string.
        swaggerDevice.setFirmwareVersion((!TextUtils.isEmpty(fluxDevice.getFirmwareVersion())) ? fluxDevice.getFirmwareVersion() : "");

        // The SDK version depends on the device type: both in-app types share one version, and any
        // other type, such as NONE, leaves it unset.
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
        // same instant.
        long currentTimestamp = System.currentTimeMillis();
        // The sync date is formatted by DateUtil as ISO, while the two timestamps below use
        // ApiUtils' detailed format.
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
