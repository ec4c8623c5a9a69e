/*
 * Wraps the generated XMPP controller client so a caller can create the XMPP resource with no
 * arguments. The constructor snapshots the token, device id, device time, language, user id and a
 * generated request id from ApiUtils, and createXmppApi forwards them to createUsingPOST.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.XmppcontrollerApi;
import io.swagger.client.model.SuccessResultXmppResponseBasicMeta;

public class HehaXmppcontrollerApi extends XmppcontrollerApi implements HehaApi{
    String token;
    String mobileUdid;
    String deviceTime;
    String languageCode;
    String memberId;
    String clientId;
    String requestId;

    /**
     * Values are captured at construction, so a changed token or a fresh request id only takes
     * effect in a new instance.
     */
    public HehaXmppcontrollerApi(Context _context) {
        super();
        token = ApiUtils.instance().getApiToken();
        mobileUdid = ApiUtils.instance().getMobileUdid();
        deviceTime = ApiUtils.instance().getDeviceTime();
        languageCode = ApiUtils.instance().getLanguageCode();
        memberId = ApiUtils.instance().getUserId();
        clientId = ApiUtils.instance().getUserId();
        requestId = String.valueOf(ApiUtils.instance().genRequestId());
    }

    public SuccessResultXmppResponseBasicMeta createXmppApi() throws ApiException{
        return super.createUsingPOST(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId);
    }

    /**
     * Joins the seven captured values, token included, with ", " in field order.
     */
    @Override
    public String toString() {
        return "" + token + ", "
                + mobileUdid + ", "
                + deviceTime + ", "
                + languageCode + ", "
                + memberId + ", "
                + clientId + ", "
                + requestId;
    }

}
