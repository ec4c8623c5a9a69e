/*
 * Fetches the member record through the member controller and turns it into a UserProfile for the
 * self-profile store. invokeApi calls findUsingGET, convertResponse maps the first returned Member
 * into a UserProfile shown in the units chosen in preferences, and getAction wraps that profile in
 * an UPDATE_SELF_USER_PROFILE_USER_PROFILE action. The optional listener hears success from
 * getAction. It hears failure either from getAction or, one second later on the main thread, from
 * either handleException overload. testApi builds a canned result of the same type that
 * convertResponse casts to.
 */
package com.pelraro.hehahealth.api.task.member;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.member.GetMemberResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaMembercontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.utility.UnitUtil;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.Member;
import io.swagger.client.model.SuccessResultMemberBasicMeta;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

public class GetMemberApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = GetMemberApiTask.class.getSimpleName();

    /**
     * Optional; every callback site checks it for null, so the task works without a listener.
     */
    private GetMemberApiTaskListener _listener;

    public void setListener(GetMemberApiTaskListener listener){
        _listener = listener;
    }

    /**
     * Stores the member controller in the inherited api field, which invokeApi casts back to
     * HehaMembercontrollerApi.
     */
    public GetMemberApiTask(Context context) {

        api = new HehaMembercontrollerApi(context);
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        GetMemberResponse response = new GetMemberResponse();
        SuccessResultMemberBasicMeta responseMeta = (SuccessResultMemberBasicMeta)basicResult;
        Member member = responseMeta.getData().get(0);
        UserProfile userProfile = new UserProfile();
        if(member.getBirthday() != null) {
            Date birthday = ApiUtils.instance().getDate(member.getBirthday());
            userProfile.setBirthday(birthday);
        }
        // The guest flag is copied from WalkingManager only when the fetched id matches the stored
        // self profile's id; otherwise it keeps the UserProfile default.
        if(member.getId().equals(UserProfileStore.instance().getSelfProfileCopy().getId()))
            userProfile.setGuest(WalkingManager.getInstance().isGuest());
        userProfile.setCompressImgUrl(member.getCompressImg());
        userProfile.setProfileImgUrl(member.getProfileImg());
        userProfile.setCountryCode(member.getAreaCode());
        userProfile.setDisplayName(member.getDisplayName());
        // Any gender string other than exactly "male" maps to FEMALE, and a null gender throws.
        userProfile.setGender(member.getGender().equals("male") ? UserProfile.Gender.MALE : UserProfile.Gender.FEMALE);
        // Units come from local preferences, not from the server record, and decide the
        // conversions below.
        userProfile.setWeightUnit(PrefsHandler.instance().getWeightUnit());
        userProfile.setHeightUnit(PrefsHandler.instance().getHeightUnit());
        float weight = member.getWeight();
        if(userProfile.getWeightUnit() == UserProfile.WeightUnit.POUND){
            // Scaling by 100 and rounding to an int before converting keeps two decimals: 75.126
            // becomes 7513 hundredths, is converted, then divided back by 100.0.
            weight = (float)(UnitUtil.convertToPounds(Math.round(weight * 100)) / 100.0);
        }
        userProfile.setWeight(weight);
        int height = member.getHeight();
        if(userProfile.getHeightUnit() == UserProfile.HeightUnit.INCH)
            height = (int)UnitUtil.convertToInch(height);
        userProfile.setHeight(height);
        userProfile.setId(member.getId());
        userProfile.setMobile(member.getMobile());
        response.setProfile(userProfile);
        return response;
    }

    @Override
    public BasicResult invokeApi(HehaRequest hehaRequest) throws ApiException {
        // The request argument is not used; the call takes no parameters.
        return ((HehaMembercontrollerApi)api).findUsingGET();
    }

    @Override
    public BasicResult testApi(){
        SuccessResultMemberBasicMeta res = new SuccessResultMemberBasicMeta();
        Member member = new Member();
        member.setBirthday(ApiUtils.instance().getDateString(new Date(50,2,29)));
        member.setCompressImg(null);
        member.setProfileImg(null);
        member.setDisplayName("DisplayName");
        member.setAreaCode("+852");
        member.setGender("male");
        member.setWeight(75f);
        member.setHeight(175);
        member.setId(String.valueOf(UUID.randomUUID()));
        member.setMobile("99912345");
        res.setData(Arrays.asList(member));

        return res;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;
        try {
            action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_USER_PROFILE);
            UserProfile up = ((GetMemberResponse)response).getProfile();
            action.addPayload(Payload.UserProfile, up);
            action.addPayload(Payload.IgnoreAPICall, true);
            if(_listener != null)
                _listener.onMemberGotSuccess();

        }catch(Exception e){
            e.printStackTrace();
            if(_listener != null)
                _listener.onMemberGotFailed();
            action = null;
        }
        return action;
    }

    @Override
    public void handleException(ApiException apiException) {
        super.handleException(apiException);
        onAPIFailed();
    }

    @Override
    public void handleException(UnknownHostException unknownHostException) {
        super.handleException(unknownHostException);
        onAPIFailed();
    }

    private void onAPISuccess(){
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(_listener != null)
                    _listener.onMemberGotSuccess();
            }
        }, 1000);
    }

    private void onAPIFailed(){
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(_listener != null)
                    _listener.onMemberGotFailed();
            }
        }, 1000);
    }
}
