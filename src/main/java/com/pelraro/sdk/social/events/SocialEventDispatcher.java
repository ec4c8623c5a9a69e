/*
 * Base social-login dispatcher that holds the shared login state: profile data, user info, access
 * and refresh tokens, open id and user id. Each SocialInterface method overridden here does
 * nothing, and isAppInstalled returns false.
 */
package com.pelraro.sdk.social.events;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.social.SocialInterface;
import com.pelraro.sdk.social.data.SocialData;
import com.pelraro.sdk.social.data.UserInfoData;

public class SocialEventDispatcher extends EventDispatcher implements SocialInterface {

    /**
     * Starts as null, while the other fields start non-null: empty strings or an empty
     * UserInfoData.
     */
    public SocialData socialData = null;
    public UserInfoData userInfo = new UserInfoData();
    public String accessToken = "";
    public String refreshToken = "";
    public String openId = "";
    public String userId = "";

    /**
     * Ignores both the function name and the arguments.
     */
    public void invoke(String aFunction, Object[] objs) {
    };

    @Override
    public boolean isAppInstalled() {
        return false;
    }

    @Override
    public void register(Context aContext) {};

    @Override
    public void auth(Context aContext) {};

    @Override
    public void clearData() {};

    @Override
    public void renewAccessToken(APIResponseTask arCallback) {};

    @Override
    public void getUserInfo(APIResponseTask arCallback) {};

    @Override
    public void presetData(String lUserId, String lAccessToken, String lRefreshToken) {};

    @Override
    public void share(Context aContext, String[] aMediums) {};

    @Override
    public void share(Context aContext, String[] aMediums, Bitmap arImage) {};
}
