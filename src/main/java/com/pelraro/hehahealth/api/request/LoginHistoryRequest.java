package com.pelraro.hehahealth.api.request;

import com.google.gson.Gson;

/**
 * Looks up the login history of a phone number; it runs before any user login.
 */
public class LoginHistoryRequest extends BaseHehaRequest {
    private String areaCode;
    private String phone;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The name does not start with "Get", but the lookup is a GET.
     */
    @Override
    public boolean isGETRequest() {
        return true;
    }

    @Override
    public String toString() {
        return "[" + this.getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }
}
