/*
 * Adapts the generated breath-training client. The header values are read from ApiUtils once, when
 * the instance is built. Each method then supplies them around the caller's filter, paging, id or
 * body arguments. The list, day, week, detail, create, delete and last-sync calls all share the
 * same token and request id, so a new instance is needed for fresh values. Most wrappers call the
 * inherited method without super and rely on overload resolution by argument count.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.BreathtrainingcontrollerApi;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.MixResultIdMapDataErrorWithAppDbIdMetaWithCount;
import io.swagger.client.model.PostBodyDataBreathTraining;
import io.swagger.client.model.SuccessResultBreathTrainingDayMetaWithPage;
import io.swagger.client.model.SuccessResultBreathTrainingDetailBasicMeta;
import io.swagger.client.model.SuccessResultBreathTrainingMetaWithPage;
import io.swagger.client.model.SuccessResultBreathTrainingWeekMetaWithPage;
import io.swagger.client.model.SuccessResultSyncInfoBasicMeta;

public class HehaBreathcontrollerApi extends BreathtrainingcontrollerApi implements HehaApi {

    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = "" + ApiUtils.instance().genRequestId();

    public HehaBreathcontrollerApi(Context context)
    {

    }

    /**
     * The 1 suffix keeps this five-argument list distinct from the inherited twelve-argument
     * listUsingGET.
     */
    public SuccessResultBreathTrainingMetaWithPage listUsingGET1(String reqWhere,
                                                            String reqSort,
                                                            String reqSkip,
                                                            String reqLimit,
                                                            String getTotal) throws ApiException {

        // This unqualified call reaches the inherited twelve-argument listUsingGET because no
        // method in this class has that parameter list. Adding one here with the same list would
        // make this call invoke itself.
        return listUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, reqWhere, reqSort, reqSkip, reqLimit, getTotal);

    }

    public MixResultIdMapDataErrorWithAppDbIdMetaWithCount createUsingPOST(PostBodyDataBreathTraining body) throws ApiException {
        // The same rule applies here: the one-argument createUsingPOST calls the inherited
        // eight-argument version, not itself.
        return createUsingPOST(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, body);
    }

    public SuccessResultBreathTrainingDayMetaWithPage listByDayUsingGET(String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        // Day grouping takes the same filter, sort, skip, limit and total arguments as the plain
        // list.
        return listByDayUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, reqWhere, reqSort, reqSkip, reqLimit, getTotal);
    }

    public SuccessResultSyncInfoBasicMeta getLastSyncTimeUsingGET() throws ApiException {
        // The no-argument wrapper and the inherited seven-argument method differ only in how many
        // arguments they take, which is what keeps this call from recursing.
        return getLastSyncTimeUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId);
    }

    public SuccessResultBreathTrainingWeekMetaWithPage listByWeekUsingGET(String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        return listByWeekUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, reqWhere, reqSort, reqSkip, reqLimit, getTotal);
    }

    public SuccessResultBreathTrainingDetailBasicMeta findDetailUsingGET(String id) throws ApiException {
        // The record id sits between languageCode and memberId.
        return findDetailUsingGET(token, mobileUdid, deviceTime, languageCode, id, memberId, clientId, requestId);
    }

    public BasicResultBasicMeta deleteUsingDELETE1(String id) throws ApiException {
        // Calls super explicitly, and the 1 suffix keeps the name apart from the inherited
        // eight-argument deleteUsingDELETE.
        return super.deleteUsingDELETE(token, mobileUdid, deviceTime, languageCode, id, memberId, clientId, requestId);
    }

    public String toString() {
        return token + ", " + mobileUdid + ", " + deviceTime + ", " + languageCode + ", " + memberId + ", " + clientId + ", " + requestId;
    }

}
