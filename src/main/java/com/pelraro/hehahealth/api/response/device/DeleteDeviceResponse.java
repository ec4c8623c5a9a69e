/*
 * Response with no fields, whose toString prints its bracketed simple class name followed by Gson
 * JSON, which is always {}.
 */
package com.pelraro.hehahealth.api.response.device;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.response.HehaResponse;

public class DeleteDeviceResponse implements HehaResponse {
    @Override
    public String toString () {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return "["+getClass().getSimpleName()+"]: "+json;
    }
}
