/*
 * A request with no fields of its own for fetching the device list; toString prints the class name
 * plus Gson JSON.
 */
package com.pelraro.hehahealth.api.request.device;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class GetDeviceListRequest extends BaseHehaRequest {

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }

}
