package com.pelraro.sdk.social.core;

/**
 * Client credentials sent with the OAuth, login and push requests. The values are placeholders;
 * the stand-in server accepts any.
 */
public class SocialConstants {
    public static final String HEHA_APP_ID = "HEHA_APP_ID_PLACEHOLDER";
    public static final String HEHA_APP_SECRET = "HEHA_APP_SECRET_PLACEHOLDER";
    /**
     * Mixed into the guest password: md5(deviceId + HEHA_APP_ID + HEHA_APP_GUEST_SALT).
     */
    public static final String HEHA_APP_GUEST_SALT = "HEHA_APP_GUEST_SALT_PLACEHOLDER";
    public static final String HEHA_PUSH_APP_ID = "HEHA_PUSH_APP_ID_PLACEHOLDER";
}
