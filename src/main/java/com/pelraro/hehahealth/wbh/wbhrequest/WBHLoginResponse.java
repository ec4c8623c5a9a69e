package com.pelraro.hehahealth.wbh.wbhrequest;

import org.json.JSONObject;

/**
 * The HeHa session a WBH login returns, with the keys of the SDK's HeHaData.
 */
public class WBHLoginResponse {
    private String uid;
    private String accessToken;
    private String refreshToken;
    private String tokenType;
    private String social;
    private int expiresIn;

    /**
     * Missing keys read as null, or 0 for expires_in.
     */
    public void fromJSON(JSONObject json) {
        uid = json.optString("uid", null);
        accessToken = json.optString("access_token", null);
        refreshToken = json.optString("refresh_token", null);
        tokenType = json.optString("token_type", null);
        social = json.optString("social", null);
        expiresIn = json.optInt("expires_in", 0);
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getSocial() {
        return social;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
