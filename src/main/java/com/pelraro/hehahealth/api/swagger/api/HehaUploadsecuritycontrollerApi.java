/*
 * Wraps the generated upload-security client so callers pass only a bucket name and key. The seven
 * other values that the generated getUsingGET needs are read once from the ApiUtils singleton in
 * the constructor and reused on every call.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.UploadsecuritycontrollerApi;
import io.swagger.client.model.SuccessResultUploadSecurityInfoBasicMeta;

public class HehaUploadsecuritycontrollerApi extends UploadsecuritycontrollerApi implements HehaApi{
    public String token;
    public String mobileUdid;
    public String deviceTime;
    public String languageCode;
    public String memberId;
    public String clientId;
    public String requestId;

    /**
     * memberId and clientId both take the user id, and requestId is generated here. Repeated calls
     * on one instance therefore send the same request id and device time.
     */
    public HehaUploadsecuritycontrollerApi(Context _context) {
        super();
        token = ApiUtils.instance().getApiToken();
        mobileUdid = ApiUtils.instance().getMobileUdid();
        deviceTime = ApiUtils.instance().getDeviceTime();
        languageCode = ApiUtils.instance().getLanguageCode();
        memberId = ApiUtils.instance().getUserId();
        clientId = ApiUtils.instance().getUserId();
        requestId = String.valueOf(ApiUtils.instance().genRequestId());
    }

    public SuccessResultUploadSecurityInfoBasicMeta getUsingGET(String bucketName, String bucketKey) throws ApiException{
        return super.getUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, bucketName, bucketKey);
    }
}
