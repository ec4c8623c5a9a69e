/*
 * Deletes one HRV record by its server database id. This class keeps the id in its own field and
 * returns it through the overridden getServerDbId, not through the base class value.
 */
package com.pelraro.hehahealth.api.request.hrv;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class DeleteHrvRecordRequest extends BaseHehaRequest {

    private String serverDbId;

    public DeleteHrvRecordRequest(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    @Override
    public String getServerDbId() {
        return serverDbId;
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }


    /**
     * Overrides the base class with a fixed true.
     */
    @Override
    public boolean isTriggeredManually() {
        return true;
    }
}
