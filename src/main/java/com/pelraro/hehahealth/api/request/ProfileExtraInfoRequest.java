/*
 * Request with no fields that is forced to count as GET, so needPersistent returns false. Its
 * toString gives a fixed tag.
 */
package com.pelraro.hehahealth.api.request;

public class ProfileExtraInfoRequest extends BaseHehaRequest {
    public ProfileExtraInfoRequest(){}

    @Override
    public String toString() {
        return "[ProfileExtraInfoRequest]: ";
    }

    @Override
    public boolean isGETRequest() {
        return true;
    }
}
