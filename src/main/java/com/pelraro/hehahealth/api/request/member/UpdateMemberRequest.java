/*
 * Holds the profile to send. It stays null until setUserProfile is called, and toString shows it.
 */
package com.pelraro.hehahealth.api.request.member;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.classes.UserProfile;

/**
 * Sends the given profile as the calling member's new member data.
 */
public class UpdateMemberRequest extends BaseHehaRequest {

    private UserProfile userProfile;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" when no profile has been set, instead of throwing.
        return "[" + getClass().getSimpleName() + "]: " + userProfile;
    }
}
