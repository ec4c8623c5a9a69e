/*
 * Request with no fields that always counts as a GET, so needPersistent returns false; its
 * toString is empty.
 */
package com.pelraro.hehahealth.api.request;

public class AboutRequest extends BaseHehaRequest {

    public AboutRequest() {
    }


    @Override
    public String toString() {
        return "";
    }

    @Override
    public boolean isGETRequest() {
        return true;
    }
}
