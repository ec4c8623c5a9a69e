/*
 * Reads and saves the member's settings through the generated settings client, adding the seven
 * request values taken from ApiUtils. No constructor is declared, so unlike the sibling wrappers
 * this class is built with no arguments. Its fields still initialize at that moment and stay fixed
 * afterwards.
 */
package com.pelraro.hehahealth.api.swagger.api;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.SettingcontrollerApi;
import io.swagger.client.model.PostBodyDataSetting;
import io.swagger.client.model.SuccessResultSettingBasicMeta;
import io.swagger.client.model.SuccessResultSettingMetaWithCount;

public class HehaSettingcontrollerApi extends SettingcontrollerApi implements HehaApi{

    String token = ApiUtils.instance().getApiToken();
    String mobileUdid = ApiUtils.instance().getMobileUdid();
    String deviceTime = ApiUtils.instance().getDeviceTime();
    String languageCode = ApiUtils.instance().getLanguageCode();
    String memberId = ApiUtils.instance().getUserId();
    String clientId = ApiUtils.instance().getUserId();
    String requestId = String.valueOf(ApiUtils.instance().genRequestId());

    public SuccessResultSettingBasicMeta updateSettingListApi (PostBodyDataSetting settings) throws ApiException {
        // Saving goes through the POST create endpoint with the full settings body, and the reply
        // carries a single setting result rather than a list.
        return super.createUsingPOST(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, settings);
    }

    public SuccessResultSettingMetaWithCount getMemberSettingApi () throws ApiException {
        // Takes no filter or paging arguments; only the seven captured values are sent.
        return super.listUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId);
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append(token).append(", ");
        sb.append(mobileUdid).append(", ");
        sb.append(deviceTime).append(", ");
        sb.append(languageCode).append(", ");
        sb.append(memberId).append(", ");
        sb.append(clientId).append(", ");
        sb.append(requestId);
        return sb.toString();
    }
}
