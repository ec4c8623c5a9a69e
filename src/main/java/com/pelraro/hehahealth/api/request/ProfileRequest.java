package com.pelraro.hehahealth.api.request;

import com.google.gson.Gson;

/**
 * Fetches one member's profile; the member id is set by the caller.
 */
public class ProfileRequest extends BaseHehaRequest {
    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public boolean isGETRequest() {
        return true;
    }

    @Override
    public String toString() {
        return "[" + this.getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }
}
