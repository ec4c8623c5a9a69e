/*
 * Adapts the generated device client for listing, creating, updating, switching and deleting
 * devices, and for managing each device's settings. The header values come from ApiUtils once,
 * when the instance is built, and every wrapper puts them in front of, or around, the caller's id,
 * key or body. Paging arguments pass through unchanged. The same request id is reused for every
 * call made on one instance, so callers wanting distinct ids need a new object per request.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.DevicecontrollerApi;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.Device;
import io.swagger.client.model.DeviceSwitch;
import io.swagger.client.model.PostBodyDataSetting;
import io.swagger.client.model.SuccessResultDeviceBasicMeta;
import io.swagger.client.model.SuccessResultDeviceMetaWithPage;
import io.swagger.client.model.SuccessResultDeviceSwitchBasicMeta;
import io.swagger.client.model.SuccessResultSettingBasicMeta;
import io.swagger.client.model.SuccessResultSettingMetaWithPage;

public class HehaDevicecontrollerApi extends DevicecontrollerApi implements HehaApi {
    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    /**
     * Fixed at construction, shared by every call on this instance.
     */
    public String requestId = "" + ApiUtils.instance().genRequestId();

    public HehaDevicecontrollerApi(Context context)
    {

    }

    /**
     * Unlike the battle and breath lists, this one takes no reqWhere, so devices can be sorted and
     * paged here but not filtered.
     */
    public SuccessResultDeviceMetaWithPage listUsingGET(String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        return super.listUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, reqSort, reqSkip, reqLimit, getTotal);
    }

    /**
     * Update and create both take a full Device body and the same seven header values.
     */
    public SuccessResultDeviceBasicMeta updateUsingPUT(Device body) throws ApiException {
        return super.updateUsingPUT(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, body);
    }

    public SuccessResultDeviceBasicMeta createUsingPOST(Device body) throws ApiException {
        return super.createUsingPOST(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, body);
    }

    /**
     * The DeviceSwitch body goes last, after the header values.
     */
    public SuccessResultDeviceSwitchBasicMeta switchDeviceUsingPUT(DeviceSwitch body) throws ApiException {
        return super.switchDeviceUsingPUT(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, body);
    }

    public BasicResultBasicMeta deleteUsingDELETE(String id) throws ApiException {
        // The device id follows languageCode and comes before memberId.
        return super.deleteUsingDELETE(token, mobileUdid, deviceTime, languageCode, id, memberId, clientId, requestId);
    }

    public SuccessResultSettingMetaWithPage listDeviceSettingUsingGET(String id,
                                                                   String reqSort,
                                                                   String reqSkip,
                                                                   String reqLimit,
                                                                   String getTotal) throws ApiException {
        // id picks the device whose settings are listed; sort, skip, limit and the total flag pass
        // through unchanged.
        return super.listDeviceSettingUsingGET(token, mobileUdid, deviceTime, languageCode, id, memberId, clientId, requestId, reqSort, reqSkip, reqLimit, getTotal);
    }

    public SuccessResultSettingBasicMeta createDeviceSettingUsingPOST(String id,
                                                                   PostBodyDataSetting body) throws ApiException {
        // The device id again goes between languageCode and memberId, and the settings body goes
        // last.
        return super.createDeviceSettingUsingPOST(token, mobileUdid, deviceTime, languageCode, id, memberId, clientId, requestId, body);
    }

    public BasicResultBasicMeta deleteDeviceSettingUsingDELETE(String device, String key) throws ApiException {
        // The device and the setting key both go between languageCode and memberId, in that order;
        // swapping them would address a different setting.
        return super.deleteDeviceSettingUsingDELETE(token, mobileUdid, deviceTime, languageCode, device, key, memberId, clientId, requestId);
    }

    /**
     * Joins every stored value, token included, with commas.
     */
    public String toString() {
        return token + ", " + mobileUdid + ", " + deviceTime + ", " + languageCode + ", " + memberId + ", " + clientId + ", " + requestId;
    }

}
