/*
 * Carries the member profile sent back after a member update; the profile is set after
 * construction, and toString prints it, or "null" when no profile was set.
 */
package com.pelraro.hehahealth.api.response.member;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.UserProfile;

public class UpdateMemberResponse implements HehaResponse {

    /**
     * Null until set; the caller's object is kept as is.
     */
    private UserProfile profile;

    public UserProfile getProfile() {
        return profile;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    @Override
    public String toString() {
        return "[UpdateMemberResponse]: profile=" + profile;
    }
}
