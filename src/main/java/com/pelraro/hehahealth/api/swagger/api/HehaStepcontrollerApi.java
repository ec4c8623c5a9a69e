/*
 * Wraps the generated step client for uploading hourly raw steps and for reading steps by hour,
 * day or week. It also fetches stats for an owner and the last sync time. Each method fills the
 * seven leading header arguments from values ApiUtils returned when this instance was built, then
 * passes the caller's arguments to the inherited overload with the same name. Create returns
 * MixResultStepsPostMeta rather than the mixed id-map type that the sleep and
 * heart-rate-variability creates return.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.StepcontrollerApi;
import io.swagger.client.model.MixResultStepsPostMeta;
import io.swagger.client.model.PostBodyDataStepHourRaw;
import io.swagger.client.model.SuccessResultStepDayMetaWithPage;
import io.swagger.client.model.SuccessResultStepHourMetaWithPage;
import io.swagger.client.model.SuccessResultStepStatBasicMeta;
import io.swagger.client.model.SuccessResultStepWeekMetaWithPage;
import io.swagger.client.model.SuccessResultSyncInfoBasicMeta;

public class HehaStepcontrollerApi extends StepcontrollerApi implements HehaApi {
    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = String.valueOf(ApiUtils.instance().genRequestId());

    public HehaStepcontrollerApi(Context context) {
    }

    public SuccessResultStepDayMetaWithPage listByDayUsingGET(String where, String order, String skip, String limit, String countAll) throws ApiException {
        // All three list calls take where, order, skip, limit and countAll as strings and append
        // them unchanged after the captured values. A null skip or limit therefore reaches the
        // generated client as null.
        return listByDayUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, where, order, skip, limit, countAll);
    }

    public SuccessResultStepHourMetaWithPage listByHourUsingGET(String where, String order, String skip, String limit, String countAll) throws ApiException {
        return listByHourUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, where, order, skip, limit, countAll);
    }

    public MixResultStepsPostMeta createUsingPOST(PostBodyDataStepHourRaw steps) throws ApiException {
        // The body is a PostBodyDataStepHourRaw, placed after the seven captured values.
        return createUsingPOST(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, steps);
    }

    public SuccessResultSyncInfoBasicMeta getLastSyncTimeUsingGET() throws ApiException {
        // Even on a long-lived instance, this call sends the device time and request id read at
        // construction.
        return getLastSyncTimeUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId);
    }

    public SuccessResultStepStatBasicMeta getStatUsingGET(String ownerId) throws ApiException {
        // ownerId goes between languageCode and memberId, so stats can be requested for an owner
        // other than the captured member.
        return getStatUsingGET(token,mobileUdid,deviceTime,languageCode,ownerId,memberId,clientId,requestId);
    }

    public SuccessResultStepWeekMetaWithPage listByWeekUsingGET(String where, String order, String skip, String limit, String countAll) throws ApiException {
        return listByWeekUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, where, order, skip, limit, countAll);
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
