/*
 * Builds the values for the Authorization and User-Agent HTTP headers from the SDK's shared
 * manager singletons.
 */
package com.pelraro.sdk.utils;

import com.pelraro.sdk.core.APIManager;
import com.pelraro.sdk.social.HeHaManager;

public class APIUtils {
    public static final String AUTHORIZATION = "Authorization";
    public static final String USER_AGENT = "User-Agent";

    /**
     * Uses the server token when the access token is null or empty, and an empty token if that is
     * also null. Example: access "" and server null give exactly "Bearer ".
     */
    public static String getAuthorization() {
        String lAccessToken = HeHaManager.getInstance().accessToken;
        if (lAccessToken == null || lAccessToken.isEmpty()) lAccessToken = HeHaManager.getInstance().serverToken;// fall back to the server token when the access token is empty
        if (lAccessToken == null) lAccessToken = "";
        return "Bearer " + lAccessToken;
    }

    public static String getUserAgent() {
        return APIManager.getInstance().getAppInfo();
    }
}
