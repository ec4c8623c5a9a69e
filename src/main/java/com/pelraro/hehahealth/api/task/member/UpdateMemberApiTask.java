/*
 * Sends the edited self profile to the member controller as a PUT. invokeApi converts the
 * UpdateMemberRequest's UserProfile into a MemberForUpdate with height in centimetres and weight
 * in kilograms rounded to two decimals. convertResponse maps the first returned record back into a
 * UserProfile whose units are copied from the stored self profile. getAction yields no action for
 * this task.
 */
package com.pelraro.hehahealth.api.task.member;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.member.UpdateMemberRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.member.UpdateMemberResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaMembercontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.utility.UnitUtil;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.MemberForUpdate;
import io.swagger.client.model.SuccessResultMemberForUpdateBasicMeta;

import java.math.BigDecimal;

public class UpdateMemberApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = UpdateMemberApiTask.class.getSimpleName();

    public UpdateMemberApiTask(Context context) {
        api = new HehaMembercontrollerApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest hehaRequest) throws ApiException {
        // The request must be an UpdateMemberRequest, or the cast throws ClassCastException before
        // any network call.
        MemberForUpdate memberForUpdate = convertRequest((UpdateMemberRequest) hehaRequest);
        return ((HehaMembercontrollerApi)api).updateUsingPUT(memberForUpdate);
    }

    @Override
    public Action getAction(HehaResponse hehaResponse) {
        return null;
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        UpdateMemberResponse response = new UpdateMemberResponse();
        SuccessResultMemberForUpdateBasicMeta responseMeta = (SuccessResultMemberForUpdateBasicMeta)basicResult;
        // Only the first returned record is used; an empty list throws IndexOutOfBoundsException.
        MemberForUpdate member = responseMeta.getData().get(0);
        UserProfile userProfile = new UserProfile();
        userProfile.setBirthday(ApiUtils.instance().getDate(member.getBirthday()));
        userProfile.setProfileImgUrl(member.getProfileImg());
        userProfile.setCompressImgUrl(member.getProfileImg());
        userProfile.setDisplayName(member.getDisplayName());
        // Any gender string other than exactly "male" maps to FEMALE.
        userProfile.setGender(member.getGender().equals("male") ? UserProfile.Gender.MALE : UserProfile.Gender.FEMALE);
        userProfile.setHeight(member.getHeight());
        userProfile.setWeight(member.getWeight());
        userProfile.setWeightUnit(UserProfileStore.instance().getSelfProfileCopy().getWeightUnit());
        userProfile.setHeightUnit(UserProfileStore.instance().getSelfProfileCopy().getHeightUnit());
        response.setProfile(userProfile);
        return response;
    }

    private MemberForUpdate convertRequest(UpdateMemberRequest request){
        MemberForUpdate member = new MemberForUpdate();
        UserProfile profile = request.getUserProfile();
        member.setBirthday(ApiUtils.instance().getDateString(profile.getBirthday()));
        member.setDisplayName(profile.getDisplayName());
        member.setGender(profile.getGender().equals(UserProfile.Gender.MALE) ? "male" : "female");
        // Inch heights go through convertToCm and the int cast drops any fraction; centimetre
        // heights pass through unchanged.
        int heightInCM = profile.getHeightUnit() == UserProfile.HeightUnit.INCH ? (int)UnitUtil.convertToCm(profile.getHeight()) : profile.getHeight();
        member.setHeight(heightInCM);
        // Pound weights are scaled to hundredths and rounded before convertToKG, then divided back
        // by 100.0; kilogram weights pass through unchanged.
        float weightInKg = profile.getWeightUnit() == UserProfile.WeightUnit.POUND ? (float)(UnitUtil.convertToKG(Math.round(profile.getWeight() * 100)) / 100.0) : profile.getWeight();
        // A second half-up rounding to two decimals applies to both unit paths.
        member.setWeight(round(weightInKg, 2));
        member.setProfileImg(profile.getProfileImgUrl());
        return member;
    }

    /**
     * Going through Float.toString rounds the printed decimal, not the binary value: 1.005f prints
     * as "1.005" and becomes 1.01, where new BigDecimal(1.005f) would give 1.00.
     */
    public float round(float d, int decimalPlace) {
        return new BigDecimal(Float.toString(d)).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).floatValue();

    }
}
