/*
 * Sends and reads sleep records through the generated sleep client. create posts a batch of
 * sleeps, the three list methods read raw, daily or weekly pages, and getLastSyncTimeUsingGET
 * returns sync info. Each short method calls the inherited overload with the same name, putting
 * the seven ApiUtils values captured at construction in front of the caller's arguments. The
 * object holds no other state, so one instance can serve several calls, all carrying the same
 * request id.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.SleepcontrollerApi;
import io.swagger.client.model.MixResultIdMapDataErrorWithAppDbIdMetaWithCount;
import io.swagger.client.model.PostBodyDataSleep;
import io.swagger.client.model.SuccessResultSleepDayMetaWithPage;
import io.swagger.client.model.SuccessResultSleepMetaWithPage;
import io.swagger.client.model.SuccessResultSleepWeekMetaWithPage;
import io.swagger.client.model.SuccessResultSyncInfoBasicMeta;

public class HehaSleepcontrollerApi extends SleepcontrollerApi implements HehaApi {
    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = String.valueOf(ApiUtils.instance().genRequestId());

    public HehaSleepcontrollerApi(Context context) {
    }

    public SuccessResultSleepMetaWithPage listUsingGET(String where, String sort, String skip, String limit, String getTotal) throws ApiException {
        // where, sort, skip, limit and getTotal are forwarded in that order after the captured
        // values; none is checked or converted here.
        return listUsingGET(token,mobileUdid, deviceTime, languageCode, memberId,clientId,requestId, where, sort, skip, limit, getTotal);
    }

    public MixResultIdMapDataErrorWithAppDbIdMetaWithCount createUsingPOST(PostBodyDataSleep sleeps) throws ApiException {
        // The batch body goes last, and the reply is the same mixed result type that the
        // heart-rate-variability create returns.
        return createUsingPOST(token, mobileUdid, deviceTime, languageCode, memberId,clientId,requestId, sleeps);
    }

    public SuccessResultSleepDayMetaWithPage listByDayUsingGET(String where, String order, String skip, String limit, String countAll) throws ApiException {
        // The day and week lists name their sort argument order and their total flag countAll.
        // They still forward them in the same positions as listUsingGET's sort and getTotal.
        return listByDayUsingGET(token, mobileUdid, deviceTime, languageCode, memberId,clientId,requestId, where, order, skip, limit, countAll);
    }

    public SuccessResultSyncInfoBasicMeta getLastSyncTimeUsingGET() throws ApiException {
        // Takes no caller input; sync info is requested with the captured member and client ids.
        return getLastSyncTimeUsingGET(token, mobileUdid, deviceTime, languageCode, memberId,clientId, requestId);
    }

    public SuccessResultSleepWeekMetaWithPage listByWeekUsingGET(String where, String order, String skip, String limit, String countAll) throws ApiException {
        // The week list mirrors the day list argument for argument; only the inherited endpoint
        // and the result type differ.
        return listByWeekUsingGET(token, mobileUdid, deviceTime, languageCode, memberId,clientId,requestId, where, order, skip, limit, countAll);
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
