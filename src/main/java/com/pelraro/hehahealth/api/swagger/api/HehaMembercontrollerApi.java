/*
 * Fills the generated member client's seven header arguments from values read from ApiUtils at
 * construction, so callers can fetch or update the member without passing them. memberId comes
 * from the stored user id, so both calls target the user id ApiUtils held when the object was
 * created. Later changes in ApiUtils are not seen by an existing instance.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.MembercontrollerApi;
import io.swagger.client.model.MemberForUpdate;
import io.swagger.client.model.SuccessResultMemberBasicMeta;
import io.swagger.client.model.SuccessResultMemberForUpdateBasicMeta;

public class HehaMembercontrollerApi extends MembercontrollerApi implements HehaApi{

    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = String.valueOf(ApiUtils.instance().genRequestId());

    public HehaMembercontrollerApi(Context context) {
    }

    public SuccessResultMemberBasicMeta findUsingGET() throws ApiException {
        // Calls the seven-argument superclass method explicitly; the caller supplies nothing.
        return super.findUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId);
    }

    public SuccessResultMemberForUpdateBasicMeta updateUsingPUT(MemberForUpdate member) throws ApiException {
        // The member body goes last, after the seven captured values. The reply type is the update
        // form, not the full member that findUsingGET returns.
        return super.updateUsingPUT(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId,member);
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
