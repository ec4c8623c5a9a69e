/*
 * Carries a success flag. The no-argument constructor leaves it at Java's default of false, while
 * the other constructor sets it when the object is created.
 */
package com.pelraro.hehahealth.api.response.friend;

import com.pelraro.hehahealth.api.response.HehaResponse;

public class AddFriendResponse implements HehaResponse {
    private boolean isSuccess;

    public AddFriendResponse(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public AddFriendResponse () {}

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
