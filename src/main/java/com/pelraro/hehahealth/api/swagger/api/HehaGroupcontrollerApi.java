/*
 * Wraps the generated group client for listing, creating, updating and reading groups, and for
 * adding and removing members. The header values come from ApiUtils once, when the instance is
 * built. createUsingPOST and updateUsingPUT build a Group body, one from plain arguments and one
 * from a GroupChat. addMemberUsingPOST wraps the ids in a PostBodyDatastring. Every call on one
 * instance shares the same token and request id, except listUsingGET, which takes its request id
 * from the caller.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.flux.classes.GroupChat;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.api.GroupcontrollerApi;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.Group;
import io.swagger.client.model.PostBodyDatastring;
import io.swagger.client.model.SuccessResultGroupBasicMeta;
import io.swagger.client.model.SuccessResultGroupWithCountBasicMeta;
import io.swagger.client.model.SuccessResultGroupWithCountMetaWithPage;
import io.swagger.client.model.SuccessResultSimpleMemberMetaWithPage;

import java.util.ArrayList;
import java.util.List;

public class HehaGroupcontrollerApi extends GroupcontrollerApi implements HehaApi {

    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = "" + ApiUtils.instance().genRequestId();

    public HehaGroupcontrollerApi(Context context) {

    }

    public String toString() {
        return token + ", " + mobileUdid + ", " + deviceTime + ", " + languageCode + ", " + memberId + ", " + clientId + ", " + requestId;
    }

    /**
     * The parameter named requestId hides the field, so the caller's value, not the generated one,
     * is sent as the request id.
     */
    public SuccessResultGroupWithCountMetaWithPage listUsingGET(
            String requestId,
            String reqSort,
            String reqSkip,
            String reqLimit,
            String getTotal,
            String isMember
    ) throws ApiException {
        return super.listUsingGET(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, reqSort, reqSkip, reqLimit, getTotal, isMember);
    }

    public SuccessResultGroupBasicMeta createUsingPOST(
            String groupName, List<String> memberList, String iconUrl
    ) throws ApiException {

        // memberId is appended to the caller's list in place, and it is added again even if
        // already present. An unmodifiable list throws UnsupportedOperationException, and a null
        // list throws NullPointerException.
        Group group = new Group();

        //group owner should be member as well
        memberList.add(memberId);
        // The current user is always set as owner; the description is always empty on create.
        group.setName(groupName);
        group.setOwnerId(memberId);
        group.setMemberIds(memberList);
        group.setGroupDescription("");
        // A null icon URL is sent as an empty string.
        group.setIconUrl(iconUrl == null ? "" : iconUrl);
        return super.createUsingPOST(token, mobileUdid, deviceTime, languageCode, memberId, clientId, requestId, group);
    }

    public SuccessResultGroupBasicMeta updateUsingPUT(
            GroupChat groupChat) throws ApiException {
        // Every field is copied from the GroupChat, so a null there is sent as null.
        Group group = new Group();
        group.setName(groupChat.getName());
        group.setOwnerId(groupChat.getOwnerId());
        group.setMemberIds(groupChat.getMemberIds());
        group.setGroupDescription(groupChat.getGroupDescription());
        group.setIconUrl(groupChat.getIconUrl());
        group.setXmppId(groupChat.getXmppId());
        // getServerDbId must hold a decimal integer, so "42" becomes 42. A null or non-numeric
        // value throws NumberFormatException before any request is sent.
        group.setGroupId(Integer.parseInt(groupChat.getServerDbId()));

        // The same id string is also passed as the path id, so the path id and the body id always
        // match.
        return super.updateUsingPUT(
                token, mobileUdid, deviceTime, languageCode, groupChat.getServerDbId(), memberId, clientId, requestId, group);

    }

    public BasicResultBasicMeta removeMemberUsingDELETE(String groupId, String deleteMemberId) throws ApiException {
        // groupId and deleteMemberId come before memberId, which keeps the removed member apart
        // from the acting user.
        return super.removeMemberUsingDELETE(token, mobileUdid, deviceTime, languageCode, groupId, deleteMemberId, memberId, clientId, requestId);
    }


    public SuccessResultGroupWithCountBasicMeta findUsingGET(String groupId) throws ApiException {
        // The fixed strings "1" and "1" fill the last two parameters on every call.
        return super.findUsingGET(token, mobileUdid, deviceTime, languageCode,
                groupId,
                memberId,
                clientId,
                requestId,
                "1",
                "1");
    }

    public SuccessResultSimpleMemberMetaWithPage findMemberUsingGET(String groupId) throws ApiException {

        // The last four arguments are always passed as null.
        return super.findMemberUsingGET(token, mobileUdid, deviceTime, languageCode,
                groupId,
                memberId,
                clientId,
                requestId,null,null,null,null);
    }


    public BasicResult addMemberUsingPOST(String groupId, ArrayList<String> memberList) throws ApiException {

        PostBodyDatastring postBodyDatastring = new PostBodyDatastring();
        // The member ids are set as the data of a PostBodyDatastring, which is the body the
        // generated add call takes.
        postBodyDatastring.setData(memberList);
        return super.addMemberUsingPOST(token, mobileUdid, deviceTime, languageCode, groupId, memberId, clientId, requestId, postBodyDatastring);
    }
}
