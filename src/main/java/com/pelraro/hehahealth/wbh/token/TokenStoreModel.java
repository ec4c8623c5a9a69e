package com.pelraro.hehahealth.wbh.token;

import org.json.JSONObject;

/**
 * The app token of the login server (POST /v1/auth/token). Only access_token is read.
 */
public class TokenStoreModel {
    public String access_token;

    /**
     * A body without access_token leaves it null.
     */
    public void fromJSON(JSONObject json) {
        access_token = json.optString("access_token", null);
    }
}
