/*
 * Wraps the generated profile client with three calls: look up a profile by owner id, list login
 * histories for an area code and phone, and fetch extra info for the captured member. The fields
 * here are package-private, not public as in most sibling wrappers, but they hold the same
 * snapshot values from ApiUtils.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.ProfilecontrollerApi;
import io.swagger.client.model.SuccessResultProfileBasicMeta;
import io.swagger.client.model.SuccessResultSettingMetaWithCount;

public class HehaProfilecontrollerApi extends ProfilecontrollerApi implements HehaApi{

    String token = ApiUtils.instance().getApiToken();
    String mobileUdid = ApiUtils.instance().getMobileUdid();
    String deviceTime = ApiUtils.instance().getDeviceTime();
    String languageCode = ApiUtils.instance().getLanguageCode();
    String memberId = ApiUtils.instance().getUserId();
    String clientId = ApiUtils.instance().getUserId();
    String requestId = String.valueOf(ApiUtils.instance().genRequestId());

    public HehaProfilecontrollerApi(Context context) {
    }
    public SuccessResultProfileBasicMeta findUsingGET(String ownerId)throws ApiException {
        // ownerId is inserted after languageCode and before memberId, so the profile requested can
        // belong to an owner other than the one identified by memberId.
        return findUsingGET(token,mobileUdid,deviceTime,languageCode,ownerId,memberId,clientId,requestId);
    }

    public SuccessResultSettingMetaWithCount listLoginHistoriesUsingGET(String areaCode,String phone)throws ApiException {
        // Only areaCode, phone, token and requestId are sent. Device time, language, member and
        // client values are not passed on this call.
        return listLoginHistoriesUsingGET(areaCode,phone,token,requestId);
    }

    public SuccessResultSettingMetaWithCount findExtraInfoUsingGET()throws ApiException {
        // Takes no caller input; only the seven captured values are sent.
        return findExtraInfoUsingGET(token,mobileUdid,deviceTime,languageCode,memberId,clientId,requestId);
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
