package com.pelraro.hehahealth.api.response;

import com.pelraro.hehahealth.flux.classes.UserProfile;

public class ProfileResponse implements HehaResponse {

    /**
     * Null until set; the caller's object is kept as is.
     */
    private UserProfile profile;
    /**
     * The profile's relationship to the calling user, as the server sends it; null when absent.
     */
    private Integer userType;

    public UserProfile getProfile() {
        return profile;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "[ProfileResponse]: profile=" + profile + " userType=" + userType;
    }
}
