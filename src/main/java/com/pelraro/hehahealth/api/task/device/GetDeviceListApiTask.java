/*
 * Fetches the server's device list with fixed query values and hands the result to a listener on
 * the main thread. invokeApi calls listUsingGET with a Gson-built sort string, skip 0, limit 10
 * and total false. convertResponse maps the returned devices and filters them, and getAction
 * passes the list to onAPISuccess or onAPIFailed. Both post to the main looper after 1000 ms and
 * always return null. The listener is read when the posted runnable runs, so whatever setListener
 * last stored at that moment receives the callback.
 */
package com.pelraro.hehahealth.api.task.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.device.GetDeviceListResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaDevicecontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.device.gson.DeviceSortParams;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.Device;
import io.swagger.client.model.SuccessResultDeviceMetaWithPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetDeviceListApiTask extends GeneralApiTask implements HehaApiTask{

    private static final String TAG = GetDeviceListApiTask.class.getSimpleName();
    /**
     * May be null; both callbacks check it at run time and then drop the result.
     */
    private GetDeviceListApiTaskListener _listener;

    public GetDeviceListApiTask(Context context) {
        super.api = new HehaDevicecontrollerApi(context);
    }

    public void setListener(GetDeviceListApiTaskListener _listener) {
        this._listener = _listener;
    }

    public HehaResponse convertResponse(BasicResult basicResult) {
        GetDeviceListResponse response = new GetDeviceListResponse();

        // Any other BasicResult subtype makes this cast throw ClassCastException.
        SuccessResultDeviceMetaWithPage responseMeta = (SuccessResultDeviceMetaWithPage)basicResult;
        List<Device> swaggerDeviceList = responseMeta.getData();
        ArrayList<com.pelraro.hehahealth.flux.classes.Device> deviceList = new ArrayList<com.pelraro.hehahealth.flux.classes.Device>();

        // A null data list is treated as empty, which yields an empty device list.
        for (Device swaggerDevice : swaggerDeviceList != null ? swaggerDeviceList : new ArrayList<Device>()) {
            com.pelraro.hehahealth.flux.classes.Device dd = new com.pelraro.hehahealth.flux.classes.Device();
            dd.setSerialNumber(swaggerDevice.getDeviceId());
            dd.setDeviceType(com.pelraro.hehahealth.flux.classes.Device.DeviceType.fromValue(swaggerDevice.getDeviceType()));
            dd.setDeviceName(swaggerDevice.getDeviceName());
            dd.setFirmwareVersion(swaggerDevice.getFirmwareVersion());

            // Entries with an empty serial number, type NONE, or that are in-app are skipped. For
            // example, if the server returns one device with id "", one in-app device and one DAO
            // device with an id, only the DAO device is kept.
            if (dd.getSerialNumber().isEmpty() ||
                    dd.getDeviceType() == com.pelraro.hehahealth.flux.classes.Device.DeviceType.NONE ||
                    dd.isInapp()) {
                continue;
            }

            deviceList.add(dd);
        }

        response.setDeviceList(deviceList);
        return response;
    }

    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // The arguments are all strings, in this order: sort, skip, limit, total.
        BasicResult basicResult = ((HehaDevicecontrollerApi)api).listUsingGET(
                getReqSort(), getReqSkip(), getReqLimit(), getTotal());
        return basicResult;
    }

    public BasicResult testApi() {
        SuccessResultDeviceMetaWithPage basicResult = new SuccessResultDeviceMetaWithPage();

        Device device = new Device();

        device.setDeviceName("device-name");
        device.setDeviceType(com.pelraro.hehahealth.flux.classes.Device.DeviceType.DAO.ordinal());
        device.setDeviceId("device-id-123");
        device.setFirmwareVersion("version-123");

        basicResult.setData(Arrays.asList(new Device[] { device } ));

        return basicResult;
    }

    public Action getAction(HehaResponse response) {

        ArrayList<com.pelraro.hehahealth.flux.classes.Device> deviceList;

        try {
            // A response of the wrong type throws here, and any exception leads to the failure
            // callback instead.
            deviceList = ((GetDeviceListResponse)response).getDeviceList();
            onAPISuccess(deviceList);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            onAPIFailed();
        }

        // Results reach callers only through the listener, never as an Action.
        return null;
    }

    /**
     * The sort object is serialized to JSON and then run through getHtmlFormatString before it is
     * sent as the sort query value.
     */
    private String getReqSort() {
        DeviceSortParams deviceSortParams = new DeviceSortParams(1);
        String ret_params = new Gson().toJson(deviceSortParams);

        String htmlFormatStr = ApiUtils.instance().getHtmlFormatString(ret_params);
        return htmlFormatStr;
    }

    /**
     * Skip 0 with limit 10 requests only the first 10 devices, and total false asks for no total
     * count.
     */
    private String getReqSkip() {
        int req_skip = 0;
        return String.valueOf(req_skip);
    }

    private String getReqLimit() {
        int req_limit = 10;
        return String.valueOf(req_limit);
    }

    private String getTotal() {
        boolean get_total = false;
        return String.valueOf(get_total);
    }

    private void onAPISuccess(final ArrayList<com.pelraro.hehahealth.flux.classes.Device> devices) {

        // The Handler on the main looper makes the listener run on the UI thread whatever thread
        // called getAction, one second after posting.
        final Handler uiThreadHandler = new Handler(Looper.getMainLooper());
        uiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (_listener != null) {
                    _listener.onDeviceListGotSuccess(devices);
                }
            }
        }, 1000);
    }

    private void onAPIFailed() {

        final Handler uiThreadHandler = new Handler(Looper.getMainLooper());
        uiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (_listener != null) {
                    _listener.onDeviceListGotFailed();
                }
            }
        }, 1000);
    }
}
