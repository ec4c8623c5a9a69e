/*
 * Exposes the generated notification client under message-oriented names. One method pages through
 * inbox entries, and the other counts entries matching a filter. Both put the same seven values,
 * captured from ApiUtils when the instance is built, before the caller's arguments, so repeated
 * calls reuse one request id.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.NotificationcontrollerApi;
import io.swagger.client.model.BasicResultMetaWithCount;
import io.swagger.client.model.SuccessResultInboxWithMemberInfoMetaWithPage;

public class HehaMessageControllerApi extends NotificationcontrollerApi implements HehaApi {
    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = String.valueOf(ApiUtils.instance().genRequestId());

    public HehaMessageControllerApi(Context context) {
    }

    public SuccessResultInboxWithMemberInfoMetaWithPage getAllMessageApiRequest(String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        // Forwards the paging arguments after the captured values without checks. A null or
        // malformed skip, limit or total flag therefore reaches the generated client exactly as
        // given.
        return super.listUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, reqWhere, reqSort, reqSkip, reqLimit, getTotal);
    }

    public BasicResultMetaWithCount getMessageCountApiRequest(String where) throws ApiException {
        // The where string is the only caller input and goes last. The count arrives inside a
        // BasicResultMetaWithCount.
        return super.countUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, where);
    }

    @Override
    public String toString() {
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
