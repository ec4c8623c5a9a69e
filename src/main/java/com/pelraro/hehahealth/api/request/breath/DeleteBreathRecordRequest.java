/*
 * Names one server record by id for deletion. With no "Get" prefix it is a non-GET request that
 * needPersistent keeps, and it reports being triggered manually. toString puts the simple class
 * name in front of a Gson dump of the object.
 */
package com.pelraro.hehahealth.api.request.breath;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class DeleteBreathRecordRequest extends BaseHehaRequest {
    private String serverDbId ;

    public DeleteBreathRecordRequest(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    /**
     * Overrides the inherited getter so the id given to the constructor is returned.
     */
    @Override
    public String getServerDbId() {
        return serverDbId;
    }

    @Override
    public String toString() {
        return "[" + this.getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }

    @Override
    public boolean isTriggeredManually() {
        return true;
    }
}
