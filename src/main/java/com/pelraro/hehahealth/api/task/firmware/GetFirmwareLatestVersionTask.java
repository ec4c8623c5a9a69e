/*
 * Asks the firmware controller for firmware records matching the requested device type and turns
 * them into an action. invokeApi sends a filter built by getWhere. getWhere reads the inherited
 * request, maps its device type to a firmware type string, serializes that with Gson and passes it
 * through ApiUtils formatting. convertResponse wraps each returned Firmware in a FirmwareInfo.
 * getAction picks the action type from the request's OTA flag, so getRequest must yield a
 * GetFirmwareLatestVersionRequest both when the call is made and when the action is built.
 */
package com.pelraro.hehahealth.api.task.firmware;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.firmware.GetFirmwareLatestVersionRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.firmware.GetFirmwareLatestVersionResponse;
import com.pelraro.hehahealth.api.response.firmware.model.FirmwareInfo;
import com.pelraro.hehahealth.api.swagger.api.HehaFirmwarecontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.firmware.json.FwWhereParams;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.Firmware;
import io.swagger.client.model.SuccessResultFirmwareMetaWithCount;

import java.util.ArrayList;
import java.util.List;

public class GetFirmwareLatestVersionTask extends GeneralApiTask implements HehaApiTask {
	private final static String TAG = GetFirmwareLatestVersionTask.class.getSimpleName();
			

    public GetFirmwareLatestVersionTask(Context context) {
    	api = new HehaFirmwarecontrollerApi(context);
    }    

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        return ((HehaFirmwarecontrollerApi) api).listUsingGET(getWhere());
    }

    @Override
    public HehaResponse convertResponse(BasicResult result) {
        HehaResponse response = new GetFirmwareLatestVersionResponse();

        SuccessResultFirmwareMetaWithCount apiResult = (SuccessResultFirmwareMetaWithCount) result;
        List<Firmware> apiData = apiResult.getData();
        // A null data list gives a response with no firmware added instead of an exception.
        if (apiData != null) {
            for (Firmware fw : apiData) {
				FirmwareInfo fwInfo = new FirmwareInfo(fw);
                ((GetFirmwareLatestVersionResponse)response).addFirmwareInfo(fwInfo);
            }
        }
        return response;
    }

    @Override
    public Action getAction(HehaResponse result) {
        Action action = null;

        try {
        	GetFirmwareLatestVersionRequest request = (GetFirmwareLatestVersionRequest)getRequest(); 
        	ArrayList<FirmwareInfo> list = ((GetFirmwareLatestVersionResponse)result).getFirmwareInfo(); 
			// OTA requests carry the whole list for download, while other requests carry only the
			// version of entry 0. The server's ordering therefore decides which version is
			// reported, and an empty list gives an action with no payload.
			if (request.isOTA()) {
				action = new Action(Action.ActionType.DL_FIRMWARE);
				if (list != null && list.size() > 0) {
					action.addPayload(Payload.FirmwareInfo, list);
				}
			}
			else {
				action = new Action(Action.ActionType.GET_FIRMWARE_VERSION);
				if (list != null && list.size() > 0) {
					FirmwareInfo fwInfo = list.get(0);
					action.addPayload(Payload.FirmwareVersion, fwInfo.getFirmwareVer());
				}
			}
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return action;
    }
    
    private String getWhere() {
    	String string = "";
		GetFirmwareLatestVersionRequest request = (GetFirmwareLatestVersionRequest)getRequest(); 
    	// For QI this gives {"firmware_type":"QUANOTRA"} before HTML formatting.
    	FwWhereParams fwWhere = new FwWhereParams(getFirmwareType(request.getDeviceType()));
        string = new Gson().toJson(fwWhere);        

        String filter = ApiUtils.instance().getHtmlFormatString(string);
        return filter;
    }
    private String getFirmwareType(Device.DeviceType device_type) {
    	String fw_type = "";
        // Device types other than QI and DAO leave the type as an empty string, and the filter is
        // still sent with that empty value.
        switch (device_type) {
            case QI:
                fw_type = "QUANOTRA";
                break;
            case DAO:
                fw_type = "IDT";
        }
    	return fw_type;
    }
}
