package com.pelraro.sdk.social.data;

/**
 * A social account's profile as sent with socialAuth. Fields stay null until set.
 */
public class UserInfoData {
    public String username;
    public String profileImg;
    public String gender;
}
