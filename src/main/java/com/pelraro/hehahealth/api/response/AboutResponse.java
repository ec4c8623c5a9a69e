/*
 * Response with no data whose toString returns only a fixed label.
 */
package com.pelraro.hehahealth.api.response;

public class AboutResponse implements HehaResponse {

    @Override
    public String toString() {
        return "[AboutResponse]: ";
    }
}
