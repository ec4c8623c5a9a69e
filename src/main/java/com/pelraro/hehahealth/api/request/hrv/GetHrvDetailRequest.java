/*
 * Asks for the detail of one HRV record. The server id is handed to the base class through
 * setServerDbId. The timestamp and serial number stay in this class and have no setters, so they
 * are fixed at construction.
 */
package com.pelraro.hehahealth.api.request.hrv;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class GetHrvDetailRequest extends BaseHehaRequest {

    private long timeStamp;
    private String serialNo;

    public GetHrvDetailRequest(String serverDbId, long timeStamp, String serialNo) {
        // The id goes to the base class, not to a field here.
        setServerDbId(serverDbId);
        this.timeStamp = timeStamp;
        this.serialNo = serialNo;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getSerialNo() {
        return serialNo;
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }
}
