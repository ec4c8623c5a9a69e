/*
 * Loads a member profile through the profile client and turns it into a flux action. invokeApi
 * asks for the request's member id, or "me" when none is given. convertResponse builds a
 * UserProfile from the first returned Profile with parsed creation and update dates. getAction
 * compares the profile id with the self profile in UserProfileStore to choose between a
 * self-update and a friend-update action.
 */
package com.pelraro.hehahealth.api.task;

import android.content.Context;
import android.util.Log;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.ProfileRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.ProfileResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaProfilecontrollerApi;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.Profile;
import io.swagger.client.model.SuccessResultProfileBasicMeta;

import java.util.Date;

public class ProfileApiTask extends GeneralApiTask implements HehaApiTask {
    private static String TAG = ProfileApiTask.class.getSimpleName();

    public ProfileApiTask(Context _context)
    {
        super();
        api = new HehaProfilecontrollerApi(_context);
    }


    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // The request must be a ProfileRequest; another type throws ClassCastException, which
        // runApiTask's catches do not cover.
        ProfileRequest castedRequest = (ProfileRequest) request;

        String memberId = "me";
        if(castedRequest.getMemberId() != null){
            memberId = castedRequest.getMemberId();
        }
        return  ((HehaProfilecontrollerApi) api).findUsingGET(memberId);
    }

    @Override
    public HehaResponse convertResponse(BasicResult rawResult) {
        ProfileResponse response = new ProfileResponse();
        // Only the first Profile is used. A raw result of another type, or an empty list, leaves
        // the response without a profile, so getAction later returns null.
        if (rawResult instanceof SuccessResultProfileBasicMeta) {
            SuccessResultProfileBasicMeta result = (SuccessResultProfileBasicMeta) rawResult;

            if (result.getData() != null && result.getData().size()>0) {
                Profile profile = result.getData().get(0);
                Date created_at, updated_at;

                // A missing timestamp becomes the current time rather than null; a present one is
                // parsed by ApiUtils.getDateFromDetailedDateString.
                if (profile.getCreatedAt() == null)
                    created_at = new Date();
                else
                    created_at = ApiUtils.instance().getDateFromDetailedDateString(profile.getCreatedAt());

                if (profile.getUpdatedAt() == null)
                    updated_at = new Date();
                else
                    updated_at = ApiUtils.instance().getDateFromDetailedDateString(profile.getUpdatedAt());

                response.setProfile( new UserProfile(result.getData().get(0), created_at, updated_at));
                // The user type comes from the profile's relationship field.
                response.setUserType(profile.getRelationship());
            }
        }
        return response;
    }

    @Override
    public Action getAction(HehaResponse HehaResponse)
    {
        // Returns null for a null response, a response of another type, or one without a profile.
        Action action = null;
        if (HehaResponse != null && HehaResponse instanceof ProfileResponse
                && ((ProfileResponse)HehaResponse).getProfile() != null) {
            // The profile id is compared with the id of UserProfileStore's self profile copy. A
            // match yields UPDATE_SELF_USER_PROFILE_DETAIL and any other id yields
            // UPDATE_FRIEND_USER_PROFILE; both actions carry the id and the profile as payloads.
            if (((ProfileResponse)HehaResponse).getProfile().getId().equals(UserProfileStore.instance().getSelfProfileCopy().getId())) {
                Log.e("user profile action", "update self" + ((ProfileResponse)HehaResponse).getProfile());
                action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_DETAIL);
                action.addPayload(Payload.UserId, ((ProfileResponse)HehaResponse).getProfile().getId());
                action.addPayload(Payload.UserProfile, ((ProfileResponse)HehaResponse).getProfile());
            } else {
                Logger.log("user profile actionupdate friend"+((ProfileResponse)HehaResponse).getProfile().getId());
                action = new Action(Action.ActionType.UPDATE_FRIEND_USER_PROFILE);
                action.addPayload(Payload.UserId, ((ProfileResponse)HehaResponse).getProfile().getId());
                action.addPayload(Payload.UserProfile, ((ProfileResponse)HehaResponse).getProfile());
            }
        }
        return action;
    }
}
