/*
 * Matches phone contacts against members through the generated friend-finder client.
 * postAccountContacts sends a ContactPost and returns a counted result, while getListContact reads
 * back paged contact matches. Both calls use the header values captured from ApiUtils when the
 * instance is built.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.FriendfindercontrollerApi;
import io.swagger.client.model.BasicResultMetaWithCount;
import io.swagger.client.model.ContactPost;
import io.swagger.client.model.SuccessResultContactMatchesMetaWithPage;

public class HehaFriendFindercontrollerApi extends FriendfindercontrollerApi implements HehaApi {

    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = "" + ApiUtils.instance().genRequestId();

    public HehaFriendFindercontrollerApi(Context context)
    {

    }

    /**
     * Only a filter, skip and limit are accepted, so there is no sort or total flag.
     */
    public SuccessResultContactMatchesMetaWithPage getListContact(String req_where,
                                                                  String reqSkip,
                                                                  String reqLimit) throws ApiException {
        // The caller's three arguments follow the seven stored header values, in the same order.
        return super.listUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId,
                req_where,
                reqSkip,
                reqLimit);
    }

    public BasicResultMetaWithCount postAccountContacts(ContactPost contacts) throws ApiException {
        // Sends the contacts to the generated checkUsingPOST, whose result carries a count rather
        // than the matches themselves.
        return super.checkUsingPOST(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, contacts);
    }

    /**
     * Joins every stored value, token included, with commas.
     */
    public String toString() {
        return token + ", " + mobileUdid + ", " + deviceTime + ", " + languageCode + ", " + memberId + ", " + clientId + ", " + requestId;
    }

}
