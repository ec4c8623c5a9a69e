/*
 * Wraps the generated heart-rate-variability client so callers pass only query or body arguments.
 * Seven request values are read from ApiUtils when the object is built, and they fill the leading
 * parameters of each inherited call. Each short method forwards to the superclass overload with
 * the same name. The list, day and week queries take filter, sort, skip, limit and total strings,
 * create posts a batch, and find and delete act on one id. The captured values never refresh, so
 * every call on one instance sends the same request id and device time.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.HrvcontrollerApi;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.MixResultIdMapDataErrorWithAppDbIdMetaWithCount;
import io.swagger.client.model.PostBodyDataHeartRateVariability;
import io.swagger.client.model.SuccessResultHeartRateVariabilityDayMetaWithPage;
import io.swagger.client.model.SuccessResultHeartRateVariabilityDetailBasicMeta;
import io.swagger.client.model.SuccessResultHeartRateVariabilityMetaWithPage;
import io.swagger.client.model.SuccessResultHeartRateVariabilityWeekMetaWithPage;
import io.swagger.client.model.SuccessResultSyncInfoBasicMeta;

public class HehaHRVcontrollerApi extends HrvcontrollerApi implements HehaApi {

    /**
     * Field initializers run once per construction, so these seven values are snapshots. memberId
     * and clientId both come from getUserId, and requestId is the generated id turned into its
     * decimal string.
     */
    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = String.valueOf(ApiUtils.instance().genRequestId());
    public HehaHRVcontrollerApi (Context context) {
    }

    public SuccessResultHeartRateVariabilityMetaWithPage listUsingGET(String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        // The unqualified call resolves to the inherited twelve-argument overload by arity, with
        // the caller's five strings appended unchanged after the captured values.
        return listUsingGET(token, mobileUdid, deviceTime, languageCode, memberId,clientId, requestId, reqWhere, reqSort, reqSkip, reqLimit, getTotal);
    }

    public MixResultIdMapDataErrorWithAppDbIdMetaWithCount createUsingPOST(PostBodyDataHeartRateVariability heartRateVariabilityList) throws ApiException {
        return createUsingPOST(token, mobileUdid, deviceTime, languageCode, memberId,clientId,requestId, heartRateVariabilityList);
    }

    public SuccessResultHeartRateVariabilityDayMetaWithPage listByDayUsingGET(String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        return listByDayUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, reqWhere, reqSort, reqSkip, reqLimit, getTotal);
    }

    public SuccessResultSyncInfoBasicMeta getLastSyncTimeUsingGET() throws ApiException {
        return getLastSyncTimeUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId);
    }

    public SuccessResultHeartRateVariabilityWeekMetaWithPage listByWeekUsingGET(String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        return listByWeekUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, reqWhere, reqSort, reqSkip, reqLimit, getTotal);
    }

    public SuccessResultHeartRateVariabilityDetailBasicMeta findDetailUsingGET(String id) throws ApiException {
        // Here the id sits between languageCode and memberId rather than at the end. Every
        // argument is a String, so a reordering would still compile and send values in the wrong
        // slots.
        return findDetailUsingGET(token,mobileUdid,deviceTime,languageCode,id,memberId,clientId,requestId);
    }

    public BasicResultBasicMeta deleteUsingDELETE(String id) throws ApiException {
        // Delete uses the same ordering as find, with the id after languageCode.
        return deleteUsingDELETE(token, mobileUdid, deviceTime, languageCode, id,memberId, clientId, requestId);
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
