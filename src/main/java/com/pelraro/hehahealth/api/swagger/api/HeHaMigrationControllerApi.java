/*
 * Starts a server-side migration without the caller passing any arguments. Each header value is
 * read from the ApiUtils singleton by the field initializers when an instance is built, and
 * startMigrationApi forwards those stored values to the generated PUT call. Because the values are
 * captured once, a new instance is needed to pick up a changed token, user or language, or to get
 * a fresh request id.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.MigrationcontrollerApi;
import io.swagger.client.model.BasicResultBasicMeta;

public class HeHaMigrationControllerApi extends MigrationcontrollerApi implements HehaApi {

    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    /**
     * clientId comes from the same getUserId call as memberId, so both fields hold the user id.
     */
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = "" + ApiUtils.instance().genRequestId();

    public HeHaMigrationControllerApi(Context context)
    {

    }

    public BasicResultBasicMeta startMigrationApi() throws ApiException {
        // The seven stored values go in the generated method's parameter order, with memberId
        // ahead of clientId.
        return super.doMigrateUsingPUT(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId);
    }

    /**
     * Builds a brace-wrapped list of every stored field, token included.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HeHaMigrationControllerApi{");
        sb.append(", token='").append(token).append('\'');
        sb.append(", mobileUdid='").append(mobileUdid).append('\'');
        sb.append(", deviceTime='").append(deviceTime).append('\'');
        sb.append(", languageCode='").append(languageCode).append('\'');
        sb.append(", clientId='").append(clientId).append('\'');
        sb.append(", requestId='").append(requestId).append('\'');
        sb.append(", memberId='").append(memberId).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
