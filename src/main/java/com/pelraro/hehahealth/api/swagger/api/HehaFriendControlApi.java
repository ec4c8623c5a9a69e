/*
 * Wraps the generated friend client to send friend requests, list friends, answer requests and
 * delete inbox entries. The header values come from ApiUtils once, when the instance is built.
 * Each method forwards them together with the caller's body or id, so every call on one instance
 * shares the same request id.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.FriendcontrollerApi;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.Feedback;
import io.swagger.client.model.FriendApplication;
import io.swagger.client.model.SuccessResultFeedbackBasicMeta;
import io.swagger.client.model.SuccessResultInboxBasicMeta;
import io.swagger.client.model.SuccessResultSimpleMemberMetaWithPage;

public class HehaFriendControlApi extends FriendcontrollerApi implements HehaApi {

    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    /**
     * Generated once per instance, not once per call.
     */
    public  String requestId = "" + ApiUtils.instance().genRequestId();

    public HehaFriendControlApi(Context context)
    {

    }

    public SuccessResultInboxBasicMeta addFriendApiRequest(FriendApplication friendInfo) throws ApiException {
        // The FriendApplication body goes to the generated createUsingPOST after the seven header
        // values.
        return super.createUsingPOST(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, friendInfo);
    }

    public SuccessResultSimpleMemberMetaWithPage getFriendMemberApiList(
            String id,
            String reqWhere,
            String reqSort,
            String reqSkip,
            String reqLimit,
            String getTotal) throws ApiException {
        // id comes before memberId in the generated call, followed by the filter, sort, skip,
        // limit and total arguments, unchanged.
        return super.listUsingGET(token, mobileUdid, deviceTime, languageCode, id, memberId, clientId, requestId, reqWhere, reqSort, reqSkip, reqLimit, getTotal);
    }

    public SuccessResultFeedbackBasicMeta acceptDenyFriendApiRequest(
            String inboxId,
            Feedback feedBack
    ) throws ApiException {
        // inboxId names the inbox entry being answered; the Feedback body goes last.
        return super.feedbackUsingPUT(token, mobileUdid, deviceTime, languageCode, inboxId, memberId, clientId, requestId, feedBack);
    }

    public BasicResultBasicMeta deleteFriendApiRequest(String inboxId) throws ApiException {
        // Deletes by inbox id, placed between languageCode and memberId.
        return super.deleteUsingDELETE(token, mobileUdid, deviceTime, languageCode, inboxId, memberId, clientId, requestId);
    }

    /**
     * Joins every stored value, token included, with commas.
     */
    public String toString() {
        return token + ", " + mobileUdid + ", " + deviceTime + ", " + languageCode + ", " + memberId + ", " + clientId + ", " + requestId;
    }
}
