/*
 * Gives callers one call for the friends' step ranking. It supplies the seven request values
 * captured from ApiUtils ahead of the filter and page arguments. The values are read once when the
 * instance is built and reused for every call.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.RankingcontrollerApi;
import io.swagger.client.model.SuccessResultStepRankingBasicMeta;

public class HehaRankingcontrollerApi extends RankingcontrollerApi implements HehaApi{

    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = String.valueOf(ApiUtils.instance().genRequestId());

    public HehaRankingcontrollerApi (Context context) {
    }

    /**
     * Renamed wrapper over getFriendsRankingUsingGET. where, skip and limit follow the seven
     * captured values in that order, and no sort or total flag is offered.
     */
    public SuccessResultStepRankingBasicMeta getFriendStepRanking(String where, String skip, String limit) throws ApiException {
        return getFriendsRankingUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, where, skip, limit);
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
