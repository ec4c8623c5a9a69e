/*
 * Uploads a list of contact ids of one contact type to the friend-finder postAccountContacts
 * endpoint. invokeApi converts the request into a ContactPost and posts it. convertResponse
 * returns an empty GetContactListResponse, and getAction returns null, so this task produces no
 * action.
 */
package com.pelraro.hehahealth.api.task.friendfinder;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.friendfinder.PostAccountContactRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.friendfinder.GetContactListResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaFriendFindercontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.BasicResultMetaWithCount;
import io.swagger.client.model.ContactPost;
import io.swagger.client.model.MetaWithCount;

import java.util.ArrayList;
import java.util.List;

/**
 * 此 class 主要目的：
 * 1. invoke server postAccountContacts API
 * 2. 處理後端回傳資料成為自定義的 Response 物件
 */
public class PostContactAccountTask extends GeneralApiTask implements HehaApiTask {

    private static final String TAG = PostContactAccountTask.class.getSimpleName();

    public PostContactAccountTask(Context context){
        api = new HehaFriendFindercontrollerApi(context);
    }

    @Override
    public HehaResponse convertResponse(final BasicResult basicResult) {
        final GetContactListResponse response = new GetContactListResponse();

        // The cast throws ClassCastException if the result is not a BasicResultMetaWithCount; its
        // contents are not read afterwards.
        BasicResultMetaWithCount responseMeta = (BasicResultMetaWithCount) basicResult;

        List<String> resultContactList = new ArrayList<>();

        return response;
    }

    /**
     * The request's phone list becomes the post's contact ids, tagged with the request's contact
     * type.
     */
    private ContactPost convertRequest(final PostAccountContactRequest request) {
        ContactPost contactPost = new ContactPost();
        contactPost.setContactIds(request.getPhoneList());
        contactPost.setContactType(request.getContact_type());
        return contactPost;
    }

    @Override
    public BasicResult invokeApi(final HehaRequest request) throws ApiException {
        // The request must be a PostAccountContactRequest or this cast throws.
        PostAccountContactRequest postAccountContactRequest = (PostAccountContactRequest) request;
        return ((HehaFriendFindercontrollerApi) api).postAccountContacts(convertRequest(postAccountContactRequest));
    }

    @Override
    public BasicResult testApi() {
        // Canned result carries only meta with count 100 and no data.
        BasicResultMetaWithCount basicResult = new BasicResultMetaWithCount();
        MetaWithCount metaWithCount = new MetaWithCount();

        metaWithCount.setCount(100); // Indicate how many contact infos just inviting in this calling.
        basicResult.setMeta(metaWithCount);
        return basicResult;
    }

    @Override
    public Action getAction(HehaResponse response) {
        return null;
    }
}
