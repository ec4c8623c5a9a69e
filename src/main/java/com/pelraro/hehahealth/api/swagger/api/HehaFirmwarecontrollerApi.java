/*
 * Lists firmware through the generated client. The header values are captured from ApiUtils when
 * the instance is built, and listUsingGET adds only the caller's filter.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.FirmwarecontrollerApi;
import io.swagger.client.model.SuccessResultFirmwareMetaWithCount;

public class HehaFirmwarecontrollerApi extends FirmwarecontrollerApi implements HehaApi {

    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = "" + ApiUtils.instance().genRequestId();

    public HehaFirmwarecontrollerApi(Context context)
    {

    }

    public SuccessResultFirmwareMetaWithCount listUsingGET(String reqWhere) throws ApiException {
        // reqWhere is the only caller input; there is no sort or paging argument.
        return super.listUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, reqWhere);
    }

    /**
     * Joins every stored value, token included, with commas.
     */
    public String toString() {
        return token + ", " + mobileUdid + ", " + deviceTime + ", " + languageCode + ", " + memberId + ", " + clientId + ", " + requestId;
    }

}
