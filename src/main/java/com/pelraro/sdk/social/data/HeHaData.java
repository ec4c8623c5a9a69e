package com.pelraro.sdk.social.data;

/**
 * Gson target of every login answer: {uid, access_token, refresh_token, token_type, social,
 * expires_in}. A missing expires_in reads 0.
 */
public class HeHaData {
    public String uid;
    public String access_token;
    public String refresh_token;
    public String token_type;
    public String social;
    public int expires_in;

    @Override
    public String toString() {
        return "uid = " + uid + ", token_type = " + token_type + ", social = " + social + ", expires_in = " + expires_in;
    }
}
