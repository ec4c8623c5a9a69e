package com.pelraro.sdk.social.data;

import com.pelraro.sdk.social.core.Provider;

/**
 * The session status of one provider as SocialManager last saved it. isLogged is true while an
 * access token is held.
 */
public class SocialData {
    public final Provider provider;
    public boolean isLogged = false;
    public String userId = "";
    public String accessToken = "";
    public String refreshToken = "";
    public String openId = "";
    public int expiresIn = 0;

    public SocialData(Provider provider) {
        this.provider = provider;
    }
}
