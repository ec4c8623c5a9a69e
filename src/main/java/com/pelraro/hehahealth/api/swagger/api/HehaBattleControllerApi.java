/*
 * Adapts the generated battle client so callers pass only query or body arguments. The token,
 * device id, device time, language, user id and a request id are read from ApiUtils once, when the
 * instance is constructed. Each method puts them ahead of its own arguments, in the order the
 * generated method expects. Reusing one instance therefore reuses the same request id and device
 * time for every call.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.BattlecontrollerApi;
import io.swagger.client.model.Battle;
import io.swagger.client.model.SuccessResultBattleBasicMeta;
import io.swagger.client.model.SuccessResultBattleMemberMetaWithPage;
import io.swagger.client.model.SuccessResultBattleWithSelfStepsMeta;
import io.swagger.client.model.SuccessResultFriendBattleStatBasicMeta;

public class HehaBattleControllerApi extends BattlecontrollerApi implements HehaApi {

    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    /**
     * Generated once per instance, so every call made through this object sends the same value.
     */
    public String requestId = "" + ApiUtils.instance().genRequestId();

    public HehaBattleControllerApi(Context context)
    {

    }

    public SuccessResultBattleWithSelfStepsMeta listUsingGET(String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        return super.listUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, reqWhere, reqSort, reqSkip, reqLimit, getTotal);
    }

    public SuccessResultBattleBasicMeta createUsingPOST(Battle body) throws ApiException {
        return super.createUsingPOST(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, body);
    }

    // reqWhere is not sent; an empty filter is passed instead
    public SuccessResultBattleMemberMetaWithPage findUsingGET(String id, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        // The battle id goes between languageCode and memberId, as the generated signature
        // requires, not at the front.
        return super.findUsingGET(token, mobileUdid, deviceTime, languageCode, id, memberId, clientId, requestId, "", reqSort, reqSkip, reqLimit, getTotal);
    }

    public SuccessResultFriendBattleStatBasicMeta getFriendStatistics(String reqWhere) throws ApiException {
        // reqWhere is the only caller-supplied argument, so there is no sorting or paging here.
        return super.friendBattleStatUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, reqWhere);

    }

    /**
     * Joins every stored value, token included, with commas.
     */
    public String toString() {
        return token + ", " + mobileUdid + ", " + deviceTime + ", " + languageCode + ", " + memberId + ", " + clientId + ", " + requestId;
    }

}
