/*
 * Fetches contact matches from the friend-finder controller and turns them into a store action.
 * invokeApi turns a GetContactListRequest into a where-filter JSON string plus skip and limit
 * strings. convertResponse flattens the nested contact groups into one list and records whether
 * the server page was full. getAction packs that list and the completeness flag into an
 * UPDATE_CONTACT_INFOS action, and it expects the GetContactListResponse that convertResponse
 * builds.
 */
package com.pelraro.hehahealth.api.task.friendfinder;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.friendfinder.GetContactListRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.friendfinder.GetContactListResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaFriendFindercontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.friendfinder.json.ContactWhereParams;
import com.pelraro.hehahealth.flux.store.ContactStore;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.ContactInfo;
import io.swagger.client.model.ContactMatches;
import io.swagger.client.model.SuccessResultContactMatchesMetaWithPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 此 class 主要目的：
 * 1. invoke server getListContact API
 * 2. 處理後端回傳資料成為自定義的 Response 物件
 */
public class GetContactListTask extends GeneralApiTask implements HehaApiTask{

    private static final String TAG = GetContactListTask.class.getSimpleName();

    /**
     * The inherited api field is cast back to HehaFriendFindercontrollerApi in invokeApi, so it
     * must stay that type.
     */
    public GetContactListTask(Context context){
        api = new HehaFriendFindercontrollerApi(context);
    }

    @Override
    public HehaResponse convertResponse(final BasicResult basicResult) {
        final GetContactListResponse response = new GetContactListResponse();

        // Any other result type yields an empty response with no result source set.
        if (basicResult instanceof SuccessResultContactMatchesMetaWithPage) {
            SuccessResultContactMatchesMetaWithPage responseMeta = (SuccessResultContactMatchesMetaWithPage) basicResult;
            // A page that came back exactly at the limit may have more rows behind it: with limit
            // 50, a count of 50 marks NOT_COMPLETE, while a count of 30 marks COMPLETE.
            response.setResultSource(responseMeta.getMeta().getCount() == responseMeta.getMeta().getLimit() ?
                    ContactStore.ResultSource.FROM_SERVER_NOT_COMPLETE : ContactStore.ResultSource.FROM_SERVER_COMPLETE);

            if (responseMeta != null && responseMeta.getData() != null) {
                // Each match group holds its own contact list; groups without one are skipped, and
                // the rest are merged into one flat list converted to the store's ContactInfo
                // type.
                for (ContactMatches contactMatches : responseMeta.getData()) {
                    if (contactMatches.getContactInfo() != null) {
                        for (ContactInfo contactInfoSwagger : contactMatches.getContactInfo()) {
                            response.addContactInfo(new com.pelraro.hehahealth.flux.classes.ContactInfo(contactInfoSwagger));
                        }
                    }
                }
            }
        }
        return response;
    }

    @Override
    public BasicResult invokeApi(final HehaRequest request) throws ApiException {
        // The request is cast to GetContactListRequest, so any other request type throws
        // ClassCastException here.
        return ((HehaFriendFindercontrollerApi) api).getListContact(
                getReqWhere((GetContactListRequest) request),
                getReqSkip(((GetContactListRequest) request).getReq_skip()),
                getReqLimit(((GetContactListRequest) request).getReq_limit()));

    }

    @Override
    public BasicResult testApi() {
        // Canned result of 3 groups with 5 contacts each, 15 in all; contact id is y*i, so every
        // contact in group 0 has id "0".
        SuccessResultContactMatchesMetaWithPage basicResult = new SuccessResultContactMatchesMetaWithPage();
        List<ContactMatches> contactMatchesList = new ArrayList<>();
        for (int i=0; i<3; i++) {
            ContactMatches contactMatches = new ContactMatches();
            List<ContactInfo> contactInfoList = new ArrayList<>();
            for (int y=0; y<5; y++) {
                ContactInfo info = new ContactInfo();
                info.setContactType(y);
                info.setContactId(String.valueOf(y*i));
                info.setInviteStatus(0);
                contactInfoList.add(info);
            }
            contactMatches.setContactInfo(contactInfoList);
            contactMatches.setContactType(i);
            contactMatchesList.add(contactMatches);
        }
        basicResult.setData(contactMatchesList);
        return basicResult;
    }

    @Override
    public Action getAction(HehaResponse response) {
        // A response of the wrong type throws inside the try, is logged, and leads to a null
        // return instead of an action.
        Action action;
        try{
            action = new Action(Action.ActionType.UPDATE_CONTACT_INFOS);
            action.addPayload(Payload.ContactResultSource, ((GetContactListResponse) response).getResultSource());
            action.addPayload(Payload.ContactInfos, ((GetContactListResponse) response).getContactInfoArrayList());
            return action;
        } catch(Exception e){
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Builds the filter from the request's contact type and status, serializes it with Gson,
     * passes it through String.format with the same values, and returns it after ApiUtils HTML
     * formatting.
     */
    private String getReqWhere(GetContactListRequest request) {
        ContactWhereParams params = new ContactWhereParams();
        params.setContact_type(request.getContact_type());
        params.setStatus(request.getStatus());

        Gson gson = new Gson();
        String jsonString = gson.toJson(params);

        String str = String.format(jsonString,
                request.getContact_type(),
                request.getStatus());

        return ApiUtils.instance().getHtmlFormatString(str);
    }


    /**
     * Skip and limit go out as plain decimal strings, e.g. 20 becomes "20".
     */
    private String getReqSkip(int req_skip){
        return String.valueOf(req_skip);
    }

    private String getReqLimit(int req_limit){
        return String.valueOf(req_limit);
    }

    /**
     * Always yields "false".
     */
    private String getTotal(){
        boolean get_total = false;
        return String.valueOf(get_total);
    }
}
